// Stand-in for the billing client's purchase (no registry serves this client): own code.
package c.a.a.a;

import java.util.List;

public class C {
    public final String sku;
    public final String type;
    public final String token;

    public C(String sku, String type, String token) {
        this.sku = sku;
        this.type = type;
        this.token = token;
    }

    public String a() {
        return sku;
    }

    /** A purchases query's result. */
    public static class a_2 {
        public final int a;
        public final List<C> b;

        public a_2(x result, List<C> purchases) {
            a = result.a;
            b = purchases;
        }
    }
}
