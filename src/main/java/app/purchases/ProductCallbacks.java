/*
 * Empty type; PurchaseClickListener casts its implementer back to ProductsFragment.
 */
package app.purchases;

public interface ProductCallbacks {
}
