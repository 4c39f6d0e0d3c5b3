/*
 * Forwards a change of the notification frequency list to
 * NotificationsFragment.onListPreferenceChange, along with the ListPreference given at
 * construction. It then accepts the change so the preference stores the new value.
 */
package app.ui.listeners;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import de.garsalio.warreport.NotificationsFragment;

public final class NotificationFrequencyPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    // class members
    
    public final NotificationsFragment fragment;
    public final ListPreference listPreference;
    
    // constructors

    public NotificationFrequencyPreferenceChangeListener(
            NotificationsFragment fragment, ListPreference listPreference
    ) {
        this.fragment = fragment;
        this.listPreference = listPreference;
    }

    // public methods

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The fragment's handler runs before the new value is stored, because storing happens only
        // after this method returns true.
        fragment.onListPreferenceChange(
                listPreference,
                preference,
                newValue
        );
        return true;
    }
}
