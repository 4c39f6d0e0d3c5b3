package app.ui.listeners;

import android.view.View;

import de.garsalio.warreport.MyClansFragment;

public final class ClanTagFilterClickListener implements View.OnClickListener {
    // class variables

    public final MyClansFragment fragment;
    public final String tag;

    // constructors

    public ClanTagFilterClickListener(MyClansFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        // Filter by tag runs only while neither the progress bar is visible nor
        // mSwipeRefreshLayout.isRefreshing() is true.
        if (fragment.mProgressBar.getVisibility() != View.VISIBLE &&
                !fragment.mSwipeRefreshLayout.isRefreshing()) {
            fragment.updateClans(tag);
        }
    }
}
