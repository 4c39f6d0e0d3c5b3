package app.ui.listeners;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import de.garsalio.warreport.ClanSearchAdapter;
import de.garsalio.warreport.R;
import de.garsalio.warreport.SearchFragmentDirections;
import de.garsalio.warreport.SearchedClan;

public final class SearchClanClickListener implements ClanSearchAdapter.OnItemClickListener {
    // class variables

    public final View view;

    // constructors

    public SearchClanClickListener(View view) {
        this.view = view;
    }

    // public methods
    
    @Override
    public void onItemClick(SearchedClan searchedClan) {
        SearchFragmentDirections.SearchToWarAction movePageToWarReport = SearchFragmentDirections.searchToWarAction(searchedClan.getTag());
        NavController navController = Navigation.findNavController(view);
        // Opens the war report for the clan's tag only when the current destination is non-null and its id is the
        // search destination; otherwise nothing happens.
        if (navController.getCurrentDestination() != null) {
            if (navController.getCurrentDestination().getId() == R.id.navigation_search) {
                navController.navigate(movePageToWarReport);
            }
        }
    }
}
