/*
 * Shows one clan's war: a state label with a live countdown or the result, both badges, and a list
 * of stat rows. onResume looks up the clan by the "clanTag" argument through the repository and
 * observes it. Each emission runs setData, which parses both rosters from JSON, tallies attacks by
 * townhall level and hands a fresh row list to the adapter. The only timer state is
 * mCountDownTimer, a chain of timers in which each stage replaces the field with the next. onPause
 * cancels it and drops the observation. onCreateView must build mAdapter before setData runs.
 */
package de.garsalio.warreport;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.listeners.CwlActionClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * A fragment representing a list of Items.
 */
public class WarStatFragment extends Fragment {


    /**
     * Created in onCreate and used only in onResume to get the clan's LiveData by tag.
     */
    private ClanRepository repository;
    /**
     * Holds whichever stage of the countdown chain is running now, because every onFinish stores
     * its successor here before starting it; cancelling this one field therefore stops the whole
     * chain.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Kept so onPause can remove the observers that onResume added.
     */
    private LiveData<Clan> mClanData;
    /**
     * View-type tags given to each AdapterItem: Stat rows use TYPE_ITEM and StatHeader rows use
     * TYPE_HEADER.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    /**
     * Created empty in onCreateView; setData replaces its whole list at the end of each call.
     */
    private MyWarStatRecyclerViewAdapter mAdapter;

    /**
     * Observer callback for the clan LiveData. It sets the state and timer views first, then loads
     * the badges, parses the rosters, counts attacks per townhall pair and builds the rows. A null
     * clan leaves every view as it was.
     */
    private void setData(Clan clan) {
        if (clan == null)
            return;
        // The countdown of an earlier clan stops before this one starts its own.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // requireView throws when no view exists; the observation is bound to the view lifecycle
        // owner, so callbacks arrive while the view is there.
        View view = requireView();
        String startString = clan.getWarStartTime();
        String endString = clan.getWarEndTime();
        // Times are read as UTC text in the form "yyyy-MM-dd HH:mm:ss" because the formatter
        // carries zone Z. The move to the device zone changes only the display zone, not the
        // instant, so the durations below do not depend on it.
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("Z"));
        ZonedDateTime warStartTime = ZonedDateTime.parse(startString, pattern).toInstant().atZone(ZoneId.systemDefault());
        // Negative once the start time has passed. It picks the branch below and seeds the
        // preparation countdown.
        Duration toStart = Duration.between(Instant.now(), warStartTime);

        // Shown only when a war tag is present. The round label is one-based, so getCwlRound() 0
        // shows round 1.
        if (clan.getWarTag() != null) {
            MaterialButton cwlButton = view.findViewById(R.id.cwl_button);
            cwlButton.setVisibility(View.VISIBLE);
            cwlButton.setText(String.format(requireContext().getResources().getString(R.string.cwl_round), clan.getCwlRound() + 1));
            cwlButton.setOnClickListener(new CwlActionClickListener(this, clan));
        }
        // Preparation whose start time has already passed (toStart.toMillis() below zero) is shown as
        // battle day, the same as "inWar".
        if (clan.getState().equals("inWar") || (clan.getState().equals("preparation") && toStart.toMillis() < 0)) {
            ((TextView) view.findViewById(R.id.stateView)).setText(getResources().getString(R.string.battle_day));
            // The end time is parsed only in branches that count toward it.
            ZonedDateTime warEndTime = ZonedDateTime.parse(endString, pattern).toInstant().atZone(ZoneId.systemDefault());
            Duration toEnd = Duration.between(Instant.now(), warEndTime);
            // Once the end has passed, the label reads "ended" and no timer is started.
            if (toEnd.toMillis() < 0) {
                ((TextView) view.findViewById(R.id.timerView)).setText(getResources().getString(R.string.ended));
            } else {
                // minutes is the total minute count mod 60 and hours the total hour count mod 24.
                // For example, 2,730,000 ms gives a remainder of 30,000, minutes 45 and hours 0,
                // so the label reads "45m".
                int subMinuteMillis = (int) (toEnd.toMillis() % 60000);
                int minutes = (int) (toEnd.toMillis() / 60000 % 60);
                int hours = (int) ((toEnd.toMillis() / (1000 * 60 * 60)) % 24);
                // At zero hours only minutes are shown, which keeps labels such as "0h 45m" off
                // screen.
                if (hours > 0) {
                    ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dh %dm", hours, minutes));
                } else {
                    ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dm", minutes));
                }

                // CountDownTimer takes milliseconds, so this first timer waits only the part of
                // toEnd.toMillis() below a whole 60000 before the per-minute timer starts. For example,
                // 3,725,000 waits 5,000, and the label reads "1h 2m" until then.
                mCountDownTimer = new CountDownTimer(subMinuteMillis, subMinuteMillis) {
                    // Left empty because the interval equals the whole length, so only onFinish
                    // matters for this stage.
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // The remaining time is read again from the clock, so the per-minute stage
                        // starts close to a whole number of minutes before the end.
                        Duration toEnd = Duration.between(Instant.now(), warEndTime);
                        // Ticks every 60,000 ms and relabels from millisUntilFinished, so the
                        // label steps down one minute at a time.
                        mCountDownTimer = new CountDownTimer(toEnd.toMillis(), 60000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Same hour and minute split as above, applied to the time this
                                // timer reports as left.
                                int minutes = (int) ((millisUntilFinished / 60000) % 60);
                                int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                                if (hours > 0) {
                                    ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dh %dm", hours, minutes));
                                } else {
                                    ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dm", minutes));
                                }
                            }

                            // When the per-minute stage runs out, the end has been reached.
                            @Override
                            public void onFinish() {
                                ((TextView) view.findViewById(R.id.timerView)).setText(getResources().getString(R.string.ended));
                            }
                        }.start();
                    }
                }.start();
            }
        } else if (clan.getState().equals("preparation")) {
            ((TextView) view.findViewById(R.id.stateView)).setText(getResources().getString(R.string.preparation_day));
            // Same split as the battle-day branch, but measured to the start time.
            int subMinuteMillis = (int) (toStart.toMillis() % 60000);
            int minutes = (int) ((toStart.toMillis() / 60000) % 60);
            int hours = (int) ((toStart.toMillis() / (1000 * 60 * 60)) % 24);
            if (hours > 0) {
                ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dh %dm", hours, minutes));
            } else {
                ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dm", minutes));
            }

            // Same two-stage countdown as the battle-day branch: a short first timer for the
            // sub-minute remainder of toStart.toMillis(), then one tick per 60000.
            mCountDownTimer = new CountDownTimer(subMinuteMillis, subMinuteMillis) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The clock is read again here, as in the battle-day chain, before the
                    // per-minute stage.
                    Duration toStart = Duration.between(Instant.now(), warStartTime);
                    mCountDownTimer = new CountDownTimer(toStart.toMillis(), 60000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            int minutes = (int) ((millisUntilFinished / 60000) % 60);
                            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                            if (hours > 0) {
                                ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dh %dm", hours, minutes));
                            } else {
                                ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dm", minutes));
                            }
                        }

                        // When preparation runs out, the chain switches the label to battle day
                        // and starts a battle-day countdown itself, so the screen moves on without
                        // a new clan emission.
                        @Override
                        public void onFinish() {
                            ((TextView) view.findViewById(R.id.stateView)).setText(getResources().getString(R.string.battle_day));
                            // The end time is parsed here because the preparation branch never
                            // parsed it.
                            ZonedDateTime warEndTime = ZonedDateTime.parse(endString, pattern).toInstant().atZone(ZoneId.systemDefault());
                            Duration toEnd = Duration.between(Instant.now(), warEndTime);
                            // Same split as before, now toward the war end.
                            int subMinuteMillis = (int) (toEnd.toMillis() % 60000);
                            int minutes = (int) ((toEnd.toMillis() / 60000) % 60);
                            int hours = (int) ((toEnd.toMillis() / (1000 * 60 * 60)) % 24);
                            if (hours > 0) {
                                ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dh %dm", hours, minutes));
                            } else {
                                ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dm", minutes));
                            }
                            // Third stage: waits out the sub-minute remainder of the time to the
                            // end.
                            mCountDownTimer = new CountDownTimer(subMinuteMillis, subMinuteMillis) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // The clock is read again before the final per-minute stage.
                                    Duration toEnd = Duration.between(Instant.now(), warEndTime);
                                    // Fourth and last stage of the preparation chain; it ticks
                                    // each minute until the end.
                                    mCountDownTimer = new CountDownTimer(toEnd.toMillis(), 60000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            int minutes = (int) ((millisUntilFinished / 60000) % 60);
                                            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                                            if (hours > 0) {
                                                ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dh %dm", hours, minutes));
                                            } else {
                                                ((TextView) view.findViewById(R.id.timerView)).setText(String.format(Locale.US, "%dm", minutes));
                                            }
                                        }

                                        // This is the only place in the preparation chain that
                                        // shows "ended".
                                        @Override
                                        public void onFinish() {
                                            ((TextView) view.findViewById(R.id.timerView)).setText(getResources().getString(R.string.ended));
                                        }

                                    }.start();
                                }
                            }.start();
                        }
                    }.start();
                }
            }.start();
        } else {
            // Any state other than "inWar" or "preparation" is shown as a finished war, with no
            // timer. The outcome compares stars first and uses destruction only to break a tie in
            // stars.
            view.findViewById(R.id.timerView).setVisibility(View.GONE);
            // For example, 30 against 30 stars with 98.5 against 97.0 destruction is a victory;
            // equal stars and equal destruction is a draw.
            if (clan.getStars() > clan.getOpponentStars() || (clan.getStars() == clan.getOpponentStars() && clan.getDestruction() > clan.getOpponentDestruction())) {
                //WIN
                ((TextView) view.findViewById(R.id.stateView)).setText(getResources().getString(R.string.victory));
                ((TextView) view.findViewById(R.id.stateView)).setTextColor(getResources().getColor(R.color.colorGreen));
            } else if (clan.getStars() < clan.getOpponentStars() || (clan.getStars() == clan.getOpponentStars() && clan.getDestruction() < clan.getOpponentDestruction())) {
                //Loss
                ((TextView) view.findViewById(R.id.stateView)).setText(getResources().getString(R.string.defeat));
                ((TextView) view.findViewById(R.id.stateView)).setTextColor(getResources().getColor(R.color.colorRed));
            } else {
                //Draw
                ((TextView) view.findViewById(R.id.stateView)).setText(getResources().getString(R.string.draw));
                ((TextView) view.findViewById(R.id.stateView)).setTextColor(getResources().getColor(R.color.colorWhite));
            }
        }

        // Glide loads each badge into its image view with a cross-fade.
        GlideApp.with(requireContext()).load(clan.getBadge()).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into((ImageView) view.findViewById(R.id.clan_badge));
        GlideApp.with(requireContext()).load(clan.getOpponentBadge()).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into((ImageView) view.findViewById(R.id.opponent_badge));

        // Both rosters are stored on the clan as JSON text and parsed with Gson on every call.
        // Each call therefore works on new Player objects, and the townhall levels added below
        // start empty every time.
        Player[] clanPlayers = new com.google.gson.Gson().fromJson(clan.getPlayers(), Player[].class);
        Player[] opponentPlayers = new com.google.gson.Gson().fromJson(clan.getOpponentPlayers(), Player[].class);

        // For each attack of a clan player, the first opponent whose tag matches the defender tag
        // adds their townhall level to the attacker's list, in attack order. The tallies below
        // read index k of that list as the defender of attack k.
        for (Player player : clanPlayers) {
            if (player.getAttacks() == null)
                continue;
            for (Attack attack : player.getAttacks()) {
                for (Player opponent : opponentPlayers) {
                    if (opponent.getTag().equals(attack.getDefenderTag())) {
                        player.addAttackedOpponentTHLevel(opponent.getTownhallLevel());
                        break;
                    }
                }
            }
        }

        // Mirror of the loop above: each opponent's attacks are matched against the clan's
        // players.
        for (Player player : opponentPlayers) {
            if (player.getAttacks() == null)
                continue;
            for (Attack attack : player.getAttacks()) {
                for (Player me : clanPlayers) {
                    if (me.getTag().equals(attack.getDefenderTag())) {
                        player.addAttackedOpponentTHLevel(me.getTownhallLevel());
                        break;
                    }
                }
            }
        }


        // GET MIN/MAX TH
        int minTH = 999;
        // The lowest and highest townhall levels across both rosters. They size the arrays below
        // and bound every breakdown loop.
        int maxTH = 0;
        for (Player player : clanPlayers) {
            if (player.getTownhallLevel() > maxTH)
                maxTH = player.getTownhallLevel();
            if (player.getTownhallLevel() < minTH)
                minTH = player.getTownhallLevel();
        }
        for (Player player : opponentPlayers) {
            if (player.getTownhallLevel() > maxTH)
                maxTH = player.getTownhallLevel();
            if (player.getTownhallLevel() < minTH)
                minTH = player.getTownhallLevel();
        }

        // Indexed directly by townhall level, hence maxTH + 1 slots; slots below minTH stay zero.
        int[] clanThs = new int[maxTH + 1];
        int[] opponentThs = new int[maxTH + 1];

        // Indexed [attacker townhall][defender townhall]; each cell counts attacks made with that
        // pairing.
        int[][] clanAttacks = new int[maxTH + 1][maxTH + 1];

        int[][] opponentAttacks = new int[maxTH + 1][maxTH + 1];

        // Same indexing, but counts only attacks that earned three stars.
        int[][] clanThreeStarHits = new int[maxTH + 1][maxTH + 1];
        int[][] opponentThreeStarHits = new int[maxTH + 1][maxTH + 1];

        // Totals read from each clan player's getBestOpponentAttack(). Later they fill the
        // right-hand column of the best-attack and attack-stat rows.
        int clanStarsThirdStars = 0;
        int clanStarsSecondStars = 0;
        int clanStarsFirstStars = 0;
        int clanStarsNoStars = 0;
        int clanAvgDuration = 0;
        float clanAvgDestruction = 0;
        int clanBestAttacksStars = 0;
        int clanBestAttacksDone = 0;
        // Every player adds one to their own townhall level's count. Only attacks 0 and 1 are
        // tallied, the second one only when the attack array has exactly two entries.
        for (Player player : clanPlayers) {
            clanThs[player.getTownhallLevel()]++;
            if (player.getAttacks() != null) {
                // The defender level comes from index 0 of the list filled above, matching attack
                // 0.
                clanAttacks[player.getTownhallLevel()][player.getAttackedOpponentTHLevel()[0]]++;
                if (player.getAttacks()[0].getStars() == 3) {
                    clanThreeStarHits[player.getTownhallLevel()][player.getAttackedOpponentTHLevel()[0]]++;
                }
                if (player.getAttacks().length == 2) {
                    clanAttacks[player.getTownhallLevel()][player.getAttackedOpponentTHLevel()[1]]++;
                    if (player.getAttacks()[1].getStars() == 3) {
                        clanThreeStarHits[player.getTownhallLevel()][player.getAttackedOpponentTHLevel()[1]]++;
                    }
                }
            }
            // Players with a best opponent attack add to the count, the destruction sum and the
            // duration sum. The switch fills one star bucket; values outside 0 to 3 fall into
            // none, and case 0 comes last, so it needs no break.
            if (player.getBestOpponentAttack() != null) {
                clanBestAttacksDone++;
                clanAvgDestruction += player.getBestOpponentAttack().getDestructionPercentage();
                clanAvgDuration += player.getBestOpponentAttack().getDuration();
                switch (player.getBestOpponentAttack().getStars()) {
                    case 3:
                        clanStarsThirdStars++;
                        break;
                    case 2:
                        clanStarsSecondStars++;
                        break;
                    case 1:
                        clanStarsFirstStars++;
                        break;
                    case 0:
                        clanStarsNoStars++;
                }
            }
        }

        // Weighted total of the buckets. For example, 4 three-star, 2 two-star and 1 one-star
        // attacks give 12 + 4 + 1 = 17 stars.
        clanBestAttacksStars = clanStarsThirdStars * 3 + clanStarsSecondStars * 2 + clanStarsFirstStars;

        int opponentStarsThirdStars = 0;
        int opponentStarsSecondStars = 0;
        int opponentStarsFirstStars = 0;
        int opponentStarsNoStars = 0;
        int opponentAvgDuration = 0;
        float opponentAvgDestruction = 0;
        int opponentBestAttacksStars = 0;
        int opponentBestAttacksDone = 0;

        // Same tallies for the opponent roster, into the opponent arrays and counters.
        for (Player player : opponentPlayers) {
            opponentThs[player.getTownhallLevel()]++;
            if (player.getAttacks() != null) {
                opponentAttacks[player.getTownhallLevel()][player.getAttackedOpponentTHLevel()[0]]++;
                if (player.getAttacks()[0].getStars() == 3) {
                    opponentThreeStarHits[player.getTownhallLevel()][player.getAttackedOpponentTHLevel()[0]]++;
                }
                if (player.getAttacks().length == 2) {
                    opponentAttacks[player.getTownhallLevel()][player.getAttackedOpponentTHLevel()[1]]++;
                    if (player.getAttacks()[1].getStars() == 3) {
                        opponentThreeStarHits[player.getTownhallLevel()][player.getAttackedOpponentTHLevel()[1]]++;
                    }
                }
            }
            if (player.getBestOpponentAttack() != null) {
                opponentBestAttacksDone++;
                opponentAvgDestruction += player.getBestOpponentAttack().getDestructionPercentage();
                opponentAvgDuration += player.getBestOpponentAttack().getDuration();
                switch (player.getBestOpponentAttack().getStars()) {
                    case 3:
                        opponentStarsThirdStars++;
                        break;
                    case 2:
                        opponentStarsSecondStars++;
                        break;
                    case 1:
                        opponentStarsFirstStars++;
                        break;
                    case 0:
                        opponentStarsNoStars++;
                }
            }
        }

        opponentBestAttacksStars = opponentStarsThirdStars * 3 + opponentStarsSecondStars * 2 + opponentStarsFirstStars;

        float opponentAvgStars = 0;

        // Averages are taken only over players who have a best attack; with none, all three stay 0
        // instead of dividing by zero.
        if (opponentBestAttacksDone == 0) {
            opponentAvgDuration = 0;
            opponentAvgStars = 0;
            opponentAvgDestruction = 0;
        } else {
            // The float cast keeps the fraction: 17 stars over 7 attacks gives about 2.43 after
            // "%.2f".
            opponentAvgStars = (float) opponentBestAttacksStars / opponentBestAttacksDone;
            opponentAvgDestruction = opponentAvgDestruction / opponentBestAttacksDone;
            // Integer division truncates, so 745 seconds over 7 attacks gives 106.
            opponentAvgDuration = opponentAvgDuration / opponentBestAttacksDone;
        }

        float clanAvgStars = 0;
        if (clanBestAttacksDone == 0) {
            clanAvgStars = 0;
            clanAvgDuration = 0;
            clanAvgDestruction = 0;
        } else {
            clanAvgStars = (float) clanBestAttacksStars / clanBestAttacksDone;
            clanAvgDuration = clanAvgDuration / clanBestAttacksDone;
            clanAvgDestruction = clanAvgDestruction / clanBestAttacksDone;
        }

        // Four strings built from maxTH down to minTH and joined by "/". For example, with levels
        // 13 to 11 and clan counts 3, 5 and 2, the clan breakdown reads "3/5/2".
        StringBuilder clanThBreakdown = new StringBuilder();
        StringBuilder opponentThBreakdown = new StringBuilder();

        StringBuilder clanAttacksLeft = new StringBuilder();
        StringBuilder opponentAttacksLeft = new StringBuilder();
        for (int mine = maxTH; mine >= minTH; mine--) {
            if (mine != maxTH) {
                clanThBreakdown.append("/");
                opponentThBreakdown.append("/");
                clanAttacksLeft.append("/");
                opponentAttacksLeft.append("/");
            }
            clanThBreakdown.append(clanThs[mine]);
            opponentThBreakdown.append(opponentThs[mine]);

            // Attacks used by all players at townhall level mine, summed over every defender
            // level.
            int clanAttacksUsed = 0;
            for (int opps = minTH; opps <= maxTH; opps++) {
                clanAttacksUsed += clanAttacks[mine][opps];
            }
            int opponentAttacksUsed = 0;
            for (int opps = minTH; opps <= maxTH; opps++) {
                opponentAttacksUsed += opponentAttacks[mine][opps];
            }

            // With the isCWL argument set, each player has one attack; otherwise two. What is left
            // is players times attacks minus attacks used, so 5 players with 7 attacks used in a
            // regular war leave 3.
            if (getArguments() != null && getArguments().getBoolean("isCWL")) {
                clanAttacksLeft.append(clanThs[mine] - clanAttacksUsed);
                opponentAttacksLeft.append(opponentThs[mine] - opponentAttacksUsed);
            } else {
                clanAttacksLeft.append(clanThs[mine] * 2 - clanAttacksUsed);
                opponentAttacksLeft.append(opponentThs[mine] * 2 - opponentAttacksUsed);
            }
        }

        // The attack total doubles only when arguments exist and isCWL is false; with no arguments
        // it stays the team size.
        int maxTeamSize = clan.getTeamSize();

        if (getArguments() == null || getArguments().getBoolean("isCWL")) {
        } else {
            maxTeamSize = maxTeamSize * 2;
        }

        // Row order: five summary rows, then a best-attacks header with four star rows, then an
        // attack-stats header with three average rows, then hit rates when any attack exists.
        List<AdapterItem<?>> stats = new ArrayList<>();
        // Each Stat takes a label and then the left and right column text; these summary rows put
        // the clan on the left.
        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.stars), String.format(Locale.US, "%d", clan.getStars()), String.format(Locale.US, "%d", clan.getOpponentStars())), TYPE_ITEM));
        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.total_destruction), String.format(getResources().getString(R.string.total_destruction_value), clan.getDestruction()), String.format(getResources().getString(R.string.total_destruction_value), clan.getOpponentDestruction())), TYPE_ITEM));
        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.attacks_used), String.format(getResources().getString(R.string.attacks_done), clan.getAttacks(), maxTeamSize), String.format(getResources().getString(R.string.attacks_done), clan.getOpponentAttacks(), maxTeamSize)), TYPE_ITEM));
        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.breakdown), clanThBreakdown.toString(), opponentThBreakdown.toString()), TYPE_ITEM));
        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.attacks_left), clanAttacksLeft.toString(), opponentAttacksLeft.toString()), TYPE_ITEM));

        stats.add(new AdapterItem(new StatHeader(getResources().getString(R.string.best_attacks)), TYPE_HEADER));
        // In these rows the opponent counts go in the left column and the clan counts in the right
        // column, the reverse of the summary rows.
        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.stars_3), String.format(Locale.US, "%d", opponentStarsThirdStars), String.format(Locale.US, "%d", clanStarsThirdStars)), TYPE_ITEM));
        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.stars_2), String.format(Locale.US, "%d", opponentStarsSecondStars), String.format(Locale.US, "%d", clanStarsSecondStars)), TYPE_ITEM));
        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.stars_1), String.format(Locale.US, "%d", opponentStarsFirstStars), String.format(Locale.US, "%d", clanStarsFirstStars)), TYPE_ITEM));
        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.stars_0), String.format(Locale.US, "%d", opponentStarsNoStars), String.format(Locale.US, "%d", clanStarsNoStars)), TYPE_ITEM));

        stats.add(new AdapterItem(new StatHeader(getResources().getString(R.string.attack_stats)), TYPE_HEADER));
        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.avg_stars), String.format(Locale.US, "%.2f", opponentAvgStars), String.format(Locale.US, "%.2f", clanAvgStars)), TYPE_ITEM));
        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.avg_destruction), String.format(getResources().getString(R.string.total_destruction_value), opponentAvgDestruction), String.format(getResources().getString(R.string.total_destruction_value), clanAvgDestruction)), TYPE_ITEM));

        // Average seconds split into minutes and seconds: 106 gives 1 and 46.
        int opponentMinutes = opponentAvgDuration / 60;
        int opponentSec = opponentAvgDuration % 60;

        int clanMinutes = clanAvgDuration / 60;
        int clanSec = clanAvgDuration % 60;

        String opponentAvgString;
        if (opponentMinutes > 0) {
            // "%02d" pads the seconds, so 65 seconds reads "1m 05s"; under a minute, 45 reads
            // "45s".
            opponentAvgString = String.format(Locale.US, "%dm %02ds", opponentMinutes, opponentSec);
        } else {
            opponentAvgString = String.format(Locale.US, "%ds", opponentSec);
        }

        String clanAvgString;
        if (clanMinutes > 0) {
            clanAvgString = String.format(Locale.US, "%dm %02ds", clanMinutes, clanSec);
        } else {
            clanAvgString = String.format(Locale.US, "%ds", clanSec);
        }

        stats.add(new AdapterItem(new Stat(getResources().getString(R.string.avg_attack_duration), opponentAvgString, clanAvgString), TYPE_ITEM));


        // The hit-rate section appears only once either side has made at least one attack.
        if (clan.getAttacks() > 0 || clan.getOpponentAttacks() > 0) {
            stats.add(new AdapterItem(new StatHeader(getResources().getString(R.string.hitrates)), TYPE_HEADER));


            // Walks every attacker and defender pair from the top level down, so a row labelled
            // "13 vs 12" comes before "13 vs 11".
            for (int mine = maxTH; mine >= minTH; mine--) {
                for (int opps = maxTH; opps >= minTH; opps--) {
                    if (clanAttacks[mine][opps] == 0 && opponentAttacks[mine][opps] == 0) //Never seen this TH Combination
                        continue;

                    int clanOppStarRate = 0;
                    if (clanAttacks[mine][opps] != 0) {
                        // The rate is truncated to a whole percent: 2 three-star hits out of 3
                        // attacks give 66.67, shown as "2/3 (66%)". A side with no attacks on this
                        // pair shows 0%.
                        clanOppStarRate = (int) (100 * ((float) clanThreeStarHits[mine][opps] / clanAttacks[mine][opps]));
                    }


                    int opponentOppStarRate = 0;
                    if (opponentAttacks[mine][opps] != 0) {
                        opponentOppStarRate = (int) (100 * ((float) opponentThreeStarHits[mine][opps] / opponentAttacks[mine][opps]));
                    }


                    stats.add(new AdapterItem(new Stat(mine + " vs " + opps, clanThreeStarHits[mine][opps] + "/" + clanAttacks[mine][opps] + " (" + clanOppStarRate + "%)", opponentThreeStarHits[mine][opps] + "/" + opponentAttacks[mine][opps] + " (" + opponentOppStarRate + "%)"), TYPE_ITEM));
                }
            }
        }

        // The adapter gets the whole new list only after every row is built.
        mAdapter.setData(stats);

    }


    /**
     * Logs a screen-view analytics event named after this class, then creates the repository from
     * the activity's application.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        repository = new ClanRepository(requireActivity().getApplication());
    }

    /**
     * Inflates the layout and attaches a vertical list with an empty adapter; rows arrive later
     * through setData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_war_stat_list, container, false);

        // Set the adapter
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MyWarStatRecyclerViewAdapter();
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Cancelling the field stops the current stage, and so the chain, because each stage only
     * starts its successor from onFinish. Setting it to null lets setData skip its cancel step
     * until a new timer exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // onResume observes anew, so this observation ends here.
        if (mClanData != null) {
            mClanData.removeObservers(getViewLifecycleOwner());
        }
    }

    /**
     * Without a "clanTag" argument nothing is observed and the views keep their layout defaults.
     * Each resume starts a fresh observation, bound to the view lifecycle, which onPause removes
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() == null || getArguments().getString("clanTag") == null) {
            return;
        }
        mClanData = repository.getClan(getArguments().getString("clanTag"));
        mClanData.observe(getViewLifecycleOwner(), this::setData);
    }

}
