/*
 * Picks the offer to buy from queried product details and keeps the formatted price, offer token
 * and product id for the billing flow. With no base plan, the first product is treated as a
 * one-time purchase. Otherwise every product's subscription offers are searched for a matching
 * base plan.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public class ProductOffer {
  private final String price;
  private final String offerToken;
  private final String productId;
  private final ProductDetails details;

  /******************************************************************************/
  public ProductOffer(
      String price,
      String offerToken,
      String productId,
      ProductDetails details) {
    this.price = price;
    this.offerToken = offerToken;
    this.productId = productId;
    this.details = details;
  }

  /******************************************************************************/
  public static ProductOffer find(List<ProductDetails> list, String basePlans) {
    // One-time products: only the first product is considered, and a missing one-time offer still
    // yields an offer, with a null price.
    if (basePlans == null) {
      if (list.isEmpty()) return null;
      ProductDetails details = list.get(0);
      ProductDetails.OneTimePurchaseOfferDetails offerDetails =
          details.getOneTimePurchaseOfferDetails();
      return (offerDetails != null) ?
          new ProductOffer(
              offerDetails.getFormattedPrice(), null, details.getProductId(), details)
          : new ProductOffer(
              null, null, details.getProductId(), details);
    } else {
      // Subscriptions: products and their offers are scanned in list order, and the first offer
      // whose base plan id equals basePlans wins; if two offers share that base plan, the earlier
      // one is returned.
      for (ProductDetails details : list) {
        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList =
            details.getSubscriptionOfferDetails();
        if (offerDetailsList == null) continue;
        for (ProductDetails.SubscriptionOfferDetails offerDetails : offerDetailsList) {
          if (offerDetails.getBasePlanId().equals(basePlans)) {
            List<ProductDetails.PricingPhase> phases =
                offerDetails.getPricingPhases().getPricingPhaseList();
            // The price is taken from the first pricing phase, which for an offer starting with an
            // introductory phase is that phase rather than the recurring price.
            return !phases.isEmpty() ?
                new ProductOffer(
                    phases.get(0).getFormattedPrice(),
                    offerDetails.getOfferToken(),
                    details.getProductId(),
                    details)
                : new ProductOffer(null, offerDetails.getOfferToken(), details.getProductId(), details);
          }
        }
      }
    }
    // Reached only on the subscription path, when no offer of any product has a matching base
    // plan.
    return null;
  }

  /******************************************************************************/
  public String getOfferToken() {
    return offerToken;
  }

  /******************************************************************************/
  public String getPrice() {
    return price;
  }

  /******************************************************************************/
  public ProductDetails getDetails() {
    return details;
  }

  /******************************************************************************/
  public String getProductId() {
    return productId;
  }
}
