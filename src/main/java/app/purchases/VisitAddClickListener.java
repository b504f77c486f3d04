/*
 * Records a visit against the selected purchase on the tapped calendar date. If the fragment
 * reports at least one remaining visit, a Visit holding the purchase id, the date and the
 * purchase's use color goes to a VisitSaveTask on the fragment's database. Otherwise a centered
 * snackbar says no visits remain. Nothing happens at all when no purchase was given.
 */
package app.purchases;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import net.mynetservice.visitslog.R;

import ru.cleverpumpkin.calendar.CalendarDate;

public class VisitAddClickListener implements View.OnClickListener {
    public final VisitsFragment fragment;
    public final Purchase purchase;
    public final CalendarDate date;
    public final AlertDialog dialog;

    public VisitAddClickListener(VisitsFragment fragment, Purchase purchase, CalendarDate date, AlertDialog dialog) {
        this.fragment = fragment;
        this.purchase = purchase;
        this.date = date;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (purchase != null) {
            // Subtracting one and testing for zero or more means a remaining count of 1 still
            // allows the visit, while 0 refuses it.
            if ((VisitsFragment.getRemainingVisits(fragment)-1) >= 0) {
                Visit visit = new Visit(
                        0, purchase.id, date.getTimeInMillis(), purchase.colorUse);

                // The task receives the target table name and the message to report when the visit
                // already exists.
                new VisitsFragment.VisitSaveTask(VisitsFragment.getDatabase(fragment), fragment, visit, "visit",
                        fragment.getResources().getString(R.string.db_error_visit_already_exists))
                        .execute();
            } else {
                Snackbar snackbar = Snackbar.make(
                        fragment.getView(),
                        fragment.getResources().getString(R.string.toast_there_are_zero_visits),
                        Snackbar.LENGTH_SHORT
                );
                // The snackbar's own text view is looked up by its id so the message can be
                // centered.
                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                snackbar.show();
            }
            // The dialog closes whether the visit was handed off or refused.
            dialog.dismiss();
        }
    }
}
