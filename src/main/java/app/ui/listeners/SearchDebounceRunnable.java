package app.ui.listeners;

import android.text.Editable;

import de.garsalio.warreport.SearchFragment$2;

/**
 * Run the clan search if the fragment is still added.
 */
public final class SearchDebounceRunnable implements Runnable {
    // class variables

    public final SearchFragment$2 watcher;
    public final Editable editable;

    // constructors

    public SearchDebounceRunnable(SearchFragment$2 watcher, Editable editable) {
        this.watcher = watcher;
        this.editable = editable;
    }

    // public methods

    @Override
    public void run() {
        // The delayed run may fire after the fragment is detached; searching is skipped then.
        if (watcher.this$0.isAdded()) {
            watcher.this$0.searchClans(editable);
        }
    }
}
