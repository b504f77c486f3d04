/*
 * Shows the product list in a vertical RecyclerView with dividers. The host activity must
 * implement VisitsCallbacks and supplies the data. The adapter gets getPurchases() as its
 * products, getVisits() as its purchases, and the fragment itself as ProductCallbacks.
 * PurchaseClickListener later uses that fragment to reach the activity's onDialogResult.
 */
package app.purchases;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.mynetservice.visitslog.R;

@SuppressWarnings("ConstantConditions")
public class ProductsFragment extends Fragment implements ProductCallbacks {

    /**
     * Set in onAttach, which runs before onCreateView, so the adapter setup can read both lists
     * from it.
     */
    public VisitsCallbacks listener;
    public ProductAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The object from getActivity() must implement VisitsCallbacks, or attaching fails with this
            // ClassCastException.
            listener = (VisitsCallbacks) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement ClickListener interface");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about, container, false);
        RecyclerView productsListView = view.findViewById(R.id.fragment_about_purchaseList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        Drawable dividerDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.divider,null);
        DividerDecoration dividerItemDecoration = new DividerDecoration(dividerDrawable);
        productsListView.addItemDecoration(dividerItemDecoration);
        productsListView.setLayoutManager(layoutManager);
        // Both lists are fetched when the view is created, and the adapter stores the references
        // it receives.
        adapter = new ProductAdapter(listener.getPurchases(), listener.getVisits(), this);
        productsListView.setAdapter(adapter);
        return view;
    }
}
