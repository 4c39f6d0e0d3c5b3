package app.ui.listeners;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.Preference;

import de.garsalio.warreport.AboutFragment;
import de.garsalio.warreport.R;

public final class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
    // class members
    
    public final AboutFragment fragment;
    
    // constructors

    public PrivacyPolicyClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }
    
    // public methods
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        NavController navController = Navigation.findNavController(fragment.requireView());
        // Navigates only when the current destination is non-null and its id is the About destination id; otherwise the
        // click has no effect.
        if (navController.getCurrentDestination() != null) {
            if (navController.getCurrentDestination().getId() == R.id.navigation_about) {
                navController.navigate(R.id.privacyPolicyAction, null, null);
            }
        }
        // Click is reported handled even when no navigation happened.
        return true;
    }
}
