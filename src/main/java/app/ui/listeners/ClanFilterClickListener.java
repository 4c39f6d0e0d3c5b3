package app.ui.listeners;

import android.view.View;

import de.garsalio.warreport.MyClansFragment$1;

public final class ClanFilterClickListener implements View.OnClickListener {
    // class variables

    public final MyClansFragment$1 callback;
    public final String tag;

    // constructors

    public ClanFilterClickListener(MyClansFragment$1 callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        // Only the progress bar is checked here, not mSwipeRefreshLayout.o as the refresh
        // listeners do.
        if (callback.this$0.mProgressBar.getVisibility() != View.VISIBLE) {
            callback.this$0.updateClans(tag);
        }
    }
}
