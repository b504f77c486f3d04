/*
 * When its delete button is tapped, removes one visit, lowers the visit counter of the purchase it
 * belongs to, closes the dialog, and asks the fragment's callbacks to refresh. Nothing happens
 * when no visit was given.
 */
package app.purchases;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import ru.cleverpumpkin.calendar.CalendarDate;

public class VisitDeleteClickListener implements View.OnClickListener {
    public final VisitsFragment fragment;
    public final Visit visit;
    public final CalendarDate date;
    public final AlertDialog dialog;

    public VisitDeleteClickListener(VisitsFragment fragment, Visit visit, CalendarDate date, AlertDialog dialog) {
        this.fragment = fragment;
        this.visit = visit;
        this.date = date;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (visit != null) {
            SQLiteOpenHelper database = VisitsFragment.getDatabase(fragment);

            int visitId = visit.id;
            // The tapped calendar date, not the visit's stored field, supplies the date used in
            // the delete condition.
            long visitDate = date.getTimeInMillis();
            int purchaseId = visit.purchaseId;

            SQLiteDatabase db = database.getWritableDatabase();

            // The row is removed only if both its id and its stored visit_date equal these exact
            // values.
            String deleteVisit = "DELETE FROM visit" +
                    " WHERE _id = " + visitId + " AND visit_date = " + visitDate;
            // Lowers visits_qty by one on the purchase that owned the removed visit.
            String updatePurchase = "UPDATE purchase" +
                    " SET visits_qty = visits_qty - 1" +
                    " WHERE _id = " + purchaseId;

            // The visit delete runs before the counter update, and both run before dismissal and
            // refresh, so the reload sees both changes.
            db.execSQL(deleteVisit);
            db.execSQL(updatePurchase);

            dialog.dismiss();

            VisitsFragment.getCallbacks(fragment).refresh();
        }
    }
}
