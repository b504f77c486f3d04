package app.purchases;

import java.util.List;

/**
 * VisitsFragment casts its host to this interface in onCreate() and calls refresh() after each successful
 * save.
 */
public interface VisitsCallbacks {
    List<c.a.a.a.E> getPurchases();
    void onDialogResult(String sku, String type);
    void refresh();
    List<c.a.a.a.C> getVisits();
}
