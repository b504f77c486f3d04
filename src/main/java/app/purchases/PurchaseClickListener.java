/*
 * Passes the clicked row product's a() value, together with the type "inapp", to the host
 * activity's onDialogResult.
 */
package app.purchases;

import android.view.View;

public class PurchaseClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final int position;

    public PurchaseClickListener(ProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must be a ProductsFragment, or the cast below throws
        // ClassCastException.
        ProductCallbacks callbacks = adapter.listener;
        String sku = adapter.products.get(position).a();
        ((ProductsFragment) callbacks).listener.onDialogResult(sku, "inapp");
    }
}
