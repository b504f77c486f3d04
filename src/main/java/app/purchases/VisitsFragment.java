/*
 * Shows a calendar of purchased visit packages and the visits made against them, and offers day
 * dialogs and two optional buttons to add or delete them. onCreate() must run before
 * onCreateView(): it opens the shared DatabaseHelper, binds the host as VisitsCallbacks and sets
 * the date, format, calendar and preferences used later. A new purchase goes through
 * showPurchaseDialog() and trySavePurchase() into PurchaseSaveTask, while a visit from the use
 * button goes straight into VisitSaveTask. Both tasks insert on a background thread and report
 * back through onRecordSaved(), which refreshes the active-purchase line and asks the host to
 * refresh. Package-level static accessors expose private state to the listener classes built here.
 */
package app.purchases;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.mynetservice.visitslog.R;

import ru.cleverpumpkin.calendar.CalendarDate;
import ru.cleverpumpkin.calendar.CalendarView;

public class VisitsFragment extends Fragment implements View.OnClickListener,
        SaveCallback,
        AdapterView.OnItemSelectedListener
{
    private TextView expireInfo;
    private VisitsCallbacks callbacks;
    private Spinner monthSpinner;
    private DatabaseHelper database;
    private DateFormat dateFormat;
    /**
     * Purchase active on selectedDate, or null; set only by updatePurchaseInfo() and read by
     * onClick, the date-click filter and trySavePurchase().
     */
    private Purchase currentPurchase;
    /**
     * Shared Calendar reused for date arithmetic; each user sets its time before reading it.
     */
    private Calendar calendar;
    private CalendarView calendarView;
    public SharedPreferences preferences;
    private CalendarDate selectedDate;
    private View colorView;
    /**
     * Visits left on currentPurchase; 0 when there is none.
     */
    private int remainingVisits = 0;
    /**
     * Id of the month spinner's selected item, exposed to listeners through getSelectedMonth().
     */
    private int selectedMonth;
    /**
     * Index into both the colors_buy and colors_use arrays; loaded from preferences in
     * showPurchaseDialog() and settable by listeners through setColorId().
     */
    private int colorId;

    /**
     * Looks up the purchase active on selectedDate and shows its colour, remaining visits and
     * expiry, or hides both views when there is none.
     */
    private void updatePurchaseInfo() {
        // Reset first so that, with no active purchase, remainingVisits stays 0 and onClick
        // refuses to record a visit.
        remainingVisits = 0;
        currentPurchase = database.getActivePurchase(selectedDate.getTimeInMillis());
        if (currentPurchase != null) {
            expireInfo.setVisibility(View.VISIBLE);
            colorView.setVisibility(View.VISIBLE);
            colorView.setBackgroundColor(Color.parseColor(currentPurchase.colorBuy));
            // E.g. quantity 10 with visitsQty 3 leaves 7, which selects the plural form and fills
            // in the count.
            remainingVisits = currentPurchase.quantity - currentPurchase.visitsQty;
            expireInfo.setText(
                    new StringBuilder()
                    .append(getResources().getQuantityString(R.plurals.plurals_exercises, remainingVisits, remainingVisits))
                    .append(" ")
                    .append(getResources().getString(R.string.status_until))
                    .append(" ")
                    .append(dateFormat.format(new CalendarDate(currentPurchase.expiration).g()))
            );
        }
        else {
            expireInfo.setVisibility(View.GONE);
            colorView.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields used here (preferences, calendar, dateFormat, selectedDate, database) are
        // assigned in onCreate(), which must run before this method.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        TextView infoText = rootView.findViewById(R.id.txt_info);
        colorView = rootView.findViewById(R.id.current_purchase_color);
        expireInfo = rootView.findViewById(R.id.purchase_expire_info);
        Button addBtn = rootView.findViewById(R.id.btn_add);
        Button useBtn = rootView.findViewById(R.id.btn_use);
        addBtn.setOnClickListener(this);
        useBtn.setOnClickListener(this);
        // Both buttons get their click listener regardless; they are hidden unless the
        // show_buttons preference is on, and it is off by default.
        if (!preferences.getBoolean("show_buttons", false)) {
            addBtn.setVisibility(View.GONE);
            useBtn.setVisibility(View.GONE);
        }

        // earliest date; not passed to the calendar below
        calendar.set(2019, Calendar.JANUARY, 1);
        CalendarDate minDate = new CalendarDate(calendar.getTime());

        infoText.setText(getResources().getString(R.string.txt_info, dateFormat.format(selectedDate.g())));
        infoText.setOnClickListener(new ItemClickListener(this));

        // Must follow the findViewById calls above, since updatePurchaseInfo() writes into
        // colorView and expireInfo.
        updatePurchaseInfo();

        calendarView = rootView.findViewById(R.id.calendar_view);
        calendarView.setupCalendar(
                selectedDate,
                null,
                null,
                CalendarView.e_2.NONE,
                new ArrayList<>(),
                Calendar.MONDAY,
                false
        );

        calendarView.setBackgroundColor(Color.WHITE);

        calendarView.setDateSelectionFilter(new DateHandler(this));

        // The listener returns a value in both branches, and days outside the allowed range return
        // without opening anything. E.g. with selectedDate 15 March and a current purchase bought
        // 1 March, days 1 to 15 March open the dialog while 28 February and 16 March do not.
        calendarView.setOnDateClickListener(d -> {

            /* Day options are available for dates not after the selected date and,
                if there is a current purchase, not before its purchase date */
            if (
                    d.compareTo(selectedDate) <= 0 &&
                            (currentPurchase == null ||
                                    d.getTimeInMillis() >= currentPurchase.datePurchased)
            ) {
                View optionsView = LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.dialog_day_options, null);
                RadioButton btnAddPurchase = optionsView.findViewById(R.id.rBtn_add_purchase);
                RadioButton btnAddVisit = optionsView.findViewById(R.id.rBtn_add_visit);
                RadioButton btnDelVisit = optionsView.findViewById(R.id.rBtn_delete_visit);
                RadioButton btnDelPurchase = optionsView.findViewById(R.id.rBtn_delete_purchase);

                // p is the purchase active on d and is passed to the add-visit listener, purchase
                // is one bought on d itself and is the one offered for deletion, and visit is the
                // visit recorded on d, if any.
                Purchase p = database.getActivePurchase(d.getTimeInMillis());
                final Purchase purchase = database.getPurchaseOnDate(d.getTimeInMillis());
                final Visit visit = database.getVisitOnDate(d.getTimeInMillis());

                // Adding a visit is hidden when no purchase is active on d, when its visits are
                // used up (visitsQty equals quantity), or when d already has a visit, so a day
                // never gets the option twice.
                if (p == null ||
                        p.getVisitsQty() == p.quantity ||
                        visit != null) {
                    btnAddVisit.setVisibility(View.GONE);
                }

                if (visit == null) {
                    btnDelVisit.setVisibility(View.GONE);
                }
                if (purchase == null) {
                    btnDelPurchase.setVisibility(View.GONE);
                }

                AlertDialog.Builder builderRegular = new AlertDialog.Builder(getContext());
                builderRegular.setView(optionsView);
                builderRegular.setTitle(d.toString());
                builderRegular.setCancelable(true);

                // The dialog is created before the option listeners so it can be passed to each of
                // them.
                AlertDialog alertDialog = builderRegular.create();
                btnAddPurchase.setOnClickListener(new DateSelectClickListener(this, d, alertDialog));
                btnAddVisit.setOnClickListener(new VisitAddClickListener(this, p, d, alertDialog));
                btnDelPurchase.setOnClickListener(new PurchaseDeleteClickListener(this, purchase, alertDialog));
                btnDelVisit.setOnClickListener(new VisitDeleteClickListener(this, visit, d, alertDialog));

                alertDialog.show();
                return null;
            }
            return null;
        });

        calendarView.setOnDateLongClickListener(DateCallback.INSTANCE);

        calendarView.setOnYearClickListener(IntegerCallback.INSTANCE);

        // VisitDatesLoader queries purchase and visit dates in its constructor, so that database
        // work runs here on the calling thread.
        calendarView.a(new VisitDatesLoader());
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = DatabaseHelper.getInstance(getContext());
        try {
            // The host activity must implement VisitsCallbacks; otherwise the cast fails and
            // creation stops with a ClassCastException.
            callbacks = (VisitsCallbacks) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        calendar = Calendar.getInstance();
        // selectedDate is the moment of creation and is the date used by the info text, the add
        // button and the use button.
        selectedDate = new CalendarDate(calendar.getTime());
        // requireNonNull throws if the fragment has no context yet.
        preferences = PreferenceManager.getDefaultSharedPreferences(Objects.requireNonNull(getContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                showPurchaseDialog(selectedDate.getTimeInMillis());
                break;
            case R.id.btn_use:
                // At least one visit must remain. Because remainingVisits is 0 whenever
                // currentPurchase is null, this check also guarantees currentPurchase is set on
                // the next line.
                if (remainingVisits - 1 >= 0) {
                Visit visit = new Visit(0, currentPurchase.id,
                        selectedDate.getTimeInMillis(), currentPurchase.colorUse);
                // A unique-constraint failure of this insert is shown with the
                // db_error_visit_already_exists text passed here.
                VisitSaveTask vst =
                        new VisitSaveTask(
                                database,
                                this,
                                visit,
                                "visit",
                                getResources().getString(R.string.db_error_visit_already_exists));
                vst.execute();
                }
                else showToast(getResources().getString(R.string.toast_there_are_zero_visits));
                break;
            default:
        }
    }

    /**
     * Called on the main thread by both save tasks; a negative id means the insert failed,
     * otherwise the purchase line and the host are refreshed.
     */
    @Override
    public void onRecordSaved(long id, String type, int quantity) {

        if (id < 0) {
            showToast(getResources().getString(R.string.db_error_didnt_save));

        } else {

            switch (type) {
                case "purchase":
                    break;
                case "visit":
                    break;
            }
            updatePurchaseInfo();
            callbacks.refresh();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the selected SpinnerItem's id: 0 for the prompt item, a parsed duration value, or
        // 12 for the year item.
        selectedMonth = ((SpinnerItem)monthSpinner.getSelectedItem()).id;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // nothing...
    }

    /**
     * Creates a purchase starting at the given time, either straight from saved defaults or
     * through a dialog.
     */
    private void showPurchaseDialog(final long selectedDate) {
        // Only when both same_quantity and same_duration are on are the stored quantity and
        // duration used without asking.
        if (preferences.getBoolean("same_quantity", false) &&
            preferences.getBoolean("same_duration", false)) {
            colorId = preferences.getInt("colorId", 0);
            String quantityStr = preferences.getString("purchase_quantity", null);
            String expirationStr = preferences.getString("purchase_expiration", null);
            // The shared calendar is reset here because onCreateView() and earlier calls leave it at other
            // times.
            calendar.setTimeInMillis(selectedDate);
            // E.g. purchase_expiration "3" on 10 January gives an expiration of 10 April; with no
            // stored value the expiration equals the purchase time.
            if (expirationStr != null) calendar.add(Calendar.MONTH, Integer.parseInt(expirationStr));
            // Quantity falls back to 4 when no purchase_quantity is stored; a non-numeric stored
            // value makes parseInt throw.
            int quantity = quantityStr != null ? Integer.parseInt(quantityStr) : 4;
            // colorId must be a valid index into both colour arrays, or the lookup throws.
            String colorBuy = getResources().getStringArray(R.array.colors_buy)[colorId];
            String colorUse = getResources().getStringArray(R.array.colors_use)[colorId];
            long expiration = calendar.getTimeInMillis();
            Purchase purchase = new Purchase(0, quantity, selectedDate, colorBuy,
                    colorUse, 0, expiration, "0");
            // With save_price on, the purchase is saved only from the price dialog; otherwise it
            // is checked and saved at once.
            if (preferences.getBoolean("save_price", false)) {
                Context context = getContext();
                final LinearLayout layout= new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 0, 30, 0);
                final EditText priceEdit = new EditText(getContext());
                layout.addView(priceEdit, params);
                AlertDialog.Builder priceDialogBuilder = new AlertDialog.Builder(getContext());
                priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                priceEdit.setEms(7);
                priceEdit.setGravity(Gravity.CENTER_HORIZONTAL);
                priceEdit.setHint(getResources().getString(R.string.dialog_purchase_amount));
                priceEdit.setFilters(new InputFilter[] {
                        new DecimalInputFilter(7, 2)
                });
                priceDialogBuilder.setView(layout);
                priceDialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_purchase_button_positive), new NegativeDialogClickListener(this));
                priceDialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_purchase_button_negative), new PositiveDialogClickListener(this));

                AlertDialog alertDialog = priceDialogBuilder.create();

                alertDialog.show();

                // The positive button exists only after show(). Setting its listener directly
                // sends the click to AmountSaveListener instead of the builder's listener, and the
                // dialog is no longer dismissed automatically on that click.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AmountSaveListener(this,
                        priceEdit, purchase, alertDialog));
            }
            else trySavePurchase(purchase);
        } else {
            // Otherwise the user enters quantity, duration and, optionally, price in the
            // dialog_purchase layout.
            View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_purchase, null);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setView(mView);

            dialogBuilder.setTitle(new CalendarDate(selectedDate).toString());

            List<SpinnerItem> spinnerItems = new ArrayList<>();

            String firstItem = getResources().getString(R.string.dialog_purchase_spinner_first_item);
            spinnerItems.add(new SpinnerItem(0, firstItem));
            // Every duration_values entry except the last becomes a month item whose id is the
            // parsed value and whose caption counts i + 1 months, e.g. index 0 gets a one-month
            // caption.
            for (int i = 0; i < getResources().getStringArray(R.array.duration_values).length -1; i++) {
                int id = Integer.parseInt(getResources().getStringArray(R.array.duration_values)[i]);
                int duration = i + 1;
                String caption = getResources().getQuantityString(R.plurals.plurals_array_months, duration, duration);
                spinnerItems.add(new SpinnerItem(id, caption));
            }

            String year = getResources().getString(R.string.preference_duration_year);
            // The last duration_values entry is left out of the loop and this year item with id 12
            // is added instead.
            spinnerItems.add(new SpinnerItem(12, year));

            TextInputLayout priceLayout = mView.findViewById(R.id.dialog_purchase_textLayout_price);
            // The price field is hidden unless save_price is on.
            if (!preferences.getBoolean("save_price", false)) priceLayout.setVisibility(View.GONE);

            final TextInputEditText quantityEdit = mView.findViewById(R.id.dialog_purchase_input_quantity);
            final TextInputEditText priceEdit = mView.findViewById(R.id.dialog_purchase_input_price);
            priceEdit.setFilters(new InputFilter[] {
                    new DecimalInputFilter(7, 2)
            });
            monthSpinner = mView.findViewById(R.id.dialog_purchase_select_months);
            monthSpinner.setAdapter(new SpinnerItemAdapter(getContext(), spinnerItems));
            // Each selection updates selectedMonth through onItemSelected().
            monthSpinner.setOnItemSelectedListener(this);

            // Not cancelable, so back and outside taps do nothing and only the negative button
            // closes the dialog without saving; the positive button gets no listener from the
            // builder.
            dialogBuilder
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.dialog_purchase_button_positive), null)
                    .setNegativeButton(getResources().getString(R.string.dialog_purchase_button_negative), (dialog, which) -> dialog.cancel());

            AlertDialog alertDialog = dialogBuilder.create();
            // The dialog, its inputs and the purchase time are handed to
            // PurchaseDialogShowListener, which runs once the dialog is shown.
            alertDialog.setOnShowListener(new PurchaseDialogShowListener(this,
                    alertDialog, quantityEdit, selectedDate, priceEdit));
            alertDialog.show();
        }
    }

    /**
     * Checks the new purchase against currentPurchase and, if it is accepted, advances the stored
     * colour index and starts PurchaseSaveTask; returns true once the task is started, not when
     * the row is saved.
     */
    private boolean trySavePurchase(final Purchase purchase) {
        boolean result = true;
        // With no current purchase every purchase is accepted. Otherwise the branches are checked
        // in order: for a current purchase from 1 Jan to 1 Apr, a new one from 1 Feb to 1 Mar is
        // refused as inside it, 1 Dec to 1 Mar is refused as current_exists, 1 Feb to 1 May is
        // accepted, and 1 Dec to 1 May, or 1 Jan to 1 May, falls to the last branch and is
        // refused.
        if (currentPurchase != null) {
            if (purchase.datePurchased >= currentPurchase.datePurchased &&
                    purchase.expiration <= currentPurchase.expiration) {
                result = false;
                showToast(getResources().getString(R.string.new_is_inside_current));
            } else if (purchase.datePurchased <= currentPurchase.datePurchased &&
                    purchase.expiration <= currentPurchase.expiration) {
                result = false;
                showToast(getResources().getString(R.string.current_exists));
            } else if (purchase.datePurchased > currentPurchase.datePurchased &&
                    purchase.expiration >= currentPurchase.expiration) {
                result = true;
            } else {
                result = false;
                showToast(getResources().getString(R.string.current_is_inside_new));
            }
        }
        if (result) {
            // Rotates the stored colour index through 0 to 11: colorId 5 stores 6 and 11 stores 0,
            // while any other value leaves the preference unchanged. The field itself is not
            // changed here.
            if (colorId >= 0 && colorId < 11) preferences.edit().putInt("colorId", colorId + 1).apply();
            else if (colorId == 11) preferences.edit().putInt("colorId", 0).apply();

            PurchaseSaveTask pst = new PurchaseSaveTask(database, this, purchase, "purchase");
            pst.execute();
            return true;
        }
        return false;
    }

    /**
     * Also used by the save tasks, which cast their callback to VisitsFragment to reach it.
     */
    public void showToast(String text) {
        Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
        // A toast has no view of its own from target 30 on; only an old-style one is coloured.
        View view = toast.getView();
        if (view != null) {
            // Tints the toast's existing background drawable with toastBg and sets its message
            // text to toastFg.
            view.getBackground().setColorFilter(getResources().getColor(R.color.toastBg, null), PorterDuff.Mode.SRC_IN);
            TextView textView = view.findViewById(android.R.id.message);
            textView.setTextColor(getResources().getColor(R.color.toastFg, null));
        }
        toast.show();
    }

    /**
     * Package-level static accessors let the listener classes built in this fragment read and
     * change its private state.
     */
    static CalendarView getCalendarView(VisitsFragment fragment) { return fragment.calendarView; }
    static CalendarDate getSelectedDate(VisitsFragment fragment) { return fragment.selectedDate; }
    static void showPurchaseDialogFor(VisitsFragment fragment, long date) { fragment.showPurchaseDialog(date); }
    static boolean trySavePurchaseOf(VisitsFragment fragment, Purchase purchase) { return fragment.trySavePurchase(purchase); }
    static DatabaseHelper getDatabase(VisitsFragment fragment) { return fragment.database; }
    static VisitsCallbacks getCallbacks(VisitsFragment fragment) { return fragment.callbacks; }
    static int getRemainingVisits(VisitsFragment fragment) { return fragment.remainingVisits; }
    static int getSelectedMonth(VisitsFragment fragment) { return fragment.selectedMonth; }
    static Calendar getCalendar(VisitsFragment fragment) { return fragment.calendar; }
    static void setColorId(VisitsFragment fragment, int colorId) { fragment.colorId = colorId; }
    static int getColorId(VisitsFragment fragment) { return fragment.colorId; }
    static SharedPreferences getPreferences(VisitsFragment fragment) { return fragment.preferences; }
    static void ignoreDate(CalendarDate date) { }
    static void ignoreInteger(Integer year) { }

    /**
     * As an inner class it reads the enclosing fragment's database, so the fragment's onCreate()
     * must have run first. It fills the inherited purchaseDates and visitDates fields once, at
     * construction.
     */
    public class VisitDatesLoader extends f.a.a.b.a_2 {

        public VisitDatesLoader() {
            purchaseDates = database.getPurchaseDates();

            final SQLiteDatabase db = database.getReadableDatabase();
            List<CalendarDate> result = new ArrayList<>();

            // DISTINCT returns each stored visit_date value once; with no rows, visitDates becomes
            // an empty list.
            String sql = "SELECT DISTINCT visit_date FROM visit";
            Cursor cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    result.add(new CalendarDate(cursor.getLong(cursor.getColumnIndex("visit_date"))));
                }
                while (cursor.moveToNext());
            }

            // Only the cursor is closed; the readable database is left open.
            cursor.close();

            visitDates = result;
        }
    }

    /**
     * Inserts one purchase off the main thread and reports the outcome on the main thread.
     */
    private static class PurchaseSaveTask extends AsyncTask<Void, Void, Long> {

        private SaveCallback callback;
        private String type;
        private String errorMessage = "";
        private Purchase purchase;
        private DatabaseHelper database;

        PurchaseSaveTask(DatabaseHelper databaseHelper, SaveCallback handler, Purchase purchase, String type) {
            this.callback = handler;
            this.database = databaseHelper;
            this.purchase = purchase;
            this.type = type;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            try {
                // Returns the new row id; either catch records the exception text and falls
                // through to -1.
                return database.insertPurchase(purchase);
            } catch (SQLiteConstraintException ex) {
                errorMessage = ex.toString();
            } catch (SQLException ex) {
                errorMessage = ex.toString();
            }
            return - 1L;
        }

        @Override
        protected void onPostExecute(Long id) {
            if (callback != null) {
                // errorMessage stays empty on success, so a successful insert reaches
                // onRecordSaved(). An error whose text contains neither string also reaches it,
                // with id -1, which onRecordSaved() reports as not saved. Both toast branches cast
                // the callback to VisitsFragment, so the callback must be one.
                if (errorMessage.contains("UNIQUE constraint failed")) {
                    ((VisitsFragment)callback).showToast("Record already exists.");
                } else if (errorMessage.contains("SQLiteException")) {
                    ((VisitsFragment)callback).showToast("Database error");
                } else callback.onRecordSaved(id, type, purchase.quantity);
            }
        }
    }

    /**
     * Inserts one visit off the main thread; after a successful insert it recounts that purchase's
     * visits before notifying the callback.
     */
    static class VisitSaveTask extends AsyncTask<Void, Void, Long> {

        private SaveCallback callback;
        private DatabaseHelper database;
        private Visit visit;
        private String errorText;

        private String type;
        private String errorMessage = "";

        VisitSaveTask(DatabaseHelper databaseHelper, SaveCallback handler, Visit visit, String type, String errorText) {
            this.callback = handler;
            this.database = databaseHelper;
            this.visit = visit;
            this.type = type;
            this.errorText = errorText;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            try {
                return database.insertVisit(visit);
            } catch (SQLiteConstraintException ex) {
                errorMessage = ex.toString();
            } catch (SQLException ex) {
                errorMessage = ex.toString();
            }
            return - 1L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            if (callback != null) {
                // A unique-constraint failure shows the errorText the caller supplied.
                if (errorMessage.contains("UNIQUE constraint failed")) {
                    ((VisitsFragment)callback).showToast(errorText);
                } else if (errorMessage.contains("SQLiteException")) {
                    ((VisitsFragment)callback).showToast("Database error");
                } else {

                    int purchaseId = visit.purchaseId;

                    SQLiteDatabase db = database.getWritableDatabase();

                    // Sets visits_qty to the number of visit rows for the purchase, so it matches
                    // the table after the insert. This runs in onPostExecute, on the main thread,
                    // and also runs when an unmatched error left the id at -1.
                    String sql = "UPDATE purchase " +
                            "SET visits_qty = (" +
                            "SELECT count(_id) " +
                            "FROM visit " +
                            "WHERE purchase_id = " +
                            purchaseId +
                            ") WHERE _id = " + purchaseId;
                    db.execSQL(sql);

                    // Quantity 1 reports a single visit; onRecordSaved() then re-reads the
                    // purchase and shows the new remaining count.
                    callback.onRecordSaved(aLong, type, 1);
                }
            }
        }

    }
}
