// Stand-in for the billing client's broadcast manager (no registry serves this client): its
// receiver hands the recorded purchases to the purchases-updated listener.
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class b_2 {
    public final Context a;
    public final a_2 b;
    final m listener;

    b_2(Context context, m listener) {
        a = context;
        this.listener = listener;
        b = new a_2(this);
    }

    /** The PURCHASES_UPDATED receiver. */
    public static BroadcastReceiver a(b_2 manager) {
        return manager.b.receiver;
    }

    /** Holds the receiver and whether it is registered. */
    public static class a_2 {
        public boolean b;
        public final b_2 this$0;
        final BroadcastReceiver receiver;

        a_2(b_2 manager) {
            this$0 = manager;
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    manager.listener.a(y.j, new ArrayList<>(t.purchases));
                }
            };
        }
    }
}
