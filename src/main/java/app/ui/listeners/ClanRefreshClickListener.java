package app.ui.listeners;

import android.view.View;

import de.garsalio.warreport.MyClansFragment;

public final class ClanRefreshClickListener implements View.OnClickListener {
    // class variables

    public final MyClansFragment fragment;

    // constructors

    public ClanRefreshClickListener(MyClansFragment fragment) {
        this.fragment = fragment;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        // Skipped while the progress bar is visible or mSwipeRefreshLayout.isRefreshing() is true; null is
        // passed as the tag.
        if (fragment.mProgressBar.getVisibility() != View.VISIBLE &&
                !fragment.mSwipeRefreshLayout.isRefreshing()) {
            fragment.updateClans(null);
        }
    }
}
