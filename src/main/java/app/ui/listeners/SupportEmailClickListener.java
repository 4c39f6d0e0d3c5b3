/*
 * From the About screen, opens an email composer addressed to the support mailbox. If no installed
 * app accepts the mailto intent, it shows a dialog with the no_email_client message, and the click
 * counts as handled either way.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.garsalio.warreport.AboutFragment;
import de.garsalio.warreport.R;

public final class SupportEmailClickListener implements Preference.OnPreferenceClickListener {
    // class variables
    
    public final AboutFragment fragment;
    
    // constructors

    public SupportEmailClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }
    
    // public methods
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // ACTION_SENDTO with a mailto: URI restricts matches to apps that handle that scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@contact.example"));
        // ActivityNotFoundException, thrown when no app resolves the intent, is the case handled
        // by the dialog.
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String noEmailClient = fragment.getResources().getString(R.string.no_email_client);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    fragment.requireContext()
            );
            builder.setMessage(noEmailClient);
            // The OK button has no listener, so it only dismisses the dialog.
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
        return true;
    }
}
