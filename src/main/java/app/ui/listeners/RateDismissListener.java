/*
 * Resets "rate_counter" to 0 in the private "war_report_preferences" file when this dialog button
 * is pressed. The dialog and the button index are not used.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import de.garsalio.warreport.RateAppDialogFragment;

public final class RateDismissListener implements DialogInterface.OnClickListener {
    // class variables
    
    public final RateAppDialogFragment fragment;
    
    // constructors

    public RateDismissListener(RateAppDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    // public methods
    
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The file name and key are literals here, so they must match wherever the counter is read
        // and incremented.
        SharedPreferences preferences = fragment.requireContext()
                .getSharedPreferences("war_report_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("rate_counter", 0);
        // apply writes in the background, so the click does not wait for the disk write.
        editor.apply();
    }
}
