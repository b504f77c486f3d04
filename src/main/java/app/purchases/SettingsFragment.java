/*
 * Preference screen for the purchase expiration and purchase quantity settings, whose summaries
 * show the current choices. Summaries are set in onResume. A shared-preference listener,
 * registered in onResume and removed in onPause, then keeps them current.
 */
package app.purchases;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import net.mynetservice.visitslog.R;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    public ListPreference durationPref;
    public EditTextPreference quantityPref;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        durationPref = findPreference("purchase_expiration");
        quantityPref = findPreference("purchase_quantity");
    }

    @Override
    public void onPause() {
        // Unregisters here, so changes are tracked only between onResume and onPause.
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list summary shows the label of the selected entry, while the text preference shows
        // its raw text.
        durationPref.setSummary(durationPref.getEntry());
        quantityPref.setSummary(quantityPref.getText());
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these two keys update a summary; changes to any other key do nothing.
        if (key.equals("purchase_expiration")) {
            durationPref.setSummary(durationPref.getEntry());
        }
        if (key.equals("purchase_quantity")) {
            quantityPref.setSummary(quantityPref.getText());
        }

    }

}
