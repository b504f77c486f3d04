/*
 * Holds the purchase dialog's inputs, start date and owning fragment. Once the dialog is shown, it
 * replaces the positive button's click handler with a PurchaseAddClickListener built from this
 * holder. The hook has to wait for onShow because AlertDialog.getButton returns null until the
 * dialog is shown. A handler set directly on the button also overrides the automatic dismissal, so
 * the dialog can stay open when validation fails.
 */
package app.purchases;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;

public class PurchaseDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    /**
     * Start date in epoch milliseconds, used as the purchase start and as the base for its end
     * date.
     */
    public final long date;
    public final TextInputEditText quantityInput;
    public final TextInputEditText priceInput;
    public final VisitsFragment fragment;

    public PurchaseDialogShowListener(VisitsFragment fragment, AlertDialog dialog, TextInputEditText quantityInput, long date, TextInputEditText priceInput) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.quantityInput = quantityInput;
        this.date = date;
        this.priceInput = priceInput;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        saveButton.setOnClickListener(new PurchaseAddClickListener(this));
    }
}
