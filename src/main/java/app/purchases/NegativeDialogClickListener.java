/*
 * Dialog click listener that ignores the fragment passed to its constructor and does nothing on
 * click.
 */
package app.purchases;

import android.content.DialogInterface;

public class NegativeDialogClickListener implements DialogInterface.OnClickListener {
    public NegativeDialogClickListener(VisitsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
