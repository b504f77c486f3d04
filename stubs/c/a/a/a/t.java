// Stand-in for the billing client (no registry serves this client; a store's billing service is
// not rebuilt): own code, written from the app's calls. Nothing is ever paid. Its answers come
// from the products and purchases recorded below, which only a test records; with no store
// service installed, the app's connect ends in "billing unavailable".
package c.a.a.a;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class t extends c_2 {

    /** Products and owned purchases the store knows; empty unless a test records some. */
    public static final List<E> products = new ArrayList<>();
    public static final List<C> purchases = new ArrayList<>();

    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });

    /** State: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** Client version, sent with the bind. */
    public final String b = "stand-in";
    public final b_2 d;
    public final Context e_4;
    public a_2 i;
    private final m listener;

    public t(Context context, int childDirected, int underAgeOfConsent, boolean enablePendingPurchases, m listener) {
        e_4 = context.getApplicationContext();
        this.listener = listener;
        d = new b_2(e_4, listener);
    }

    /** Ready: connected to the store's service. */
    public boolean b() {
        return a == 2 && i != null;
    }

    /** Runs the call in the background; after the timeout it is cancelled and onTimeout runs. */
    public Future<?> a(Callable<?> call, long timeoutMs, Runnable onTimeout) {
        Future<?> future = executor.submit(call);
        executor.schedule(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) onTimeout.run();
            }
        }, timeoutMs, TimeUnit.MILLISECONDS);
        return future;
    }

    /** Details of the recorded products of that type among the given ids. */
    public void querySkuDetails(String type, List<String> skus, G detailsListener) {
        if (!b()) {
            detailsListener.a(y.k, null);
            return;
        }
        List<E> result = new ArrayList<>();
        for (E product : products) {
            if (skus.contains(product.a()) && type.equals(product.b.optString("type"))) result.add(product);
        }
        detailsListener.a(y.j, result);
    }

    /** No payment is taken here: the flow always ends as cancelled by the user. */
    public x launchBillingFlow(Activity activity, E details) {
        listener.a(y.d, null);
        return y.d;
    }

    /** Removes the purchase with that token. */
    public x consume(String purchaseToken) {
        if (!b()) return y.k;
        for (C purchase : purchases) {
            if (purchase.token.equals(purchaseToken)) {
                purchases.remove(purchase);
                return y.j;
            }
        }
        return y.g;
    }

    /** The connection to the store's service; it reports to the state listener. */
    public class a_2 implements ServiceConnection {
        private final u stateListener;

        public a_2(u stateListener, Object unused) {
            this.stateListener = stateListener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            a = 2;
            stateListener.a(y.j);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            a = 0;
        }
    }
}
