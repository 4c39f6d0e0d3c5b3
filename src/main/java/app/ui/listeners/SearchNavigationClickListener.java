package app.ui.listeners;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import de.garsalio.warreport.MyClansFragment;
import de.garsalio.warreport.R;

public final class SearchNavigationClickListener implements View.OnClickListener {
    // class variables

    public final MyClansFragment fragment;

    // constructors

    public SearchNavigationClickListener(MyClansFragment fragment) {
        this.fragment = fragment;
    }

    // public methods

    @Override
    public void onClick(View view) {
        NavController navController = Navigation.findNavController(fragment.requireView());
        if (navController.getCurrentDestination() != null) {
            // Navigates only when the current destination is non-null and its id is the My Clans destination id.
            if (navController.getCurrentDestination().getId() == R.id.navigation_my_clans) {
                navController.navigate(R.id.searchAction, null, null);
            }
        }
    }
}
