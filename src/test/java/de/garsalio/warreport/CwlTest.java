/*
 * Opens a clan's league screen through the navigation graph and reads its three tab pages as flat
 * lists of texts. page selects a tab, waits for its page fragment and rows, and returns the list's
 * texts; every slices those texts into one column of fixed-width rows. The tests cover ranking,
 * rounds and the players filter, the screen after its view is recreated, and the not found state.
 */
package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The league (CWL) screen, opened with the Stats tab's league round button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CwlTest {

    /**
     * "f" plus the position is the tag FragmentStateAdapter gives a page fragment with default
     * item ids, so the wait ends once the selected page has been added.
     */
    private static List<String> page(Fragment cwl, int position) {
        ((TabLayout) cwl.requireView().findViewById(R.id.tabs)).getTabAt(position).select();
        Screens.idleUntil(() -> cwl.getChildFragmentManager().findFragmentByTag("f" + position) != null);
        RecyclerView list = cwl.getChildFragmentManager().findFragmentByTag("f" + position)
                .requireView().findViewById(R.id.recycler_view);
        Screens.idleUntil(() -> list.getChildCount() > 0);
        return Screens.texts(list);
    }

    /**
     * Picks every step-th text from index first: first 2 and step 4 give indices 2, 6, 10 and 14,
     * the third text of each four-text row.
     */
    private static List<String> every(List<String> texts, int first, int step) {
        List<String> picked = new ArrayList<>();
        for (int i = first; i < texts.size(); i += step) {
            picked.add(texts.get(i));
        }
        return picked;
    }

    /** Opens the league screen of #FFF111 with the Stats tab's round button. */
    private static Fragment openCwl(MainActivity activity) {
        // Navigates with the search screen's action directly, without typing a search.
        Screens.nav(activity).navigate(SearchFragmentDirections.searchToWarAction("#FFF111"));
        Screens.idleUntil(() -> activity.findViewById(R.id.cwl_button) != null
                && activity.findViewById(R.id.cwl_button).isShown());
        activity.findViewById(R.id.cwl_button).performClick();
        Screens.idleUntil(() -> Screens.nav(activity).getCurrentDestination().getId() == R.id.navigation_cwl
                && activity.findViewById(R.id.tabs) != null
                && ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount() == 3);
        return activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0);
    }

    /** Picks the clan whose name holds the text in the Players tab's clan filter. */
    private static void filter(Fragment cwl, String name) {
        TextInputDropdownMenu dropdown = cwl.requireView().findViewById(R.id.dropdown_clan);
        ListAdapter clans = dropdown.getAdapter();
        // Steps through entries until one contains the name, so the name must match some entry.
        int position = 0;
        while (!clans.getItem(position).toString().contains(name)) {
            position++;
        }
        // Calls the item click listener as a tap on that entry would, passing the position also as
        // the id, with null views.
        dropdown.getOnItemClickListener().onItemClick(null, null, position, position);
        Screens.idleUntil(() -> true);
    }

    @Test
    public void groupRoundsAndPlayersFilteredByClan() {
        MainActivity activity = Screens.launch().get();
        Fragment cwl = openCwl(activity);

        // ranked by stars with 10 for each won war: Lucky Clovers won round 1 on destruction
        List<String> group = page(cwl, 0);
        // The first text is the league name; after it every ranking row has four texts, the clan
        // name at offset 2 and the stars at offset 3.
        assertEquals("Crystal League II", group.get(0));
        assertEquals(Arrays.asList("Golden Harbor", "Lucky Clovers", "Frost Giants", "Ember Crown"),
                every(group, 2, 4));
        assertEquals(Arrays.asList("31 ★", "24 ★", "16 ★", "15 ★"), every(group, 3, 4));

        List<String> rounds = page(cwl, 1);
        // Each round is 11 texts starting with its heading, so headings sit at 0, 11 and 22, and
        // three rounds give 33.
        assertEquals(Arrays.asList("Round 1", "Round 2", "Round 3"),
                Arrays.asList(rounds.get(0), rounds.get(11), rounds.get(22)));
        assertEquals(33, rounds.size());

        List<String> players = page(cwl, 2);
        // Five texts per player row; with integer division, 100 to 104 texts give 20.
        assertEquals(20, players.size() / 5);
        RecyclerView roster = cwl.getChildFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.recycler_view);
        Screens.idleUntil(() -> ((ImageView) roster.getChildAt(0).findViewById(R.id.townhall_image)).getDrawable() != null);
        filter(cwl, "Frost Giants");
        // The player name is the second of five texts, so offsets 1, 6, 11, 16 and 21 give one
        // clan's five players.
        assertEquals(Arrays.asList("Ymir", "Rime", "Floe", "Sleet", "Glint"), every(page(cwl, 2), 1, 5));
    }

    @Test
    public void screenComesBackWhenItsViewIsMadeAgain() {
        MainActivity activity = Screens.launch().get();
        Fragment cwl = openCwl(activity);
        page(cwl, 2);

        // as when the screen goes to the back stack and returns
        FragmentManager host = cwl.getParentFragmentManager();
        // The view is recreated while the fragment instance stays; the checks below expect three
        // tabs, a hidden progress bar and a working filter again.
        host.beginTransaction().detach(cwl).commitNow();
        host.beginTransaction().attach(cwl).commitNow();
        Screens.idleUntil(() -> ((TabLayout) cwl.requireView().findViewById(R.id.tabs)).getTabCount() == 3);
        assertEquals(View.GONE, cwl.requireView().findViewById(R.id.progressBar).getVisibility());

        assertEquals("Crystal League II", page(cwl, 0).get(0));
        page(cwl, 2);
        filter(cwl, "Frost Giants");
        assertEquals(Arrays.asList("Ymir", "Rime", "Floe", "Sleet", "Glint"), every(page(cwl, 2), 1, 5));
    }

    @Test
    public void unknownClanShowsNotFound() {
        MainActivity activity = Screens.launch().get();
        Screens.nav(activity).navigate(SearchFragmentDirections.searchToWarAction("#BBB111"));
        Screens.idleUntil(() -> Screens.nav(activity).getCurrentDestination().getId() == R.id.navigation_war);
        // The league action gets a tag for which the screen ends in its not found state.
        Screens.nav(activity).navigate(WarFragmentDirections.cwlAction("#ZZZ999", "Nobody", "No League"));
        Screens.idleUntil(() -> activity.findViewById(R.id.errorTextView) != null
                && activity.findViewById(R.id.errorTextView).isShown());
        assertEquals(activity.getString(R.string.cwl_not_found),
                ((TextView) activity.findViewById(R.id.errorTextView)).getText().toString());
        // The pager is left without an adapter and the progress bar hidden.
        assertNull(((ViewPager2) activity.findViewById(R.id.view_pager)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}
