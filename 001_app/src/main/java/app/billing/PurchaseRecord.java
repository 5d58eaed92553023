package app.billing;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Short JSON keys via fastjson. Renaming them changes the stored format, and data already written
 * would no longer map. As BillingRepository fills it: sku is the product id, token the product
 * type ("inapp"/"subs"), info the Play purchase token, and autoRenew marks a pending purchase.
 */
public class PurchaseRecord {
  @JSONField(name = "s") public String sku;
  @JSONField(name = "t") public String token;
  @JSONField(name = "o") public String orderId;
  @JSONField(name = "pt") public long purchaseTime;
  @JSONField(name = "i") public String info;
  @JSONField(name = "p") public boolean purchased;
  @JSONField(name = "w") public boolean autoRenew;
}
