/*
 * Carries a Play Billing response code through RxJava error channels and answers the two code
 * checks callers need.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;

public class BillingException extends Exception {
  public final int responseCode;

  /******************************************************************************/
  public BillingException(int responseCode) {
    super("Error code: " + responseCode);
    this.responseCode = responseCode;
  }

  /******************************************************************************/
  public static int codeOf(Throwable error) {
    // Any other throwable, such as a timeout while waiting for a client, maps to the generic ERROR
    // code.
    return (error instanceof BillingException) ?
        ((BillingException)error).responseCode : BillingClient.BillingResponseCode.ERROR;
  }

  /******************************************************************************/
  public boolean isAlreadyOwned() {
    return responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED;
  }

  /******************************************************************************/
  public boolean isUserCanceled() {
    return responseCode == BillingClient.BillingResponseCode.USER_CANCELED;
  }
}
