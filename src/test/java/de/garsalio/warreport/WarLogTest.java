package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The war log, opened with the War log buttons of the war screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class WarLogTest {

    /** Opens the war screen of the tag and taps the War log button of the team tab (2 own, 3 enemy). */
    private static MainActivity openTeamWarLog(String tag, int position) {
        MainActivity activity = Screens.launch().get();
        Screens.nav(activity).navigate(SearchFragmentDirections.searchToWarAction(tag));
        Screens.idleUntil(() -> activity.findViewById(R.id.tabs) != null
                && ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount() == 4);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        Fragment war = activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0);
        Screens.idleUntil(() -> war.getChildFragmentManager().findFragmentByTag("f" + position) != null);
        war.getChildFragmentManager().findFragmentByTag("f" + position).requireView()
                .findViewById(R.id.warLogButton).performClick();
        return activity;
    }

    private static List<String> shownLog(MainActivity activity) {
        Screens.idleUntil(() -> activity.findViewById(R.id.progressBar) != null
                && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return Screens.texts(activity.findViewById(R.id.nav_host_fragment));
    }

    @Test
    public void clanLogListsWarsAndSeasonAndTheEnemyLogIsTheOpponents() {
        MainActivity activity = openTeamWarLog("#BBB111", 2);
        List<String> log = shownLog(activity);
        assertEquals(Arrays.asList("310", "Wins", "88", "Losses", "12", "Draws",
                "Victory", "Iron Eagles", "93.50%", "28", ":", "12", "Storm Riders", "41.20%"), log.subList(0, 14));
        assertTrue(log.containsAll(Arrays.asList("Defeat", "Iron Wolves", "Draw", "Ember Crown")));
        ZonedDateTime seasonEnd = ZonedDateTime.now().minusDays(25);
        String season = "Season " + seasonEnd.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + seasonEnd.getYear();
        assertEquals(Arrays.asList(season, "Promoted to Crystal League III", "97"), log.subList(log.size() - 3, log.size()));

        // the enemy team's button opens the opponent's log, which is empty in the stand-in
        activity = openTeamWarLog("#BBB111", 3);
        log = shownLog(activity);
        assertEquals("Red Foxes", activity.getSupportActionBar().getTitle().toString().replaceAll("[\u200e\u200f]", ""));
        assertEquals(Arrays.asList("401", "Wins", "120", "Losses", "20", "Draws"), log);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void privateLogShowsThePrivateText() {
        MainActivity activity = Screens.launch().get();
        Screens.nav(activity).navigate(SearchFragmentDirections.searchToWarAction("#EEE111"));
        Screens.idleUntil(() -> activity.findViewById(R.id.clanInfoView) != null
                && activity.findViewById(R.id.clanInfoView).isShown());
        activity.findViewById(R.id.warLogButton).performClick();
        shownLog(activity);
        TextView error = activity.findViewById(R.id.errorTextView);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.war_log_not_public), error.getText().toString());

        // The stored clan changes, so the log asks again, and the user goes back before the answer.
        Fragment warLog = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        ((PastWarFragment) warLog.getChildFragmentManager().findFragmentById(R.id.pastWarFragment))
                .setClan(Screens.answer("#EEE111"), true);
        activity.onBackPressed();
        warLog.getParentFragmentManager().executePendingTransactions();
        Screens.settle();
        assertEquals(R.id.navigation_war, Screens.nav(activity).getCurrentDestination().getId());
    }
}
