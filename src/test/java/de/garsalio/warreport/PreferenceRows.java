/*
 * Test helpers that act on preference screens through the text a user sees. find walks the view
 * tree depth first for a TextView whose text equals the given string. tap climbs from that view to
 * the row directly under the RecyclerView and clicks it, and choose clicks the matching entry in
 * the latest list dialog. Both then idle the main looper once.
 */
package de.garsalio.warreport;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/** Taps on preference screens as the user does: a row by its text, an entry of a list dialog. */
final class PreferenceRows {
    private PreferenceRows() {
    }

    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The row, not the title TextView, handles the click. If the text is not found, view is
        // null and the loop throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        // A condition that always holds gives exactly one main looper idle pass.
        Screens.idleUntil(() -> true);
    }

    static boolean shows(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        return view != null && view.isShown();
    }

    /** Picks an entry in the open list dialog (ListPreference). */
    static void choose(String text) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                // Passing position and id i reaches the dialog's item click listener, as a tap
                // would.
                list.performItemClick(list.getChildAt(i), i, i);
                Screens.idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    private static View find(View view, String text) {
        // contentEquals compares the whole CharSequence, so styled or spanned text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
