/*
 * Checks the purchase form when its save button is tapped, builds a Purchase from the entered
 * quantity, price, start date and chosen month span, and passes it to the fragment to save. All
 * form state comes through the holder: its inputs, start date and dialog, plus the fragment's
 * shared calendar, month choice and preferences. The dialog closes only when saving reports
 * success, so a failed save leaves the form open for correction.
 */
package app.purchases;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;

import net.mynetservice.visitslog.R;

public class PurchaseAddClickListener implements View.OnClickListener {
    public final PurchaseDialogShowListener holder;

    public PurchaseAddClickListener(PurchaseDialogShowListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A blank quantity or a month count of zero both count as an incomplete form, show the
        // same toast, and save nothing.
        if (TextUtils.isEmpty(holder.quantityInput.getText()) || VisitsFragment.getSelectedMonth(holder.fragment) == 0) {
            holder.fragment.showToast(holder.fragment.getResources().getString(R.string.toast_not_completely_filled));
        } else if (TextUtils.equals(holder.quantityInput.getText(), "0")) {
            holder.fragment.showToast(holder.fragment.getResources().getString(R.string.toast_must_be_greater_0));
        } else {
            // The shared calendar is reset to the start date before months are added, so no
            // earlier value leaks in. For example, 31 January plus 1 month gives the last day of
            // February, because Calendar clamps the day.
            VisitsFragment.getCalendar(holder.fragment).setTimeInMillis(holder.date);
            // The purchase expires after the selected number of months
            VisitsFragment.getCalendar(holder.fragment).add(Calendar.MONTH, VisitsFragment.getSelectedMonth(holder.fragment));
            // The color index comes from preferences, with 0 as the fallback, and selects matching
            // entries from the buy and use color arrays.
            VisitsFragment.setColorId(holder.fragment, VisitsFragment.getPreferences(holder.fragment).getInt("colorId", 0));
            Purchase purchase = new Purchase(
                    0,
                    Integer.parseInt(holder.quantityInput.getText().toString()),
                    holder.date,
                    holder.fragment.getResources().getStringArray(R.array.colors_buy)[VisitsFragment.getColorId(holder.fragment)],
                    holder.fragment.getResources().getStringArray(R.array.colors_use)[VisitsFragment.getColorId(holder.fragment)],
                    0,
                    VisitsFragment.getCalendar(holder.fragment).getTimeInMillis(),
                    holder.priceInput.getText() != null ?
                            holder.priceInput.getText().toString().trim() : "0"
            );
            if (VisitsFragment.trySavePurchaseOf(holder.fragment, purchase)) {
                holder.dialog.dismiss();
            }
        }
    }
}
