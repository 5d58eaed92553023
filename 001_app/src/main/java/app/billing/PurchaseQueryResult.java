package app.billing;

import java.util.List;

/**
 * The outcome of querying both purchase types (BillingRepository.queryAllPurchases): the
 * purchased records, the pending ones, whether each type's query returned its own result, and
 * the last error code (0 for none).
 */
public class PurchaseQueryResult {

    public final List<PurchaseRecord> purchases;
    public final List<PurchaseRecord> pendingPurchases;
    public final boolean inAppQueried;
    public final boolean subsQueried;
    public final int errorCode;

    public PurchaseQueryResult(List<PurchaseRecord> purchases, List<PurchaseRecord> pendingPurchases,
                               boolean inAppQueried, boolean subsQueried, int errorCode) {
        this.purchases = purchases;
        this.pendingPurchases = pendingPurchases;
        this.inAppQueried = inAppQueried;
        this.subsQueried = subsQueried;
        this.errorCode = errorCode;
    }
}
