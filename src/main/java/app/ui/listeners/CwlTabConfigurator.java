/*
 * Labels each tab created by a TabLayoutMediator with the CWLFragment.TAB_TITLES entry at that
 * tab's position. One shared INSTANCE is enough because the class holds no state.
 */
package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import de.garsalio.warreport.CWLFragment;

/**
 * Configures the tabs.
 */
public final class CwlTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    // class variables

    public final static CwlTabConfigurator INSTANCE = new CwlTabConfigurator();

    // constructors

    public CwlTabConfigurator() {
        super();
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // position indexes TAB_TITLES directly, so the pager must not have more pages than the
        // array has entries.
        tab.setText(CWLFragment.TAB_TITLES[position]);
    }
}
