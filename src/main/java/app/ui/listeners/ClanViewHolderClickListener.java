package app.ui.listeners;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import de.garsalio.warreport.ClanRecyclerViewAdapter;
import de.garsalio.warreport.MyClansFragmentDirections;
import de.garsalio.warreport.R;

public final class ClanViewHolderClickListener implements View.OnClickListener {
    // class variables

    public final ClanRecyclerViewAdapter.ViewHolder viewHolder;

    // constructors

    public ClanViewHolderClickListener(ClanRecyclerViewAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        MyClansFragmentDirections.MyClansToWarAction movePageToWarReport = MyClansFragmentDirections.myClansToWarAction(viewHolder.mItem.getTag());
        NavController navController = Navigation.findNavController(viewHolder.mItemView);
        // Opens the war report for the item's tag only when the current destination is non-null and its id is the My
        // Clans destination; other states ignore the tap.
        if (navController.getCurrentDestination() != null) {
            if (navController.getCurrentDestination().getId() == R.id.navigation_my_clans) {
                navController.navigate(movePageToWarReport);
            }
        }
    }
}
