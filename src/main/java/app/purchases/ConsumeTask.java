package app.purchases;

/**
 * Consumes the purchase with the given token and reports the response code.
 */
public class ConsumeTask implements Runnable {

    private final BillingHelper helper;
    private final String token;

    public ConsumeTask(BillingHelper helper, String token) {
        this.helper = helper;
        this.token = token;
    }

    @Override
    public void run() {
        c.a.a.a.x result = ((c.a.a.a.t) helper.billingClient).consume(token);
        if (helper.listener != null) helper.listener.onResponseCode(result.a);
    }
}
