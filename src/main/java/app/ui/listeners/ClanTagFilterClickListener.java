package app.ui.listeners;

import android.view.View;

import de.garsalio.warreport.MyClansFragment$1;

public final class ClanTagFilterClickListener implements View.OnClickListener {
    // class variables

    public final MyClansFragment$1 callback;
    public final String tag;

    // constructors

    public ClanTagFilterClickListener(MyClansFragment$1 callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    // public methods
    
    @Override
    public void onClick(View view) {
        // Filter by tag runs only while neither the progress bar is visible nor
        // mSwipeRefreshLayout.o is true.
        if (callback.this$0.mProgressBar.getVisibility() != View.VISIBLE &&
                !callback.this$0.mSwipeRefreshLayout.o) {
            callback.this$0.updateClans(tag);
        }
    }
}
