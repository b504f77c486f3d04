// Stand-in for the billing client's product-details listener (no registry serves this client).
package c.a.a.a;

import java.util.List;

public interface G {
    void a(x result, List<E> details);
}
