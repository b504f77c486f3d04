package app.purchases;

/**
 * Holds the product-details listener that ForwardingListener passes results to.
 */
public class BillingManager {
    public c.a.a.a.G skuDetailsListener;
}
