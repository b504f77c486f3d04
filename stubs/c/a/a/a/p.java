// Stand-in for the billing client's purchases query (no registry serves this client): answers
// from the purchases recorded in the client, of the asked type. BillingHelper creates it only
// once the client is ready.
package c.a.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class p implements Callable<C.a_2> {
    private final String type;

    public p(t client, String type) {
        this.type = type;
    }

    @Override
    public C.a_2 call() {
        List<C> result = new ArrayList<>();
        for (C purchase : t.purchases) {
            if (purchase.type.equals(type)) result.add(purchase);
        }
        return new C.a_2(y.j, result);
    }
}
