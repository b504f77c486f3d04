/*
 * Wraps a billing client so that each request runs at once when the connected flag is set, and
 * otherwise goes to connect as the callback to run after setup. The constructor builds the client
 * with a BillingUpdatesListener, then connects and reports responseCode to the BillingListener.
 * connect reads the client's own state field and either ends at once or binds the billing service.
 * Every branch that does not bind passes one of the y constants to an OnSuccessCallback that wraps
 * the pending Runnable.
 */
package app.purchases;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import c.a.a.a.c_2;
import c.a.a.b.a_2;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BillingHelper  {

    /**
     * Read by every request method to choose between running now and connecting first; it starts
     * false, and setConnected stores into it.
     */
    public boolean connected = false;
    public int responseCode;
    public BillingListener listener;
    public c_2 billingClient;
    public Activity activity;

    public BillingHelper(Activity activity, BillingListener listener) {
        this.activity = activity;
        BillingUpdatesListener billingUpdatesListener = new BillingUpdatesListener(this);
        // The activity is already stored and the updates listener built, but a null activity still
        // ends construction here with IllegalArgumentException, before any client exists.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // billingClient must be a c.a.a.a.t, because connect and queryPurchases cast it to that
        // class.
        billingClient = new c.a.a.a.t(activity, 0, 0, true, billingUpdatesListener);
        this.listener = listener;
        // Connecting starts as soon as the helper is built; the lambda reads this.listener and
        // responseCode when it runs, not when it is created.
        connect(() -> {
            if(this.listener != null) {
                this.listener.onResponseCode(responseCode);
            }
        });
    }

    /**
     * Runs a ConsumeTask for the token now if connected, and otherwise only once connect invokes
     * it as its callback.
     */
    public void consumePurchase(String token) {
        Runnable consumeRunnable = new ConsumeTask(this,token);
        if(connected) {
            consumeRunnable.run();
        } else {
            connect(consumeRunnable);
        }

    }

    /**
     * Chooses by the client's state. If method b() returns true, or field a equals 1 or 3, connect
     * ends at once by passing a y constant to the state listener. Any other state starts a fresh
     * setup.
     */
    public final void connect(Runnable callback) {
        OnSuccessCallback billingClientStateListener = new OnSuccessCallback(this,callback);
        c.a.a.a.t baseBillingClient = (c.a.a.a.t)billingClient;
        if (baseBillingClient.b()) {
            a_2.b("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingClientStateListener.a(c.a.a.a.y.j);
        } else {
            int clientState = baseBillingClient.a;
            int connecting = 1;
            if (clientState == connecting) {
                a_2.c("BillingClient", "Client is already in the process of connecting to billing service.");
                billingClientStateListener.a(c.a.a.a.y.c_4);
            } else {
                int closed = 3;
                if (clientState == closed) {
                    a_2.c("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    billingClientStateListener.a(c.a.a.a.y.k);
                } else {
                    // Setting a to 1 before binding makes an overlapping connect call take the 1
                    // branch above instead of binding a second time.
                    baseBillingClient.a = connecting;
                    c.a.a.a.b_2 broadcastManager = baseBillingClient.d;
                    c.a.a.a.b_2.a_2 receiver = broadcastManager.b;
                    Context context = broadcastManager.a;
                    IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // receiver.b records that the receiver for this filter is registered, so
                    // repeated setups register it a single time.
                    if (!receiver.b) {
                        context.registerReceiver(c.a.a.a.b_2.a(receiver.this$0), intentFilter);
                        receiver.b = true;
                    }
                    a_2.b("BillingClient", "Starting in-app billing setup.");
                    // Each fresh setup replaces any earlier connection object in i with a new one.
                    baseBillingClient.i = baseBillingClient.new a_2(billingClientStateListener, null);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    PackageManager packageManager = baseBillingClient.e_4.getPackageManager();
                    // Only the first resolved service is tried. An empty or null list, or a first
                    // entry without serviceInfo, falls through to the unavailable path below.
                    List<ResolveInfo> list = packageManager.queryIntentServices(intent, 0);
                    if (list != null && !list.isEmpty()) {
                        ResolveInfo resolveInfo = list.get(0);
                        ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String serviceName = resolveInfo.serviceInfo.name;
                            String message;
                            // The service is bound by explicit component only when it belongs to
                            // com.android.vending and has a class name.
                            if ("com.android.vending".equals(packageName) && serviceName != null) {
                                ComponentName componentName = new ComponentName(packageName, serviceName);
                                Intent intent2 = new Intent(intent);
                                intent2.setComponent(componentName);
                                intent2.putExtra("playBillingLibraryVersion", baseBillingClient.b);
                                // On success no result is reported here; the state listener was
                                // handed to the connection object in i.
                                if (baseBillingClient.e_4.bindService(intent2, baseBillingClient.i, Context.BIND_AUTO_CREATE)) {
                                    a_2.b("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                // A false return from bindService falls through with this message
                                // to the same reset as the other failures.
                                message = "Connection to Billing service is blocked.";
                            } else {
                                message = "The device doesn't have valid Play Store.";
                            }
                            a_2.c("BillingClient", message);
                        }
                    }
                    // Every failed setup resets a to 0, so a later connect call starts setup again
                    // rather than taking the 1 branch.
                    baseBillingClient.a = 0;
                    a_2.b("BillingClient", "Billing service unavailable on device.");
                    billingClientStateListener.a(c.a.a.a.y.b);
                }
            }
        }
    }

    /**
     * Builds a QuerySkuDetailsTask and runs it now or after connecting, in the same way as
     * consumePurchase.
     */
    public void querySkuDetails(String itemType, String skuString) {
        Runnable querySkuDetailsRunnable = new QuerySkuDetailsTask(this,itemType, skuString);
        if(connected) {
            querySkuDetailsRunnable.run();
        } else {
            connect(querySkuDetailsRunnable);
        }
    }

    /**
     * Like querySkuDetails but for a list of SKUs, with the response listener passed on to
     * QuerySkuDetailsAsyncTask.
     */
    public void querySkuDetailsAsync(String itemType, List<String> lst, c.a.a.a.G skuDetailsResponseListener) {
        Runnable querySkuDetailsRunnable = new QuerySkuDetailsAsyncTask(this,lst,itemType,skuDetailsResponseListener);
        if(connected) {
            querySkuDetailsRunnable.run();
        } else {
            connect(querySkuDetailsRunnable);
        }
    }

    /**
     * Stores conn in the helper's flag and returns it unchanged, so a caller can set and test it
     * in one expression.
     */
    public static boolean setConnected(BillingHelper billingHelper, boolean conn) {
        billingHelper.connected = conn;
        return conn;
    }

    /**
     * Used by queryPurchases; the other request methods repeat this same check inline.
     */
    public final void executeServiceRequest(Runnable runnable) {
        if(connected) {
            runnable.run();
        } else {
            connect(runnable);
        }
    }

    /**
     * Only field a of the result reaches the listener, through onResponseCode.
     */
    public void queryPurchases(String skuType) {
        Runnable queryToExecute = () -> {
            c.a.a.a.t billingClientImpl = (c.a.a.a.t)billingClient;
            c.a.a.a.C.a_2 purchasesResult;
            // If b() returns false, the result is built from y.k and no query starts.
            if (!billingClientImpl.b()) {
                purchasesResult = new c.a.a.a.C.a_2(c.a.a.a.y.k, null);
            } else {
                // A null or empty type gives y.e without submitting a query.
                if (TextUtils.isEmpty(skuType)) {
                    a_2.c("BillingClient", "Please provide a valid SKU type.");
                    purchasesResult = new c.a.a.a.C.a_2(c.a.a.a.y.e, null);
                } else {
                    c.a.a.a.p purchasesQuery = new c.a.a.a.p(billingClientImpl,skuType);
                    // The query is submitted with a 5000 ms limit, and the wait below also allows
                    // 5000 ms, so a slow query ends as y.l.
                    Future<?> future = billingClientImpl.a(purchasesQuery, 5000L, null);
                    try {
                        purchasesResult = (c.a.a.a.C.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                    }
                    catch (TimeoutException | CancellationException timeoutException) {
                        // A timeout or a cancelled future gives y.l. This multi-catch must stay
                        // ahead of the general catch, which turns any other failure, such as an
                        // interrupted wait or an exception from the query, into y.g.
                        purchasesResult = new c.a.a.a.C.a_2(c.a.a.a.y.l, null);
                    }
                    catch (Exception exception) {
                        purchasesResult = new c.a.a.a.C.a_2(c.a.a.a.y.g, null);
                    }
                }
            }
            // With a null listener the result is dropped.
            if(listener != null) {
                this.listener.onResponseCode(purchasesResult.a);
            }

        };
        this.executeServiceRequest(queryToExecute);
    }

}
