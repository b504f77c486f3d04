package app.purchases;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;

/**
 * Keeps durationPref and quantityPref in step with the keys purchase_expiration and
 * purchase_quantity.
 */
public class SettingsFragment extends b.q.t implements SharedPreferences.OnSharedPreferenceChangeListener {

    public ListPreference durationPref;
    public EditTextPreference quantityPref;


    @Override
    public void I() {
        // Unregisters here, so changes are tracked only between J and I.
        super.I();
        R().q()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void J() {
        // Refreshes both preferences first, because changes made while unregistered were not seen.
        super.J();
        durationPref.a(durationPref.R());
        quantityPref.a((CharSequence) quantityPref.R());
        R().q()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("purchase_expiration")) {
            durationPref.a(durationPref.R());
        }
        if (key.equals("purchase_quantity")) {
            quantityPref.a((CharSequence) quantityPref.R());
        }

    }

}
