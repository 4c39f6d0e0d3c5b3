package app.ui.listeners;

import android.view.View;

import de.garsalio.warreport.MyClansFragment;

public final class ClanRefreshOnSwipeListener implements View.OnClickListener {
    // class variables

    public final MyClansFragment fragment;

    // constructors
    
    public ClanRefreshOnSwipeListener(MyClansFragment fragment) {
        this.fragment = fragment;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        // Ignored while the progress bar is visible or mSwipeRefreshLayout.isRefreshing() is true; passes null
        // as the tag.
        if (fragment.mProgressBar.getVisibility() != View.VISIBLE &&
                !fragment.mSwipeRefreshLayout.isRefreshing()) {
            fragment.updateClans(null);
        }
    }
}
