/*
 * Robolectric tests of the calendar screen and of the database queries behind it. setUp closes and
 * drops the shared database and makes AsyncTasks run inline. It also loads the default preferences
 * and computes today in CalendarDate millis. Helpers write purchases and visits straight to the
 * database, move the calendar and tap day cells, and read the dialogs that open. Most tests seed
 * rows before start() so the screen reads them when it is built. Others drive the dialogs and
 * buttons and then check the database and the info lines.
 */
package app.purchases;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import net.mynetservice.visitslog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.cleverpumpkin.calendar.CalendarDate;
import ru.cleverpumpkin.calendar.CalendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar screen's jobs, run from MainActivity on rows entered here. */
@RunWith(RobolectricTestRunner.class)
public class VisitsScreenTest {
    /**
     * Milliseconds in one day; tests build their dates as offsets from today with it.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Context context;
    private SharedPreferences preferences;
    private MainActivity activity;
    private long today;

    @Before
    public void setUp() {
        // The close comes first because once instance is null the previous helper can no longer be
        // reached to close it.
        if (DatabaseHelper.instance != null) DatabaseHelper.instance.close();
        DatabaseHelper.instance = null;
        // Background work then runs on the calling thread as soon as a task executes, so a click's
        // database write is done when the click returns. Any handling posted back to the main
        // looper still needs idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Today in CalendarDate millis, the form in which the calendar tags its day cells and the
        // tests compare stored dates.
        today = new CalendarDate(System.currentTimeMillis()).getTimeInMillis();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the main looper tasks due within the next 100 ms, including delayed posts and not
        // only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private VisitsFragment fragment() {
        return (VisitsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private <T extends View> T view(int id) {
        return fragment().requireView().findViewById(id);
    }

    private DatabaseHelper db() {
        return DatabaseHelper.getInstance(context);
    }

    private static long day(long millis) {
        return new CalendarDate(millis).getTimeInMillis();
    }

    /**
     * Calendar.add clamps at month end: for example, January 31 plus one month gives the last day
     * of February.
     */
    private long monthsLater(long date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    private static Purchase newPurchase(long from, long to, int quantity) {
        // Both dates pass through day(), so they match the values the screen and database use.
        return new Purchase(0, quantity, day(from), "#E53935", "#EF9A9A", 0, day(to), "0");
    }

    private int purchase(long from, long to, int quantity) {
        // Writes straight to the database, skipping the screen's checks, and returns the new row
        // id as an int for visit().
        return (int) db().insertPurchase(newPurchase(from, to, quantity));
    }

    private void visit(int purchaseId, long date) {
        db().insertVisit(new Visit(0, purchaseId, day(date), "#EF9A9A"));
        // visits_qty is raised by hand so that the purchase's counter matches its visit rows, as
        // it does after a visit is added from the screen.
        db().getWritableDatabase().execSQL("UPDATE purchase SET visits_qty = visits_qty + 1 WHERE _id = ?",
                new Object[] {purchaseId});
    }

    private long count(String table) {
        return DatabaseUtils.queryNumEntries(db().getReadableDatabase(), table);
    }

    private long number(String sql, Object... args) {
        String[] strings = new String[args.length];
        // longForQuery binds only strings, so each argument is passed as its string form.
        for (int i = 0; i < args.length; i++) strings[i] = String.valueOf(args[i]);
        return DatabaseUtils.longForQuery(db().getReadableDatabase(), sql, strings);
    }

    /** Taps the day on the calendar (shown at its month) and returns the dialog that opened, if any. */
    private AlertDialog tapDay(long date) {
        CalendarView calendarView = view(R.id.calendar_view);
        calendarView.b(new CalendarDate(date));
        // Cells are tagged with their day's millis, so the lookup uses the day() form. It finds a
        // cell only while that month is shown, as infoLineReturnsTheCalendarToToday shows.
        calendarView.findViewWithTag(day(date)).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog from an earlier tap would still be the latest one, so only a showing
        // dialog counts; null means the tap opened nothing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void choose(AlertDialog options, int id) {
        options.findViewById(id).performClick();
        idle();
    }

    private static boolean shown(AlertDialog options, int id) {
        // Options that the day does not allow stay in the layout but are hidden, so the check is
        // on visibility, not presence.
        return options.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String string(int id) {
        return context.getString(id);
    }

    @Test
    public void showsTodayItsActivePurchaseAndMarkedDays() {
        int id = purchase(today - 2 * DAY, today + 10 * DAY, 5);
        visit(id, today - DAY);
        start();

        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
        assertEquals(context.getString(R.string.txt_info, format.format(today)), text(R.id.txt_info));
        // Five visits with one used gives 4 visits left, ending on the day ten days ahead.
        assertEquals("4 visits left until " + format.format(day(today + 10 * DAY)), text(R.id.purchase_expire_info));
        View color = view(R.id.current_purchase_color);
        assertEquals(View.VISIBLE, color.getVisibility());
        assertEquals(Color.parseColor("#E53935"), ((ColorDrawable) color.getBackground()).getColor());

        // A loader built from the fragment exposes the dates the calendar marks.
        VisitsFragment.VisitDatesLoader loader = fragment().new VisitDatesLoader();
        // Only the purchase's start day is listed, not every day up to its expiry.
        assertEquals(List.of(day(today - 2 * DAY)), millis(loader.purchaseDates));
        assertEquals(List.of(day(today - DAY)), millis(loader.visitDates));
    }

    private static List<Long> millis(List<CalendarDate> dates) {
        List<Long> result = new ArrayList<>();
        for (CalendarDate date : dates) result.add(date.getTimeInMillis());
        return result;
    }

    @Test
    public void infoLineReturnsTheCalendarToToday() {
        start();
        CalendarView calendarView = view(R.id.calendar_view);
        calendarView.b(new CalendarDate(monthsLater(today, -3)));
        // Three months back, today's cell is not on screen; tapping the info line brings it back.
        assertNull(calendarView.findViewWithTag(today));

        view(R.id.txt_info).performClick();
        assertNotNull(calendarView.findViewWithTag(today));
    }

    @Test
    public void dayOptionsOfferOnlyWhatTheDayAllows() {
        int id = purchase(today - 2 * DAY, today + 10 * DAY, 2);
        visit(id, today - DAY);
        start();

        // Tomorrow lies inside the purchase yet opens nothing, and so does the day before the
        // purchase starts.
        assertNull(tapDay(today + DAY));
        assertNull(tapDay(today - 3 * DAY));

        // The start day allows adding a purchase or a visit and deleting the purchase, but has no
        // visit to delete.
        AlertDialog purchaseDay = tapDay(today - 2 * DAY);
        assertTrue(shown(purchaseDay, R.id.rBtn_add_purchase));
        assertTrue(shown(purchaseDay, R.id.rBtn_add_visit));
        assertFalse(shown(purchaseDay, R.id.rBtn_delete_visit));
        assertTrue(shown(purchaseDay, R.id.rBtn_delete_purchase));
        purchaseDay.dismiss();

        // On a day with a visit, only deleting that visit is offered among these three; the
        // purchase can be deleted only from its start day.
        AlertDialog visitDay = tapDay(today - DAY);
        assertFalse(shown(visitDay, R.id.rBtn_add_visit));
        assertTrue(shown(visitDay, R.id.rBtn_delete_visit));
        assertFalse(shown(visitDay, R.id.rBtn_delete_purchase));
    }

    @Test
    public void purchaseDialogChecksItsFieldsThenSaves() {
        start();
        choose(tapDay(today), R.id.rBtn_add_purchase);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText quantity = dialog.findViewById(R.id.dialog_purchase_input_quantity);
        // With no preferences set, the price field is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_purchase_textLayout_price).getVisibility());

        // First the empty quantity, then the duration that was never chosen, each bring the
        // not-filled toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(string(R.string.toast_not_completely_filled), ShadowToast.getTextOfLatestToast());
        quantity.setText("5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(string(R.string.toast_not_completely_filled), ShadowToast.getTextOfLatestToast());

        ((Spinner) dialog.findViewById(R.id.dialog_purchase_select_months)).setSelection(3);
        idle();
        // Spinner position 3 gives the three-month expiry checked below. A quantity of 0 is
        // refused with its own toast and saves nothing.
        quantity.setText("0");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(string(R.string.toast_must_be_greater_0), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("purchase"));

        quantity.setText("8");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Purchase saved = db().getPurchaseOnDate(today);
        assertEquals(8, saved.quantity);
        assertEquals(day(monthsLater(today, 3)), saved.expiration);
        // The stored colorId moves from 0 to 1 once a purchase is saved.
        assertEquals(1, preferences.getInt("colorId", 0));
        assertTrue(text(R.id.purchase_expire_info).startsWith("8 visits left"));
    }

    @Test
    public void shortcutUsesStoredQuantityAndDurationAndAsksThePrice() {
        // With these flags the add button opens only an amount prompt. Quantity 6, the 2-month
        // duration and the colour at index 11 are all taken from preferences.
        preferences.edit().putBoolean("same_quantity", true).putBoolean("same_duration", true)
                .putBoolean("save_price", true).putBoolean("show_buttons", true)
                .putString("purchase_quantity", "6").putString("purchase_expiration", "2")
                .putInt("colorId", 11).commit();
        start();
        view(R.id.btn_add).performClick();
        idle();
        AlertDialog amount = ShadowAlertDialog.getLatestAlertDialog();
        amount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(string(R.string.toast_amount_not_entered), ShadowToast.getTextOfLatestToast());

        ((EditText) ((LinearLayout) shadowOf(amount).getView()).getChildAt(0)).setText("12.5");
        // The amount 12.5 is accepted. The stored price times 10, read as a long, is 125, and
        // dividing by 10 gives 12.
        amount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(amount.isShowing());
        Purchase saved = db().getPurchaseOnDate(today);
        assertEquals(6, saved.quantity);
        assertEquals(day(monthsLater(today, 2)), saved.expiration);
        assertEquals(context.getResources().getStringArray(R.array.colors_buy)[11], saved.colorBuy);
        assertEquals(12, number("SELECT price_purchased * 10 FROM purchase WHERE _id = ?", saved.id) / 10);
        // After the colour at index 11 is used, the stored colorId is 0.
        assertEquals(0, preferences.getInt("colorId", -1));
    }

    @Test
    public void trySavePurchaseDecidesOverlapsWithTheCurrentPurchase() {
        purchase(today - 10 * DAY, today + 20 * DAY, 5);
        start();
        VisitsFragment fragment = fragment();
        // The current purchase runs from 10 days back to 20 days ahead. Each row is a refused
        // range with the toast it should give. The first lies inside the current purchase, the
        // second starts before and ends inside it, and the third encloses it.
        long[][] refused = {
                {today - 5 * DAY, today + 10 * DAY, R.string.new_is_inside_current},
                {today - 20 * DAY, today + 10 * DAY, R.string.current_exists},
                {today - 20 * DAY, today + 30 * DAY, R.string.current_is_inside_new}};
        for (long[] c : refused) {
            assertFalse(VisitsFragment.trySavePurchaseOf(fragment, newPurchase(c[0], c[1], 5)));
            assertEquals(string((int) c[2]), ShadowToast.getTextOfLatestToast());
        }
        // A range that starts inside the current purchase and ends after it is accepted. After
        // idling, two purchases exist.
        assertTrue(VisitsFragment.trySavePurchaseOf(fragment, newPurchase(today - 5 * DAY, today + 30 * DAY, 5)));
        idle();
        assertEquals(2, count("purchase"));
    }

    @Test
    public void visitFromDayOptionsIsSavedAndCounted() {
        int id = purchase(today - 2 * DAY, today + 10 * DAY, 2);
        start();
        // Yesterday lies inside a two-visit purchase. Adding a visit stores the row and sets
        // visits_qty to 1, so 2 minus 1 leaves 1 visit, in the singular.
        choose(tapDay(today - DAY), R.id.rBtn_add_visit);
        assertNotNull(db().getVisitOnDate(day(today - DAY)));
        assertEquals(1, number("SELECT visits_qty FROM purchase WHERE _id = ?", id));
        assertTrue(text(R.id.purchase_expire_info).startsWith("1 visit left"));
    }

    @Test
    public void useButtonAddsOneVisitADay() {
        preferences.edit().putBoolean("show_buttons", true).commit();
        start();
        // With no purchase, the expiry line is hidden and the use button only shows the
        // zero-visits toast.
        assertEquals(View.GONE, view(R.id.purchase_expire_info).getVisibility());
        view(R.id.btn_use).performClick();
        assertEquals(string(R.string.toast_there_are_zero_visits), ShadowToast.getTextOfLatestToast());

        int id = purchase(today - 2 * DAY, today + 10 * DAY, 3);
        // The purchase is inserted after start, so refresh() rebuilds the calendar to pick it up.
        activity.refresh();
        idle();
        view(R.id.btn_use).performClick();
        idle();
        assertEquals(1, number("SELECT visits_qty FROM purchase WHERE _id = ?", id));
        // Three visits minus today's one leaves 2.
        assertTrue(text(R.id.purchase_expire_info).startsWith("2 visits left"));

        // A second tap on the same day is refused and adds no visit row.
        view(R.id.btn_use).performClick();
        idle();
        assertEquals(string(R.string.db_error_visit_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("visit"));
    }

    @Test
    public void deleteVisitRemovesItAndLowersTheCount() {
        int id = purchase(today - 2 * DAY, today + 10 * DAY, 3);
        visit(id, today - DAY);
        visit(id, today);
        start();
        // Two of three visits are used. Deleting yesterday's lowers visits_qty from 2 to 1,
        // leaving 2 visits.
        choose(tapDay(today - DAY), R.id.rBtn_delete_visit);
        assertNull(db().getVisitOnDate(day(today - DAY)));
        assertEquals(1, count("visit"));
        assertEquals(1, number("SELECT visits_qty FROM purchase WHERE _id = ?", id));
        assertTrue(text(R.id.purchase_expire_info).startsWith("2 visits left"));
    }

    @Test
    public void deletePurchaseRemovesItAndItsVisitsOnly() {
        int old = purchase(today - 60 * DAY, today - 30 * DAY, 3);
        visit(old, today - 40 * DAY);
        int id = purchase(today - 2 * DAY, today + 10 * DAY, 3);
        visit(id, today - DAY);
        start();
        // Deleting from the current purchase's start day also removes its visit. The older
        // purchase and its visit 40 days back stay.
        choose(tapDay(today - 2 * DAY), R.id.rBtn_delete_purchase);
        assertEquals(1, count("purchase"));
        assertEquals(1, count("visit"));
        assertNotNull(db().getVisitOnDate(day(today - 40 * DAY)));
        assertEquals(View.GONE, view(R.id.purchase_expire_info).getVisibility());
    }

    @Test
    public void activePurchaseRangeIsInclusiveOldestFirstAndSkipsUsedUp() {
        // The two purchases overlap from 5 days back to 10 days ahead; both end days count as
        // inside a range.
        int first = purchase(today - 10 * DAY, today + 10 * DAY, 1);
        purchase(today - 5 * DAY, today + 20 * DAY, 1);
        // Where both purchases cover a day, the older one is active.
        assertEquals(first, db().getActivePurchase(day(today - 10 * DAY)).id);
        assertEquals(first, db().getActivePurchase(day(today + 10 * DAY)).id);
        assertNull(db().getActivePurchase(day(today - 11 * DAY)));
        assertNull(db().getActivePurchase(day(today + 21 * DAY)));

        // Marking the first purchase's one visit as used up makes the second purchase active
        // today.
        ContentValues usedUp = new ContentValues();
        usedUp.put("visits_qty", 1);
        db().getWritableDatabase().update("purchase", usedUp, "_id = ?", new String[] {String.valueOf(first)});
        assertEquals(day(today - 5 * DAY), db().getActivePurchase(today).datePurchased);
    }

    @Test
    public void decimalInputFilterAllowsSixDigitsAndTwoDecimals() {
        DecimalInputFilter filter = new DecimalInputFilter(7, 2);
        // filter returns null to keep the typed text and an empty string to drop it. A digit after
        // 123456 is kept, but another after 1234567 is dropped. A second decimal after 12.3 is
        // kept, but a third after 12.34 is dropped.
        assertNull(filter.filter("4", 0, 1, new SpannableString("123456"), 6, 6));
        assertEquals("", filter.filter("4", 0, 1, new SpannableString("1234567"), 7, 7));
        assertNull(filter.filter("4", 0, 1, new SpannableString("12.3"), 4, 4));
        assertEquals("", filter.filter("4", 0, 1, new SpannableString("12.34"), 5, 5));
    }
}
