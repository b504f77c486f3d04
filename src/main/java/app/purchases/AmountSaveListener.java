/*
 * Handles the save click of an amount dialog. The trimmed text of the input field becomes the
 * purchase's price. The dialog is dismissed only if VisitsFragment.trySavePurchaseOf succeeds. A
 * blank or whitespace-only entry shows a toast instead and leaves the dialog open.
 */
package app.purchases;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.mynetservice.visitslog.R;

public class AmountSaveListener implements View.OnClickListener {

    public final VisitsFragment owner;
    public final EditText input;
    public final Purchase purchase;
    public final AlertDialog dialog;

    public AmountSaveListener(VisitsFragment owner, EditText input, Purchase purchase, AlertDialog dialog) {
        this.owner = owner;
        this.input = input;
        this.purchase = purchase;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(input.getText().toString().trim())) {

            purchase.pricePurchased = input.getText().toString().trim();

            // On a false result the dialog stays open, although pricePurchased has already been
            // overwritten above.
            if(VisitsFragment.trySavePurchaseOf(owner, purchase)) {
                dialog.dismiss();
            }
        } else {
            owner.showToast(owner.getResources().getString(R.string.toast_amount_not_entered));
        }
    }
}
