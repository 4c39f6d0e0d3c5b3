package app.ui.listeners;

import android.view.View;

import de.garsalio.warreport.MyClansFragment$1;

public final class ClanRefreshClickListener implements View.OnClickListener {
    // class variables

    public final MyClansFragment$1 callback;

    // constructors

    public ClanRefreshClickListener(MyClansFragment$1 callback) {
        this.callback = callback;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        // Skipped while the progress bar is visible or mSwipeRefreshLayout.o is true; null is
        // passed as the tag.
        if (callback.this$0.mProgressBar.getVisibility() != View.VISIBLE &&
                !callback.this$0.mSwipeRefreshLayout.o) {
            callback.this$0.updateClans(null);
        }
    }
}
