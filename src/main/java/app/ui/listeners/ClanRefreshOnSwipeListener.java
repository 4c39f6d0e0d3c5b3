package app.ui.listeners;

import android.view.View;

import de.garsalio.warreport.MyClansFragment$1;

public final class ClanRefreshOnSwipeListener implements View.OnClickListener {
    // class variables

    public final MyClansFragment$1 callback;

    // constructors
    
    public ClanRefreshOnSwipeListener(MyClansFragment$1 callback) {
        this.callback = callback;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        // Ignored while the progress bar is visible or mSwipeRefreshLayout.o is true; passes null
        // as the tag.
        if (callback.this$0.mProgressBar.getVisibility() != View.VISIBLE &&
                !callback.this$0.mSwipeRefreshLayout.o) {
            callback.this$0.updateClans(null);
        }
    }
}
