package app.ui.listeners;

import androidx.navigation.NavController;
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
        NavController navController = d.l.a.b(fragment.requireView());
        // Navigates only when d() is non-null and its o is the About destination id; otherwise the
        // click has no effect.
        if (navController.d() != null) {
            if (navController.d().o == R.id.navigation_about) {
                navController.navigate(R.id.privacyPolicyAction, null, null);
            }
        }
        // Click is reported handled even when no navigation happened.
        return true;
    }
}
