/*
 * Robolectric tests of billing through MainActivity and BillingHelper. setUp resets the shared
 * database instance and t's static product and purchase lists, then seeds the single support
 * product. installStore makes a billing service resolvable, so a helper can connect. Each test
 * starts the activity and idles the main looper, then checks the products screen, the activity's
 * purchase list, or the response codes that a second helper reports to listener.
 */
package app.purchases;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.mynetservice.visitslog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Billing through MainActivity and BillingHelper, with and without a store service. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private MainActivity activity;
    /**
     * Response codes in arrival order, from the helpers these tests build with listener. The
     * activity's own helper reports to the activity, so its codes never land here.
     */
    private final List<Integer> codes = new ArrayList<>();

    /** Records the response codes that reach the listener. */
    private final BillingListener listener = new BillingListener() {
        @Override public void onPurchasesUpdated(List<c.a.a.a.C> purchases) { }
        @Override public void onResponseCode(int responseCode) { codes.add(responseCode); }
        @Override public void onPurchasesResult(int successResourceId, List<c.a.a.a.C> purchaseHistory) { }
    };

    @Before
    public void setUp() throws Exception {
        // The database instance and t's static lists outlive a single test in the same process, so
        // they are reset. Then one product is seeded: id support, description Support, price 1.99.
        DatabaseHelper.instance = null;
        c.a.a.a.t.products.clear();
        c.a.a.a.t.purchases.clear();
        c.a.a.a.t.products.add(new c.a.a.a.E(
                "{\"productId\":\"support\",\"type\":\"inapp\",\"description\":\"Support\",\"price\":\"1.99\"}"));
    }

    private static void idle() {
        // Runs everything already posted to the paused main looper, such as committed fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installStore() {
        // Registers a service component together with an intent filter for the billing bind
        // action. Without them the package manager resolves no service, and a helper reports
        // itself unconnected, as the first test checks.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.Service");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addServiceIfNotPresent(store);
        packages.addIntentFilterForService(store, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
    }

    private void start() {
        // setup() takes the activity through create, start, resume and visible, so onCreate has
        // built its BillingHelper; idling then runs what that posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private RecyclerView openProducts() {
        shadowOf(activity).clickMenuItem(R.id.action_products);
        idle();
        RecyclerView list = activity.findViewById(R.id.fragment_about_purchaseList);
        // A measure with unspecified size and a fixed 480 by 800 layout make the RecyclerView bind
        // its rows, so findViewById reaches the views of the first row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void withoutStoreNothingIsBoughtOrOffered() {
        start();
        // A second helper whose codes go to listener; with no service installed it never reports
        // connected.
        BillingHelper helper = new BillingHelper(activity, listener);
        idle();
        assertFalse(helper.connected);
        assertTrue(activity.getVisits().isEmpty());
        // The list stays empty because the activity's product query runs only after an OK response
        // code, and none arrives without a service.
        assertEquals(0, openProducts().getAdapter().getItemCount());
    }

    @Test
    public void productsScreenListsStoreProductsAndBuyingPaysNothing() {
        installStore();
        start();
        RecyclerView list = openProducts();
        // A single row: the seeded support product, fetched once the activity's helper reported
        // OK.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Support", ((TextView) list.findViewById(R.id.product_row_description)).getText().toString());
        assertEquals("1.99", ((TextView) list.findViewById(R.id.product_row_price)).getText().toString());

        Button buy = list.findViewById(R.id.product_row_btn_purchase);
        assertTrue(buy.isEnabled());
        // After the click and the idle, both the activity's purchase list and t.purchases are
        // still empty, so buying recorded no purchase.
        buy.performClick();
        idle();
        assertTrue(activity.getVisits().isEmpty());
        assertTrue(c.a.a.a.t.purchases.isEmpty());
    }

    @Test
    public void reportedPurchaseDisablesItsBuyButton() {
        installStore();
        // Seeded before start, so the purchase already exists when the broadcast below is handled.
        c.a.a.a.t.purchases.add(new c.a.a.a.C("support", "inapp", "token"));
        start();
        // The test expects this broadcast to bring the seeded support purchase to the activity,
        // which then shows that product's buy button disabled.
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idle();
        assertFalse(openProducts().findViewById(R.id.product_row_btn_purchase).isEnabled());
    }

    @Test
    public void queryPurchasesChecksTheTypeAndConsumeRemovesThePurchase() {
        installStore();
        c.a.a.a.t.purchases.add(new c.a.a.a.C("support", "inapp", "token"));
        start();
        BillingHelper helper = new BillingHelper(activity, listener);
        idle();
        // The single 0 comes from this helper's connection.
        assertEquals(List.of(0), codes);

        // An empty type is answered with 5 and inapp with 0. Both codes arrive without an idle, so
        // the calls report synchronously.
        helper.queryPurchases("");
        helper.queryPurchases("inapp");
        assertEquals(List.of(0, 5, 0), codes);

        // Consuming the token reports 0 and removes the seeded purchase from t.purchases.
        helper.consumePurchase("token");
        assertEquals(List.of(0, 5, 0, 0), codes);
        assertTrue(c.a.a.a.t.purchases.isEmpty());
    }
}
