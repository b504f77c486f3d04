/*
 * Hosts the app's screens and keeps the billing data that the fragments read through the
 * VisitsCallbacks getters. onCreate puts the calendar fragment in the content area, and the menu
 * swaps in the settings or products screen on the back stack. It also creates a BillingHelper that
 * reports to this activity. The first OK response code starts one query for in-app product
 * details, whose results are added to products. Each purchases update replaces the purchases list.
 */
package app.purchases;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mynetservice.visitslog.R;

/**
 * Hosts the calendar screen, and from its menu the settings and products screens. Keeps the
 * in-app products and the purchases that billing reports.
 */
public class MainActivity extends AppCompatActivity implements VisitsCallbacks, BillingListener {

    private BillingHelper billingHelper;
    private final List<c.a.a.a.E> products = new ArrayList<>();
    private final List<c.a.a.a.C> purchases = new ArrayList<>();
    /**
     * Set by the first OK response code and never cleared, so the product query runs at most once
     * for each activity instance.
     */
    private boolean productsQueried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After a recreation the fragment manager restores whatever screen
        // was showing, and adding here would stack a second calendar on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new VisitsFragment())
                    .commit();
        }
        // The helper is given this activity both as its host and as its BillingListener, so its
        // response codes and purchase updates arrive in the methods below.
        billingHelper = new BillingHelper(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                show(new SettingsFragment());
                return true;
            case R.id.action_products:
                show(new ProductsFragment());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Shows the screen over the calendar; Back returns to it. */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public List<c.a.a.a.E> getPurchases() {
        return products;
    }

    @Override
    public void onDialogResult(String sku, String type) {
        // The helper takes the item type first and then the product id, the reverse of this
        // callback's order.
        billingHelper.querySkuDetails(type, sku);
    }

    @Override
    public void refresh() {
        // Unlike show(), this adds no back-stack entry, so a new calendar fragment replaces the
        // current screen in place.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new VisitsFragment())
                .commit();
    }

    @Override
    public List<c.a.a.a.C> getVisits() {
        return purchases;
    }

    @Override
    public void onPurchasesUpdated(List<c.a.a.a.C> updated) {
        // The list is replaced rather than merged, so afterwards it holds exactly the purchases of
        // the latest update.
        purchases.clear();
        purchases.addAll(updated);
    }

    @Override
    public void onResponseCode(int responseCode) {
        // Only the first OK queries the products, so a later OK (another query) does not repeat it.
        if (responseCode == 0 && !productsQueried) {
            productsQueried = true;
            // Product ids come from the product_ids string array. The lambda adds whatever details
            // come back without checking the result code. A null list adds nothing, and nothing
            // ever removes entries from products.
            billingHelper.querySkuDetailsAsync("inapp",
                    Arrays.asList(getResources().getStringArray(R.array.product_ids)),
                    (result, details) -> {
                        if (details != null) products.addAll(details);
                    });
        }
    }

    @Override
    public void onPurchasesResult(int successResourceId, List<c.a.a.a.C> purchaseHistory) {
    }
}
