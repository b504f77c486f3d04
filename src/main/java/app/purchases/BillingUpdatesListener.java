package app.purchases;

import java.util.List;

/**
 * The billing client's purchases-updated listener: purchases go to the helper's listener, any
 * other result as its response code.
 */
public class BillingUpdatesListener implements c.a.a.a.m {

    private final BillingHelper helper;

    public BillingUpdatesListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(c.a.a.a.x result, List<c.a.a.a.C> purchases) {
        if (helper.listener == null) return;
        if (result.a == 0 && purchases != null) {
            helper.listener.onPurchasesUpdated(purchases);
        } else {
            helper.listener.onResponseCode(result.a);
        }
    }
}
