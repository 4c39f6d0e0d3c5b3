package app.ui.listeners;

import android.view.View;

import androidx.navigation.NavController;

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
        NavController navController = d.l.a.b(fragment.requireView());
        if (navController.d() != null) {
            // Navigates only when d() is non-null and its o is the My Clans destination id.
            if (navController.d().o == R.id.navigation_my_clans) {
                navController.navigate(R.id.searchAction, null, null);
            }
        }
    }
}
