package de.garsalio.warreport;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the user about the PM settings and passes the button choice to the parent fragment.
 */
public class PMSettingsDialogFragment extends DialogFragment {

  private NoticeDialogListener listener;

  /* The parent fragment of this dialog fragment must implement this
   * interface in order to receive the dialog's button clicks. */
  public interface NoticeDialogListener {

    void onDialogPositiveClick();

    void onDialogNegativeClick();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Verify that the parent fragment implements the callback interface
    if (!(requireParentFragment() instanceof NoticeDialogListener)) {
      throw new RuntimeException(requireParentFragment().toString()
          + " must implement NoticeDialogListener");
    }
    // Keep the NoticeDialogListener so we can send events to the parent fragment
    listener = (NoticeDialogListener) requireParentFragment();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
    builder.setMessage(R.string.dialog_open_pm_settings)
        .setPositiveButton(R.string.ok, (dialog, id) -> listener.onDialogPositiveClick())
        .setNegativeButton(R.string.cancel, (dialog, id) -> listener.onDialogNegativeClick());
    return builder.create();
  }
}
