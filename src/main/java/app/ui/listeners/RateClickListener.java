package app.ui.listeners;

import androidx.preference.Preference;

import de.garsalio.warreport.SettingsFragment;

/**
 * Opens the application store page, the same way as the rate dialog's rate button.
 */
public final class RateClickListener implements Preference.OnPreferenceClickListener {
    // class members
    
    public final SettingsFragment fragment;
    
    // constructors

    public RateClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    // public methods
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // RateAppClickListener uses neither the dialog nor the button, so none is passed.
        new RateAppClickListener(fragment).onClick(null, 0);
        return true;
    }
}
