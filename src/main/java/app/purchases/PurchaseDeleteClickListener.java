/*
 * When the delete button is tapped, removes a purchase and every visit recorded against it, closes
 * the dialog, and asks the fragment's callbacks to refresh. Nothing happens when no purchase was
 * given.
 */
package app.purchases;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

public class PurchaseDeleteClickListener implements View.OnClickListener {
    public final VisitsFragment fragment;
    public final Purchase purchase;
    public final AlertDialog dialog;

    public PurchaseDeleteClickListener(VisitsFragment fragment, Purchase purchase, AlertDialog dialog) {
        this.fragment = fragment;
        this.purchase = purchase;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (purchase != null) {
            SQLiteOpenHelper database = VisitsFragment.getDatabase(fragment);

            int purchaseId = purchase.id;
            SQLiteDatabase db = database.getWritableDatabase();

            // The id is an int, so concatenating it produces a plain numeric literal in the SQL.
            String deletePurchase = "DELETE FROM purchase" +
                    " WHERE _id = " + purchaseId;
            String deleteVisits = "DELETE FROM visit" +
                    " WHERE purchase_id = " + purchaseId;
            // The purchase row goes first, then all visits whose purchase_id matches it.
            db.execSQL(deletePurchase);
            db.execSQL(deleteVisits);

            dialog.dismiss();

            // Refresh is called after both deletes, so any reload reads the updated tables.
            VisitsFragment.getCallbacks(fragment).refresh();
        }

    }
}
