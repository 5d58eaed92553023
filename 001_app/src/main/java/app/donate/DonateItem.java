/*
 * One donation option bound from JSON by fastjson through the annotated keys; every value, price
 * included, is kept as a string.
 */
package app.donate;

import com.alibaba.fastjson.annotation.JSONField;

public class DonateItem {

    @JSONField(name = "qr_code")
    public String qrCode;

    @JSONField(name = "price")
    public String price;

    @JSONField(name = "up_text")
    public String upText;

    @JSONField(name = "down_text")
    public String downText;

    @JSONField(name = "tradeNo")
    public String tradeNo;
}
