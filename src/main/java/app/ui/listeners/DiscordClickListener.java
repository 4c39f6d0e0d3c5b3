/*
 * Turns a preference tap into a view intent for the invite address kept as a string resource. The
 * fragment supplies the resources, the context and the activity start, so it must be attached when
 * the click runs.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import de.garsalio.warreport.R;
import de.garsalio.warreport.SettingsFragment;

/**
 * Opens the Discord invite in a browser; without one, shows the same dialog as the war screen.
 */
public final class DiscordClickListener implements Preference.OnPreferenceClickListener {
    // class members
    
    public final SettingsFragment fragment;
    
    // constructors

    public DiscordClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    // public methods
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.discord_invite_url)));
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
            builder.setTitle(fragment.getResources().getString(R.string.no_browser_installed));
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
        return true;
    }
}
