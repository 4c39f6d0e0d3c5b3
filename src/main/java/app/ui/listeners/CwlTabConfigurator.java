package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;

import de.garsalio.warreport.CWLFragment;

/**
 * Configures the tabs.
 */
public final class CwlTabConfigurator implements e.c.a.d.d0.e_2.b_2 {
    // class variables

    public final static CwlTabConfigurator INSTANCE = new CwlTabConfigurator();

    // constructors

    public CwlTabConfigurator() {
        super();
    }

    @Override
    public void a(TabLayout.g_2 tab, int position) {
        // position must be a valid index into TAB_TITLES or this throws
        // ArrayIndexOutOfBoundsException.
        tab.a(CWLFragment.TAB_TITLES[position]);
    }
}
