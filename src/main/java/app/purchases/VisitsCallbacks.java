package app.purchases;

import java.util.List;

/**
 * VisitsFragment casts its host to this interface in b() and calls refresh() after each successful
 * save.
 */
public interface VisitsCallbacks {
    List<c.a.a.a.E> getPurchases();
    void onDialogResult(String positiveResult, String negativeResult);
    void refresh();
    List<c.a.a.a.C> getVisits();
}
