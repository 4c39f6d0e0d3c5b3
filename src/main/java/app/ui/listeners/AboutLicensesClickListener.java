/*
 * Opens the open-source licenses screen when a preference is clicked. The listener keeps the
 * AboutFragment it was built with and launches OssLicensesMenuActivity through that fragment.
 */
package app.ui.listeners;

import android.content.Intent;

import androidx.preference.Preference;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import de.garsalio.warreport.AboutFragment;

public final class AboutLicensesClickListener implements Preference.OnPreferenceClickListener {
    // class members
    
    public final AboutFragment fragment;
    
    // constructors

    public AboutLicensesClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }
    
    // public methods

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // requireContext throws if the fragment is not attached, so this only works while the
        // fragment is shown.
        fragment.startActivity(new Intent(fragment.requireContext(), OssLicensesMenuActivity.class));
        // Returning true reports the click as handled.
        return true;
    }
}
