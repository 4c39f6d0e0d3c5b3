/*
 * Routes changes of the notification preferences to
 * NotificationsFragment.onNotificationsPreferenceChange. It hands over the switch and the rule and
 * frequency lists so the handler can work on all three together, and it always accepts the change.
 */
package app.ui.listeners;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import de.garsalio.warreport.NotificationsFragment;

public final class NotificationsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    // class members
    
    public final NotificationsFragment fragment;

    /**
     * These three references are fixed at construction and passed unchanged on every call.
     */
    public final SwitchPreferenceCompat switchPreference;
    public final ListPreference ruleListPreference;
    public final ListPreference frequencyListPreference;
    
    // constructors

    public NotificationsPreferenceChangeListener(
            NotificationsFragment fragment, SwitchPreferenceCompat switchPreference, ListPreference rulePreference, 
            ListPreference frequencyPreference
    ) {
        this.fragment = fragment;

        this.switchPreference = switchPreference;
        this.ruleListPreference = rulePreference;
        this.frequencyListPreference = frequencyPreference;
    }

    // public methods

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // preference is whichever preference fired; the three fields let the handler reach the
        // other two.
        fragment.onNotificationsPreferenceChange(
                switchPreference,
                ruleListPreference,
                frequencyListPreference,
                preference,
                newValue
        );
        // Returning true means the new value is stored whatever the handler did.
        return true;
    }
}
