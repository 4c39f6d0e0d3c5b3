/*
 * Passes a change of the language list to SettingsFragment.changeLanguage, together with the
 * ListPreference and SharedPreferences this listener was created with, and then accepts the
 * change. The language logic itself lives in the fragment; this class only ties those objects to
 * the callback.
 */
package app.ui.listeners;

import android.content.SharedPreferences;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import de.garsalio.warreport.SettingsFragment;

public final class LanguagePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    // class members
    
    public final SettingsFragment fragment;

    public final ListPreference listPreference;
    public final SharedPreferences preferences;
    
    // constructors

    public LanguagePreferenceChangeListener(
            SettingsFragment fragment, ListPreference listPreference, SharedPreferences preferences
    ) {
        this.fragment = fragment;
        this.listPreference = listPreference;
        this.preferences = preferences;
    }
    
    // public methods

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.changeLanguage(
                listPreference,
                preferences,
                preference,
                newValue
        );
        // Returning true lets the preference store newValue, which happens only after
        // changeLanguage has returned.
        return true;
    }
}
