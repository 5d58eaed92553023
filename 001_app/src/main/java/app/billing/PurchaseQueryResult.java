package app.billing;

import java.util.List;

/**
 * The outcome of querying both purchase types (BillingRepository.queryAllPurchases): the
 * purchased records, the pending ones, whether each type's query returned its own result, and
 * the last error code (0 for none).
 */
public class PurchaseQueryResult {

    public final List<PurchaseRecord> purchases;
    public final List<PurchaseRecord> pendingTokens;
    public final boolean hasInApp;
    public final boolean hasSubs;
    public final int errorCode;

    public PurchaseQueryResult(List<PurchaseRecord> purchases, List<PurchaseRecord> pendingTokens,
                               boolean hasInApp, boolean hasSubs, int errorCode) {
        this.purchases = purchases;
        this.pendingTokens = pendingTokens;
        this.hasInApp = hasInApp;
        this.hasSubs = hasSubs;
        this.errorCode = errorCode;
    }
}
