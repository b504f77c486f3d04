/*
 * Binds a list of products to rows that show a description, a price and a purchase button. For
 * each row, the adapter compares the product's a() with a() of every entry in the purchases list
 * and disables the button on a match. A button click goes to a PurchaseClickListener that holds
 * the adapter and the row position.
 */
package app.purchases;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.mynetservice.visitslog.R;

public class ProductAdapter extends RecyclerView.Adapter {

    /**
     * The row count and the data for each row come from this list, indexed directly by adapter
     * position.
     */
    public List<c.a.a.a.E> products;
    /**
     * May be null, in which case no button is disabled.
     */
    public List<c.a.a.a.C> purchases;
    public ProductCallbacks listener;

    public ProductAdapter(List<c.a.a.a.E> products, List<c.a.a.a.C> purchases, ProductCallbacks listener) {
        this.products = products;
        this.listener = listener;
        this.purchases = purchases;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_list_row, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Holds the three views, looked up once per inflated row; onBindViewHolder reads them through
     * the static getters.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public TextView priceView;
        public Button purchaseButton;

        public ProductViewHolder(View v) {
            super(v);
            descriptionView = v.findViewById(R.id.product_row_description);
            priceView = v.findViewById(R.id.product_row_price);
            purchaseButton = v.findViewById(R.id.product_row_btn_purchase);
        }

        public static Button getPurchaseButton(ProductViewHolder holder) {
            return holder.purchaseButton;
        }

        public static TextView getDescriptionView(ProductViewHolder holder) {
            return holder.descriptionView;
        }

        public static TextView getPriceView(ProductViewHolder holder) {
            return holder.priceView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Matching runs through the whole list even after a hit. A disabled button also gets the
        // button_purchase_disabled color.
        if(purchases != null) {
            for (c.a.a.a.C purchase : purchases) {
                if (purchase.a().equals(products.get(position).a())) {
                    ProductViewHolder.getPurchaseButton((ProductViewHolder) holder).setEnabled(false);
                    ProductViewHolder.getPurchaseButton((ProductViewHolder) holder).setTextColor(holder.itemView.
                            getResources().
                            getColor(R.color.button_purchase_disabled, null));
                }
            }
        }

        // The description and the price are read under the keys description and price from the
        // product's field b.
        ProductViewHolder.getDescriptionView((ProductViewHolder) holder).setText(products.get(position).b.optString("description"));
        ProductViewHolder.getPriceView((ProductViewHolder) holder).setText(products.get(position).b.optString("price"));
        // Each bind attaches a new listener that captures this position, so a click refers to the
        // product at that index.
        ProductViewHolder.getPurchaseButton((ProductViewHolder) holder).setOnClickListener(new PurchaseClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }


}
