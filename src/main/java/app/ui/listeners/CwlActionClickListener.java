/*
 * Navigates from the war screen to the CWL report for one clan. The click builds cwlAction
 * directions from the clan's tag, name and league, then navigates with the NavController found
 * from the fragment's view.
 */
package app.ui.listeners;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import de.garsalio.warreport.Clan;
import de.garsalio.warreport.R;
import de.garsalio.warreport.WarFragmentDirections;
import de.garsalio.warreport.WarStatFragment;

public final class CwlActionClickListener implements View.OnClickListener {
    // class variables

    public final WarStatFragment fragment;
    public final Clan clan;

    // constructors

    public CwlActionClickListener(WarStatFragment fragment, Clan clan) {
        this.fragment = fragment;
        this.clan = clan;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        // Tag, name and league are read from clan when the tap happens, not when the listener is
        // built.
        WarFragmentDirections.CwlAction movePageToCwlReport = WarFragmentDirections.cwlAction(clan.getTag(), clan.getName(), clan.getLeague());
        // requireView throws if the fragment has no view yet or any more.
        NavController navController = Navigation.findNavController(fragment.requireView());
        // Navigates only when the current destination is non-null and its id is the war destination id.
        if (navController.getCurrentDestination() != null) {
            // Navigating an action that the current destination does not define throws. This check
            // makes a repeated tap after leaving the war screen do nothing.
            if (navController.getCurrentDestination().getId() == R.id.navigation_war) {
                navController.navigate(movePageToCwlReport);
            }
        }
    }
}
