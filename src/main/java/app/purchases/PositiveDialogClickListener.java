/*
 * Dialog click listener that ignores the fragment passed to its constructor and does nothing on
 * click.
 */
package app.purchases;

import android.content.DialogInterface;

public class PositiveDialogClickListener implements DialogInterface.OnClickListener {

    public PositiveDialogClickListener(VisitsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
