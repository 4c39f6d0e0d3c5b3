/*
 * Opens the app's store listing when this dialog button is pressed. It first tries a market: URI
 * for this package and, if no app handles that, opens the http web listing instead. The flags keep
 * the listing out of the app's history and start it as a separate task or document.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;

/**
 * Open the application Google Play page.
 */
public final class RateAppClickListener implements DialogInterface.OnClickListener {
    // class variables

    public final Fragment fragment;

    // constructors

    public RateAppClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    // public methods

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The package name is read from the context, so the link always points at the installed
        // application id.
        Uri uri = Uri.parse("market://details?id=" + fragment.requireContext().getPackageName());
        Intent openAppPageInGooglePlayStore = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_DOCUMENT exists from API 21 on; earlier versions get
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            openAppPageInGooglePlayStore.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            );
        } else {
            openAppPageInGooglePlayStore.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
            );
        }
        // Only the market: attempt is caught. The web fallback is a plain ACTION_VIEW intent
        // without the extra flags.
        try {
            fragment.startActivity(openAppPageInGooglePlayStore);
        } catch (ActivityNotFoundException e) {
            fragment.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + fragment.requireContext().getPackageName())
                    )
            );
        }
    }
}
