/*
 * On a c.a.a.a.u result whose code a is 0, marks the BillingHelper connected, stores the code and
 * runs onDone if set; any other code changes nothing.
 */
package app.purchases;

public class OnSuccessCallback implements c.a.a.a.u {

    private final BillingHelper target;
    private final Runnable onDone;

    public OnSuccessCallback(BillingHelper target, Runnable onDone) {
        this.target = target;
        this.onDone = onDone;
    }


    @Override
    public void a(c.a.a.a.x result) {
        int responseCode = result.a;

        if (responseCode == 0) {
            target.connected = true;
            target.responseCode = responseCode;
            if (onDone != null) onDone.run();
        }
    }
}
