/*
 * Handles a toggle of the analytics switch. It builds one SELECT_CONTENT event bundle, checks or
 * unchecks the switch, stores the flag under MainActivity.ANALYTICS_PREF_KEY and logs the event
 * through Firebase Analytics. When switching off, the event is logged before the stored flag is
 * cleared; when switching on, it is logged after the flag is set.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.garsalio.warreport.MainActivity;
import de.garsalio.warreport.SettingsFragment;

public final class AnalyticsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    // class members
    
    public final SettingsFragment fragment;

    public final SwitchPreference switchPreference;
    public final SharedPreferences preferences;
    
    // constructors

    public AnalyticsPreferenceChangeListener(SettingsFragment fragment, SwitchPreference switchPreference, SharedPreferences preferences) {
        this.fragment = fragment;
        this.switchPreference = switchPreference;
        this.preferences = preferences;
    }

    // public methods

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // value must be a Boolean; the cast throws on another type, and unboxing throws on null.
        boolean newValue = (boolean) value;
        // Both log calls below share this bundle. Its VALUE entry carries the new state, so on and
        // off events can be told apart.
        Bundle bundle = new Bundle();
        bundle.putString(
                FirebaseAnalytics.Param.ITEM_ID,
                "analytics_preference"
        );
        bundle.putString(
                FirebaseAnalytics.Param.ITEM_NAME,
                "Analytics Preference"
        );
        bundle.putString(
                FirebaseAnalytics.Param.CONTENT_TYPE,
                "SwitchPreference"
        );
        bundle.putBoolean(
                FirebaseAnalytics.Param.VALUE,
                newValue
        );

        // Switching off logs here, before the flag is written and the switch is updated.
        if (!newValue) {
            FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent(
                    FirebaseAnalytics.Event.SELECT_CONTENT,
                    bundle
            );
        }
        // The switch is synced by hand, and returning true at the end also lets the preference
        // apply the value.
        switchPreference.setChecked(newValue);
        // apply writes asynchronously. The flag goes into the SharedPreferences passed at
        // construction, under MainActivity.ANALYTICS_PREF_KEY.
        preferences.edit().putBoolean(
                MainActivity.ANALYTICS_PREF_KEY,
                newValue
        ).apply();
        // Switching on logs only here, after the flag has been stored, so exactly one event is
        // sent per change.
        if (newValue) {
            FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent(
                    FirebaseAnalytics.Event.SELECT_CONTENT,
                    bundle
            );
        }
        return true;
    }
}
