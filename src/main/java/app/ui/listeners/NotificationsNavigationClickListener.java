package app.ui.listeners;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.Preference;

import de.garsalio.warreport.R;
import de.garsalio.warreport.SettingsFragment;

public final class NotificationsNavigationClickListener implements Preference.OnPreferenceClickListener {
    // class members
    
    public final SettingsFragment fragment;
    
    // constructors

    public NotificationsNavigationClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
    
    // public methods
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        NavController navController = Navigation.findNavController(fragment.requireView());
        // Navigates only when the current destination is non-null and its id is the settings destination; otherwise the
        // click is still reported handled.
        if (navController.getCurrentDestination() != null) {
            if (navController.getCurrentDestination().getId() == R.id.navigation_settings) {
                navController.navigate(R.id.notificationsAction, null, null);
            }
        }
        return true;
    }
}
