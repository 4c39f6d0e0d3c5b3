/*
 * Robolectric tests of the My clans tab. Each test writes clan tags and names into the shared
 * preferences, launches MainActivity through Screens, switches to the tab, and waits until the
 * RecyclerView's adapter holds the expected number of cards. The private helpers read card texts
 * and saved tags back, and swipeAway sends a synthetic horizontal drag so that the list's swipe
 * handling removes a card. The tests check the war state shown on each card, that a swipe rewrites
 * the saved tags and the snackbar action restores them, that a newer stored answer moves and
 * updates its card, that a countdown stops when the screen is left, that a clanTag intent opens
 * the war screen, and the texts of error answers.
 */
package de.garsalio.warreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // room for four cards
public class MyClansTest {
    /**
     * commit() writes synchronously, so both lists are saved before the activity starts and reads
     * them. Tags and names are passed in matching order.
     */
    private static Context saveClans(String tags, String names) {
        Context context = ApplicationProvider.getApplicationContext();
        context.getSharedPreferences("war_report_preferences", Context.MODE_PRIVATE).edit()
                .putString("clan_tags", tags).putString("clan_names", names).commit();
        return context;
    }

    /**
     * The wait needs both the card count and a progress bar that is no longer VISIBLE, because the
     * adapter can reach the count before loading has finished.
     */
    private static MainActivity openMyClans(int cards) {
        MainActivity activity = Screens.launch().get();
        activity.findViewById(R.id.navigation_my_clans).performClick();
        Screens.idleUntil(() -> cards(activity) == cards && activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return activity;
    }

    // The <fragment> tag gives ClanFragment's RecyclerView the id clanFragment.
    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.clanFragment);
    }

    /**
     * Returns -1 while the list or its adapter does not exist yet, so waiting for a count of 0
     * cannot succeed just because the list is missing.
     */
    private static int cards(MainActivity activity) {
        RecyclerView list = list(activity);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * The id must name a TextView inside the card; otherwise findViewById returns null and this
     * throws.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no tags have been saved.
     */
    private static String savedTags(Context context) {
        return context.getSharedPreferences("war_report_preferences", Context.MODE_PRIVATE).getString("clan_tags", null);
    }

    @Test
    public void savedClansShowTheirWarAndASwipedOneComesBackWithUndo() {
        Context context = saveClans("BBB111,AAA111", "Iron Eagles,Iron Wolves");
        MainActivity activity = openMyClans(2);

        // Cards follow the saved order. The first card, BBB111, is on battle day with 6 of 10
        // attacks used, and the second, AAA111, is in preparation.
        View battle = list(activity).getChildAt(0);
        assertEquals(activity.getString(R.string.battle_day), text(battle, R.id.stateView));
        assertEquals("6/10", text(battle, R.id.clan_attacks));
        View preparation = list(activity).getChildAt(1);
        assertEquals(activity.getString(R.string.preparation_day), text(preparation, R.id.stateView));
        // A running countdown is shown as hours and minutes, for example "4h 59m".
        assertTrue(text(preparation, R.id.timerView).matches("\\d+h \\d+m"));

        // Swiping away the AAA111 card removes its tag from the preferences at once, so only
        // "BBB111" is left.
        swipeAway(list(activity), preparation);
        Screens.idleUntil(() -> cards(activity) == 1);
        assertEquals("BBB111", savedTags(context));

        // The snackbar action puts the tag back at its old position, so the string equals the
        // original order rather than having AAA111 appended.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Screens.idleUntil(() -> cards(activity) == 2);
        assertEquals("BBB111,AAA111", savedTags(context));
        assertEquals(activity.getString(R.string.preparation_day), text(list(activity).getChildAt(1), R.id.stateView));
    }

    @Test
    public void aCardFollowsItsClansNewAnswerAndItsCountdownStopsWithTheScreen() {
        saveClans("BBB111,AAA111", "Iron Eagles,Iron Wolves");
        MainActivity activity = openMyClans(2);

        // same tag and name, a star more (stored again, it is listed last)
        Screens.store("#BBB111", clan -> clan.addProperty("stars", 14));
        // Each pass advances the main looper clock by 500 ms so the item move animation can finish
        // before the rows are counted.
        Screens.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the move animation
            // While the old view animates out, the child count can exceed two. Waiting for exactly
            // two leaves the updated card at index 1 with its new score of 14.
            return list(activity).getChildCount() == 2 && text(list(activity).getChildAt(1), R.id.clanScoreView).equals("14");
        });

        // After the move, child 0 is the AAA111 preparation card, whose holder must have a running
        // countdown timer.
        ClanRecyclerViewAdapter.ViewHolder preparation = (ClanRecyclerViewAdapter.ViewHolder) list(activity)
                .getChildViewHolder(list(activity).getChildAt(0));
        assertNotNull(preparation.mCountDownTimer);
        // Leaving for Settings must cancel the holder's timer and set the field to null. The
        // holder reference taken above stays valid for this check.
        activity.findViewById(R.id.navigation_settings).performClick();
        Screens.idleUntil(() -> Screens.nav(activity).getCurrentDestination().getId() == R.id.navigation_settings);
        assertNull(preparation.mCountDownTimer);
    }

    @Test
    public void preparationCountdownEndsOnItsOwnCardAfterTheOneAboveIsSwipedAway() {
        saveClans("BBB111,AAA111", "Iron Eagles,Iron Wolves");
        MainActivity activity = openMyClans(2);
        // Swiping away the BBB111 card leaves AAA111's preparation card as the only one, at
        // position 0.
        swipeAway(list(activity), list(activity).getChildAt(0));
        Screens.idleUntil(() -> cards(activity) == 1);

        // the stand-in's war starts five hours after it was asked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(6));
        // Six hours of looper time take the countdown past the start of the war, so the same card
        // switches to battle day with none of its 10 attacks used.
        View card = list(activity).getChildAt(0);
        assertEquals(activity.getString(R.string.battle_day), text(card, R.id.stateView));
        assertEquals("0/10", text(card, R.id.clan_attacks));
    }

    @Test
    public void clanTagIntentOpensThatClansWar() {
        // No clans are saved here; only the launched activity and its navigation are needed.
        ActivityController<MainActivity> controller = Screens.launch();
        MainActivity activity = controller.get();

        // As the notification sends it to the running activity (launchMode singleTask).
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("clanTag", "CCC111"));
        // MainActivity reacts to the clanTag extra by navigating to the war screen, and adds the
        // "#" prefix: "CCC111" becomes "#CCC111".
        Screens.idleUntil(() -> Screens.nav(activity).getCurrentDestination().getId() == R.id.navigation_war);

        assertEquals("#CCC111", WarFragmentArgs.fromBundle(Screens.nav(activity).getCurrentBackStackEntry().getArguments()).getTag());
        // The war screen is pushed above My clans, so going back returns to the list.
        assertEquals(R.id.navigation_my_clans, Screens.nav(activity).getPreviousBackStackEntry().getDestination().getId());
    }

    @Test
    public void errorAnswersShowTheirTexts() {
        saveClans("EEE111,ZZZ999", "Hidden Lantern,Gone");
        MainActivity activity = openMyClans(2);
        // Per these asserts, EEE111's answer is a war log that is not public, and ZZZ999's answer
        // is a clan that was not found.
        assertEquals(activity.getString(R.string.war_log_not_public), text(list(activity).getChildAt(0), R.id.errorStateView));
        assertEquals(activity.getString(R.string.clan_not_found), text(list(activity).getChildAt(1), R.id.errorStateView));

        // The codes the stand-in never sends, and an answer without statusCode, as Gson reads them.
        Clan[] answers = new Gson().fromJson("[{tag:'#A1',name:'A',statusCode:429},{tag:'#A2',name:'B',statusCode:503},"
                + "{tag:'#A3',name:'C',statusCode:500},{tag:'#A4',name:'D'}]", Clan[].class);
        // ClanFragment sits three managers deep: the NavHostFragment's child manager holds the
        // current destination, and that destination's child manager holds ClanFragment under
        // R.id.clanFragment.
        ClanFragment clanFragment = (ClanFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().findFragmentById(R.id.clanFragment);
        // submitList hands the answers straight to the list without any request, so every status
        // code can be shown.
        clanFragment.submitList(Arrays.asList(answers));
        // Both the adapter count and the attached rows must reach four; the h1200dp qualifier
        // gives the screen room for all four cards.
        Screens.idleUntil(() -> cards(activity) == 4 && list(activity).getChildCount() == 4);

        // 429 maps to too_many_api_requests and 503 maps to unavailable_maintenance. Any other
        // code, such as 500, is formatted into unknown_error_with_code.
        assertEquals(activity.getString(R.string.too_many_api_requests), text(list(activity).getChildAt(0), R.id.errorStateView));
        assertEquals(activity.getString(R.string.unavailable_maintenance), text(list(activity).getChildAt(1), R.id.errorStateView));
        assertEquals(String.format(activity.getString(R.string.unknown_error_with_code), 500), text(list(activity).getChildAt(2), R.id.errorStateView));
        // The answer without statusCode still gets an error card, whose name view contains its
        // name "D".
        assertTrue(text(list(activity).getChildAt(3), R.id.error_clan_name).contains("D"));
    }

    /** A finger drags the card from the right edge to the left one. */
    private static void swipeAway(RecyclerView list, View card) {
        // Touches happen at the card's vertical centre, 20 px inside each edge of the list. With a
        // width of 400, the drag goes from 380 to 20, and move 5 is at 380 + (20 − 380) × 5 / 10 =
        // 200.
        float y = card.getTop() + card.getHeight() / 2f;
        float from = list.getWidth() - 20;
        float to = 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10f, y, 0));
        }
        // The UP event comes 10 ms after the last MOVE at t + 100, ending exactly on the left
        // target.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
        // One second of looper time lets the swipe-out animation and the removal that follows it
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
