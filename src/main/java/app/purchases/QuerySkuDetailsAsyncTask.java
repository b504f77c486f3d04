package app.purchases;

import java.util.List;

/**
 * Looks up the details of the given products and hands them to the listener.
 */
public class QuerySkuDetailsAsyncTask implements Runnable {

    private final BillingHelper helper;
    private final List<String> skus;
    private final String itemType;
    private final c.a.a.a.G listener;

    public QuerySkuDetailsAsyncTask(BillingHelper helper, List<String> skus, String itemType, c.a.a.a.G listener) {
        this.helper = helper;
        this.skus = skus;
        this.itemType = itemType;
        this.listener = listener;
    }

    @Override
    public void run() {
        ((c.a.a.a.t) helper.billingClient).querySkuDetails(itemType, skus, listener);
    }
}
