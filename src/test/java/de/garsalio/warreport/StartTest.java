package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensSearchWithBottomNavigation() {
        MainActivity activity = Screens.launch().get();

        assertEquals(R.id.navigation_search, Screens.nav(activity).getCurrentDestination().getId());
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        assertTrue(navView.isShown());
        assertEquals(3, navView.getMenu().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clan_edit_text).getVisibility());
    }
}
