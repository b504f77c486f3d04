/*
 * Checks the settings screen against the default shared preferences and its effect on the
 * calendar. Stored values for duration (6) and quantity (8) must show as the summaries, and new
 * values must update the summaries at once. After the show_buttons switch is turned on, going back
 * must show the calendar's add and use buttons.
 */
package app.purchases;

import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import net.mynetservice.visitslog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowStoredChoicesAndTakeEffectOnTheCalendar() {
        DatabaseHelper.instance = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Written with commit() before the settings screen opens, so the fragment finds these
        // values when it builds its preferences.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("purchase_expiration", "6").putString("purchase_quantity", "8").commit();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The duration summary adds a unit to the month count; the quantity summary is the bare
        // number.
        assertEquals("6 months", settings.durationPref.getSummary().toString());
        assertEquals("8", settings.quantityPref.getSummary().toString());

        settings.durationPref.setValue("3");
        settings.quantityPref.setText("10");
        ((SwitchPreferenceCompat) settings.findPreference("show_buttons")).setChecked(true);
        // The summaries follow the new values immediately, without the screen being reopened.
        assertEquals("3 months", settings.durationPref.getSummary().toString());
        assertEquals("10", settings.quantityPref.getSummary().toString());

        // Back pops the entry that show() pushed. The restored calendar shows both buttons because
        // show_buttons is now on.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View calendar = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).requireView();
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.btn_use).getVisibility());
    }
}
