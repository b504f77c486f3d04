/*
 * Passes each c.a.a.a.G callback's result and detail list unchanged to the skuDetailsListener of
 * the BillingManager given at construction.
 */
package app.purchases;

import java.util.List;

public class ForwardingListener implements c.a.a.a.G {


    private final BillingManager presenter;

    public ForwardingListener(BillingManager presenter) {
        this.presenter = presenter;
    }


    @Override
    public void a(c.a.a.a.x result,
                  List<c.a.a.a.E> details) {
        presenter.skuDetailsListener.a(result, details);
    }

}
