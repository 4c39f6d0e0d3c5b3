/*
 * Checks the rate prompt. Ten new intents with a source extra are delivered to the running
 * MainActivity, and the dialog fragment must be absent before each one. After the tenth it is
 * shown with a Later button, and clicking Later closes it and writes 0 to rate_counter.
 */
package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rate dialog on the tenth counted intent; Later sets the counter back. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    @Test
    public void rateDialogOnTheTenthIntentAndLaterResetsTheCounter() {
        ActivityController<MainActivity> controller = Screens.launch();
        MainActivity activity = controller.get();
        // Because the check comes before each delivery, the dialog cannot have appeared before the
        // tenth intent.
        for (int i = 1; i <= 10; i++) {
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("rate_dialog_fragment"));
            controller.newIntent(new Intent(activity, MainActivity.class).putExtra("source", "test"));
            Screens.idleUntil(() -> true);
        }
        DialogFragment rate = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rate_dialog_fragment");
        AlertDialog dialog = (AlertDialog) rate.requireDialog();
        assertEquals(activity.getString(R.string.later), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.idleUntil(() -> !dialog.isShowing());
        // The default of -1 makes a missing counter fail rather than pass as 0.
        assertEquals(0, activity.getSharedPreferences("war_report_preferences", 0).getInt("rate_counter", -1));
    }
}
