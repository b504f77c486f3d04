/*
 * On click, reads the owner fragment's selected date and passes it to method b of the fragment's
 * calendar view.
 */
package app.purchases;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final VisitsFragment owner;

    public ItemClickListener(VisitsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        VisitsFragment.getCalendarView(owner).b(VisitsFragment.getSelectedDate(owner));
    }
}
