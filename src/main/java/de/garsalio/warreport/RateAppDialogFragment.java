/*
 * Builds a three-button rating prompt as an AlertDialog owned by a DialogFragment. The positive
 * and neutral buttons pass the fragment to listener objects. The negative button has no listener,
 * so tapping it only closes the dialog.
 */
package de.garsalio.warreport;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.listeners.RateAppClickListener;
import app.ui.listeners.RateDismissListener;

public class RateAppDialogFragment extends DialogFragment {
    private static final String WAR_REPORT_PREFERENCES = "war_report_preferences";
    private static final String RATE_COUNTER = "rate_counter";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // requireActivity throws when the fragment is not attached, so the dialog can only be
        // built while attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        builder.setTitle(R.string.rate_dialog_title);
        builder.setMessage(R.string.rate_dialog_message);
        builder.setPositiveButton(R.string.rate, new RateAppClickListener(this));
        builder.setNegativeButton(R.string.never, null);
        RateDismissListener dismissListener = new RateDismissListener(this);
        builder.setNeutralButton(R.string.later, dismissListener);

        return builder.create();
    }
}
