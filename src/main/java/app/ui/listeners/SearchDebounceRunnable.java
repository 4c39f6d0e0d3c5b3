package app.ui.listeners;

import android.text.Editable;

import de.garsalio.warreport.SearchFragment;

/**
 * Run the clan search if the fragment is still added.
 */
public final class SearchDebounceRunnable implements Runnable {
    // class variables

    public final SearchFragment fragment;
    public final Editable editable;

    // constructors

    public SearchDebounceRunnable(SearchFragment fragment, Editable editable) {
        this.fragment = fragment;
        this.editable = editable;
    }

    // public methods

    @Override
    public void run() {
        // The delayed run may fire after the fragment is detached; searching is skipped then.
        if (fragment.isAdded()) {
            fragment.searchClans(editable);
        }
    }
}
