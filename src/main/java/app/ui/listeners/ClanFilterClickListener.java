package app.ui.listeners;

import android.view.View;

import de.garsalio.warreport.MyClansFragment;

public final class ClanFilterClickListener implements View.OnClickListener {
    // class variables

    public final MyClansFragment fragment;
    public final String tag;

    // constructors

    public ClanFilterClickListener(MyClansFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        // Only the progress bar is checked here, not mSwipeRefreshLayout.isRefreshing() as the refresh
        // listeners do.
        if (fragment.mProgressBar.getVisibility() != View.VISIBLE) {
            fragment.updateClans(tag);
        }
    }
}
