/*
 * Opens the purchase dialog for a tapped calendar date, passing the date as epoch milliseconds to
 * the fragment, and then dismisses the dialog this listener was built with.
 */
package app.purchases;

import android.app.AlertDialog;
import android.view.View;

import ru.cleverpumpkin.calendar.CalendarDate;

public class DateSelectClickListener implements View.OnClickListener {
    public final VisitsFragment fragment;
    public final CalendarDate date;
    public final AlertDialog dialog;

    public DateSelectClickListener(VisitsFragment fragment, CalendarDate date, AlertDialog dialog) {
        this.fragment = fragment;
        this.date = date;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        VisitsFragment.showPurchaseDialogFor(fragment, date.getTimeInMillis());
        dialog.dismiss();
    }
}
