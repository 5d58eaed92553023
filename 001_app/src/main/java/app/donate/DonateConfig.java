/*
 * Donation settings bound from JSON by fastjson through the annotated keys: an enable flag, two
 * messages and the items offered.
 */
package app.donate;

import com.alibaba.fastjson.annotation.JSONField;

public class DonateConfig {

    @JSONField(name = "enable")
    public boolean enabled;

    @JSONField(name = "intro_message")
    public String introMessage;

    @JSONField(name = "descripe_message")
    public String descriptionMessage;

    @JSONField(name = "items")
    public DonateItem[] items;
}
