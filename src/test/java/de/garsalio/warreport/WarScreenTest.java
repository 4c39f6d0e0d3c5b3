package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The war screen: tabs, stats, events, teams, the save star and the clan profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class WarScreenTest {

    private static MainActivity openWar(String tag) {
        MainActivity activity = Screens.launch().get();
        Screens.nav(activity).navigate(SearchFragmentDirections.searchToWarAction(tag));
        return activity;
    }

    /** The page of the war screen's pager that the selected tab shows. */
    private static View page(MainActivity activity, int position) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(position).select();
        Fragment war = activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0);
        Screens.idleUntil(() -> war.getChildFragmentManager().findFragmentByTag("f" + position) != null);
        return war.getChildFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    private static List<String> rows(View page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        Screens.idleUntil(() -> list.getChildCount() > 0);
        return Screens.texts(list);
    }

    @Test
    public void battleDayShowsFourTabsStatsEventsAndTeams() {
        MainActivity activity = openWar("#BBB111");
        Screens.idleUntil(() -> activity.findViewById(R.id.tabs) != null
                && ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount() == 4);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Iron Eagles vs Red Foxes",
                activity.getSupportActionBar().getTitle().toString().replaceAll("[\u200e\u200f]", ""));
        assertEquals("Enemy team", tabs.getTabAt(3).getText().toString());

        View stats = page(activity, 0);
        assertEquals(activity.getString(R.string.battle_day),
                ((android.widget.TextView) stats.findViewById(R.id.stateView)).getText().toString());
        // both sides' numbers as the stand-in has them, then the app's tally of the best attacks
        assertEquals(Arrays.asList("13", "Stars", "8", "89.80%", "Total destruction", "65.00%",
                        "6/10", "Attacks used", "4/10", "1/1/1/1/1/0", "Level breakdown", "1/1/1/1/0/1",
                        "0/0/1/1/2/0", "Attacks left", "0/1/1/2/0/2", "Best attacks", "4", "★★★", "1"),
                rows(stats).subList(0, 19));

        // ten attacks, the newest (Aerie on Vix, 49%) first and the first one (Talon on Ember) last
        List<String> events = rows(page(activity, 1));
        assertEquals(40, events.size());
        assertEquals(Arrays.asList("2. Aerie", "★☆☆", "49%", "3. Vix"), events.subList(0, 4));
        assertEquals(Arrays.asList("1. Talon", "★★★", "100%", "1. Ember"), events.subList(36, 40));

        View myTeam = page(activity, 2);
        List<String> players = rows(myTeam);
        assertEquals(Arrays.asList("1. Talon", "#B1P1", "Attack 1", "1. Ember", "★★★", "100%"),
                players.subList(0, 6));
        assertTrue(players.containsAll(Arrays.asList("5. Fenn", "#B1P5")));
        RecyclerView roster = myTeam.findViewById(R.id.recycler_view);
        Screens.idleUntil(() -> ((ImageView) roster.getChildAt(0).findViewById(R.id.townhall_image)).getDrawable() != null);
        assertTrue(rows(page(activity, 3)).containsAll(Arrays.asList("1. Ember", "5. Brush")));
    }

    private static int starIcon(MainActivity activity) {
        MenuItem star = shadowOf(activity).getOptionsMenu().findItem(R.id.add);
        return shadowOf(star.getIcon()).getCreatedFromResId();
    }

    @Test
    public void starSavesAndRemovesTheClan() {
        MainActivity activity = openWar("#BBB111");
        Screens.idleUntil(() -> shadowOf(activity).getOptionsMenu() != null
                && shadowOf(activity).getOptionsMenu().findItem(R.id.add) != null);
        SharedPreferences preferences = activity.getSharedPreferences("war_report_preferences", Context.MODE_PRIVATE);

        shadowOf(activity).clickMenuItem(R.id.add);
        Screens.idleUntil(() -> true);
        assertEquals("BBB111", preferences.getString("clan_tags", null));
        assertEquals("Iron Eagles", preferences.getString("clan_names", null));
        assertEquals(R.drawable.ic_star_24dp, starIcon(activity));

        shadowOf(activity).clickMenuItem(R.id.add);
        Screens.idleUntil(() -> true);
        assertEquals("", preferences.getString("clan_tags", null));
        assertEquals(R.drawable.ic_star_border_24dp, starIcon(activity));
    }

    @Test
    public void starKeepsTheSavedTagsAndNamesInStep() {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("war_report_preferences", Context.MODE_PRIVATE);
        // saved under the name it had then
        preferences.edit().putString("clan_tags", "AAA111,BBB111").putString("clan_names", "Iron Wolves,Old Eagles").commit();
        MainActivity activity = openWar("#BBB111");
        Screens.idleUntil(() -> shadowOf(activity).getOptionsMenu() != null
                && shadowOf(activity).getOptionsMenu().findItem(R.id.add) != null);
        // and its name now has a comma
        Screens.store("#BBB111", clan -> clan.addProperty("name", "Eagles, Iron"));
        Screens.idleUntil(() -> activity.getSupportActionBar().getTitle().toString().contains("Eagles, Iron"));
        assertEquals(R.drawable.ic_star_24dp, starIcon(activity));

        shadowOf(activity).clickMenuItem(R.id.add);
        Screens.idleUntil(() -> true);
        assertEquals("AAA111", preferences.getString("clan_tags", null));
        assertEquals("Iron Wolves", preferences.getString("clan_names", null));

        shadowOf(activity).clickMenuItem(R.id.add);
        Screens.idleUntil(() -> true);
        assertEquals("AAA111,BBB111", preferences.getString("clan_tags", null));
        assertEquals(2, TextUtils.split(preferences.getString("clan_names", null), ",").length);
    }

    @Test
    public void clanNotInWarShowsItsProfile() {
        MainActivity activity = openWar("#DDD111");
        Screens.idleUntil(() -> activity.findViewById(R.id.clanInfoView) != null
                && activity.findViewById(R.id.clanInfoView).isShown());
        View profile = activity.findViewById(R.id.clanInfoView);
        assertEquals(Arrays.asList("Quiet Meadow", "#DDD111", "No wars, just friends.",
                        activity.getString(R.string.not_in_war)),
                Screens.texts(profile).subList(0, 4));
        assertEquals(View.GONE, activity.findViewById(R.id.app_bar_layout).getVisibility());
        // the flag and the league image, loaded from the stand-in
        Screens.idleUntil(() -> ((ImageView) profile.findViewById(R.id.flag_image_view)).getDrawable() != null
                && ((ImageView) profile.findViewById(R.id.league_image_view)).getDrawable() != null);

        profile.findViewById(R.id.clan_tag).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#DDD111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        profile.findViewById(R.id.openInGameButton).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("tag=DDD111"));

        profile.findViewById(R.id.warLogButton).performClick();
        NavController nav = Screens.nav(activity);
        assertEquals(R.id.navigation_war_log, nav.getCurrentDestination().getId());
        WarLogFragmentArgs args = WarLogFragmentArgs.fromBundle(nav.getBackStackEntry(R.id.navigation_war_log).getArguments());
        assertEquals("#DDD111", args.getTag());
        assertTrue(args.getIsMyClan());
    }
}
