// Stand-in for the billing client's purchases-updated listener (no registry serves this client).
package c.a.a.a;

import java.util.List;

public interface m {
    void a(x result, List<C> purchases);
}
