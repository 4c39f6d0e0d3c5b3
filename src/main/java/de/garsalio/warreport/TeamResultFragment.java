/*
 * Shows one side of a war as a numbered player list under a toolbar that describes that clan.
 * onCreate logs the screen view, builds the repository and reads the CWL flag. onCreateView builds
 * the RecyclerView and an adapter that gets that flag. onViewCreated observes the clan for the
 * "clanTag" argument, and each emission runs setData. setData stores the clan, reads "is_my_clan"
 * to choose whether the own or the opponent fields fill the toolbar, and calls setPlayerList,
 * which parses both rosters, numbers and cross-links them, and hands the viewed side to the
 * adapter.
 */
package de.garsalio.warreport;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/**
 * A fragment representing a list of Items.
 */
public class TeamResultFragment extends Fragment {

    /**
     * Base URL for league and flag images; a "warreport.assets.url" system property replaces the
     * default.
     */
    private static final String ASSETS_URL = System.getProperty("warreport.assets.url", "https://game-stats.example");

    /**
     * Latest clan from the repository. The click listeners read this field when tapped, so they
     * use the newest emission, not the one that was current when they were set.
     */
    private Clan mClan;
    /**
     * Assigned in onCreateView and used by setData and setPlayerList; this works because
     * observation starts in onViewCreated, after the assignment.
     */
    private TeamResultRecyclerViewAdapter mAdapter;
    /**
     * True when the toolbar and list show the clan itself, false when they show its opponent;
     * re-read from the arguments on every setData call.
     */
    private boolean mIsMyClan;
    /**
     * Read in onCreate and passed to the adapter in onCreateView, so it must be set before the
     * view is created.
     */
    private boolean mIsCWL;
    /**
     * Source of the observed clan; built in onCreate so it exists before onViewCreated observes
     * it.
     */
    private ClanRepository repository;

    /**
     * Applies one emitted clan to the toolbar and the list. A null emission is ignored, and
     * without arguments only the adapter is redrawn. The two branches below fill the same views,
     * one from the own fields and one from the opponent fields, so a change to one branch usually
     * needs the same change in the other.
     */
    private void setData(Clan clan) {
        if (clan == null) {
            return;
        }
        if (getArguments() != null) {
            View view = requireView();
            mClan = clan;
            // Set before setPlayerList runs, because that method uses it to decide which roster
            // becomes the list.
            mIsMyClan = getArguments().getBoolean("is_my_clan");
            // Runs before the toolbar is filled and needs mClan and mIsMyClan already assigned.
            setPlayerList();
            ImageView toolbarImageView = view.findViewById(R.id.toolbar_clan_badge);
            // set clan tag button
            if (mIsMyClan) {
                view.findViewById(R.id.openInGameButton).setOnClickListener(v -> {
                    String clanTag = mClan.getTag();
                    // substring(1) drops the tag's first character before it goes into the link,
                    // so the tag must not be empty when the button is tapped.
                    String url = new StringBuilder("https://link.clashofclans.com/en?action=OpenClanProfile&tag=")
                            .append(clanTag.substring(1))
                            .toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    requireContext().startActivity(intent);
                });
                view.findViewById(R.id.warLogButton).setOnClickListener(this::openMyWarLog);
                ((TextView) view.findViewById(R.id.toolbar_clan_name)).setText(ConversionUtils.makeLtr(mClan.getName()));
                ((MaterialButton) view.findViewById(R.id.toolbar_clan_tag)).setText(mClan.getTag());
                view.findViewById(R.id.toolbar_clan_tag).setOnClickListener(v -> {
                    // getSystemService may return null; in that case nothing is copied, but the
                    // toast below still shows.
                    ClipboardManager clipboardManager = ContextCompat.getSystemService(requireContext(), ClipboardManager.class);
                    ClipData clip = ClipData.newPlainText("Clan tag", mClan.getTag());
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clip);
                    }
                    Toast.makeText(requireContext(), "Clan tag copied to device clipboard", Toast.LENGTH_SHORT).show();
                });

                // set league image
                if (mClan.getLeague() == null || mClan.getLeague().equals("Unranked")) {
                    // Hidden for a missing league or for the exact, case-sensitive string
                    // "Unranked".
                    view.findViewById(R.id.toolbar_league_image_view).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.toolbar_league_image_view).setVisibility(View.VISIBLE);
                    // The league string is used as the file name, e.g. a league "L" loads
                    // ASSETS_URL + "/images/L.webp".
                    GlideApp.with(requireContext()).load(new StringBuilder(ASSETS_URL).append("/images/")
                                    .append(mClan.getLeague()).append(".webp")
                                    .toString())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into((ImageView) view.findViewById(R.id.toolbar_league_image_view));
                }

                // set flag image
                if (mClan.getCountry() == null) {
                    // A missing country hides the flag view.
                    view.findViewById(R.id.toolbar_flag_image_view).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.toolbar_flag_image_view).setVisibility(View.VISIBLE);
                    // Lowercased with Locale.ROOT so the file name doesn't depend on the device
                    // language, e.g. "AB" loads ASSETS_URL + "/images/flags/ab.png".
                    GlideApp.with(requireContext()).load(new StringBuilder(ASSETS_URL).append("/images/flags/")
                                    .append(mClan.getCountry().toLowerCase(Locale.ROOT)).append(".png")
                                    .toString())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into((ImageView) view.findViewById(R.id.toolbar_flag_image_view));
                }

                // set label images
                if (mClan.getLabels() != null) {
                    // The labels string is a JSON array parsed with Gson. The slots are filled
                    // from the end, and slot i is shown only when at least i labels exist. With
                    // two labels, slots 1 and 2 show the medium icons of labels[0] and labels[1],
                    // and slot 3 is hidden. When the labels are null, none of the three views
                    // changes visibility.
                    Label[] labels = new Gson().fromJson(mClan.getLabels(), Label[].class);
                    if (labels.length > 2) {
                        view.findViewById(R.id.toolbar_label_3_image_view).setVisibility(View.VISIBLE);
                        GlideApp.with(requireContext()).load(labels[2].getIconUrls().getMedium())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into((ImageView) view.findViewById(R.id.toolbar_label_3_image_view));
                    } else {
                        view.findViewById(R.id.toolbar_label_3_image_view).setVisibility(View.GONE);
                    }
                    if (labels.length > 1) {
                        view.findViewById(R.id.toolbar_label_2_image_view).setVisibility(View.VISIBLE);
                        GlideApp.with(requireContext()).load(labels[1].getIconUrls().getMedium())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into((ImageView) view.findViewById(R.id.toolbar_label_2_image_view));
                    } else {
                        view.findViewById(R.id.toolbar_label_2_image_view).setVisibility(View.GONE);
                    }
                    if (labels.length > 0) {
                        view.findViewById(R.id.toolbar_label_1_image_view).setVisibility(View.VISIBLE);
                        GlideApp.with(requireContext()).load(labels[0].getIconUrls().getMedium())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into((ImageView) view.findViewById(R.id.toolbar_label_1_image_view));
                    } else {
                        view.findViewById(R.id.toolbar_label_1_image_view).setVisibility(View.GONE);
                    }
                }
                // An empty or null description hides the view. Otherwise the view is shown, leading
                // and trailing whitespace is trimmed and runs of spaces collapse to one, e.g.
                // "  a   b " becomes "a b". Tabs and newlines inside the text are kept.
                if (mClan.getDescription() == null || mClan.getDescription().equals("")) {
                    view.findViewById(R.id.toolbar_clan_description).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.toolbar_clan_description).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.toolbar_clan_description))
                            .setText(ConversionUtils.makeLtr(mClan.getDescription()
                                                                     .trim()
                                                                     .replaceAll(" +", " ")));
                }

                // The badge goes into the toolbar image view looked up at the start of setData.
                GlideApp.with(requireContext())
                        .load(mClan.getBadge())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(toolbarImageView);
            } else {
                // opponent clan tag button
                view.findViewById(R.id.openInGameButton).setOnClickListener(v -> {
                    // Same as the own-clan button, but the tag comes from the opponent fields.
                    String clanTag = mClan.getOpponentTag();
                    String url = new StringBuilder("https://link.clashofclans.com/en?action=OpenClanProfile&tag=")
                            .append(clanTag.substring(1))
                            .toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    requireContext().startActivity(intent);
                });
                view.findViewById(R.id.warLogButton).setOnClickListener(this::openOpponentWarLog);
                ((TextView) view.findViewById(R.id.toolbar_clan_name)).setText(ConversionUtils.makeLtr(mClan.getOpponentName()));
                ((MaterialButton) view.findViewById(R.id.toolbar_clan_tag)).setText(mClan.getOpponentTag());
                view.findViewById(R.id.toolbar_clan_tag).setOnClickListener(v -> {
                    ClipboardManager clipboardManager = ContextCompat.getSystemService(requireContext(), ClipboardManager.class);
                    ClipData clip = ClipData.newPlainText("Clan tag", mClan.getOpponentTag());
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clip);
                    }
                    Toast.makeText(requireContext(), "Clan tag copied to device clipboard", Toast.LENGTH_SHORT).show();
                });

                // set league image
                if (mClan.getOpponentLeague() == null || mClan.getOpponentLeague().equals("Unranked")) {
                    view.findViewById(R.id.toolbar_league_image_view).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.toolbar_league_image_view).setVisibility(View.VISIBLE);
                    GlideApp.with(requireContext()).load(new StringBuilder(ASSETS_URL).append("/images/")
                                    .append(mClan.getOpponentLeague()).append(".webp")
                                    .toString())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into((ImageView) view.findViewById(R.id.toolbar_league_image_view));
                }

                // set flag image
                if (mClan.getOpponentCountry() == null) {
                    view.findViewById(R.id.toolbar_flag_image_view).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.toolbar_flag_image_view).setVisibility(View.VISIBLE);
                    GlideApp.with(requireContext()).load(new StringBuilder(ASSETS_URL).append("/images/flags/")
                                    .append(mClan.getOpponentCountry().toLowerCase(Locale.ROOT)).append(".png")
                                    .toString())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into((ImageView) view.findViewById(R.id.toolbar_flag_image_view));
                }

                // set label images
                if (mClan.getOpponentLabels() != null) {
                    // Same slot rule as the own labels: slot i shows labels[i-1] only when at
                    // least i labels exist.
                    Label[] labels = new Gson().fromJson(mClan.getOpponentLabels(), Label[].class);
                    if (labels.length > 2) {
                        view.findViewById(R.id.toolbar_label_3_image_view).setVisibility(View.VISIBLE);
                        GlideApp.with(requireContext()).load(labels[2].getIconUrls().getMedium())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into((ImageView) view.findViewById(R.id.toolbar_label_3_image_view));
                    } else {
                        view.findViewById(R.id.toolbar_label_3_image_view).setVisibility(View.GONE);
                    }
                    if (labels.length > 1) {
                        view.findViewById(R.id.toolbar_label_2_image_view).setVisibility(View.VISIBLE);
                        GlideApp.with(requireContext()).load(labels[1].getIconUrls().getMedium())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into((ImageView) view.findViewById(R.id.toolbar_label_2_image_view));
                    } else {
                        view.findViewById(R.id.toolbar_label_2_image_view).setVisibility(View.GONE);
                    }
                    if (labels.length > 0) {
                        view.findViewById(R.id.toolbar_label_1_image_view).setVisibility(View.VISIBLE);
                        GlideApp.with(requireContext()).load(labels[0].getIconUrls().getMedium())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into((ImageView) view.findViewById(R.id.toolbar_label_1_image_view));
                    } else {
                        view.findViewById(R.id.toolbar_label_1_image_view).setVisibility(View.GONE);
                    }
                }
                // Same rule as the own description: null or empty hides the view; otherwise the
                // text is trimmed and runs of spaces are collapsed.
                if (mClan.getOpponentDescription() == null || mClan.getOpponentDescription().equals("")) {
                    view.findViewById(R.id.toolbar_clan_description).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.toolbar_clan_description).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.toolbar_clan_description))
                            .setText(ConversionUtils.makeLtr(mClan.getOpponentDescription()
                                                                     .trim()
                                                                     .replaceAll(" +", " ")));
                }

                GlideApp.with(requireContext())
                        .load(mClan.getOpponentBadge())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(toolbarImageView);
            }
            if (!mIsMyClan) {
                // Only the opponent view hides the parent fragment's progress bar.
                // requireParentFragment throws if this fragment is not nested inside another
                // fragment.
                requireParentFragment().requireView().findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        }
        // Also reached without arguments, so the existing list is redrawn. When arguments exist,
        // setPlayerList has already notified the adapter through its setData.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Navigates to the war log for the clan's tag with the flag true. The destination check skips
     * the call unless the controller is still on navigation_war, such as after a second quick tap,
     * because navigate throws when the action cannot be reached from the current destination.
     */
    public void openMyWarLog (View v) {
        WarFragmentDirections.WarLogAction action = WarFragmentDirections.warLogAction(mClan.getTag(), true);
        NavController navController = Navigation.findNavController(requireView());
        if (navController.getCurrentDestination() != null
                && navController.getCurrentDestination().getId() == R.id.navigation_war) {
            navController.navigate(action);
        }
    }

    /**
     * Same guarded navigation as openMyWarLog, but passing false as the second argument.
     */
    public void openOpponentWarLog (View v) {
        WarFragmentDirections.WarLogAction action = WarFragmentDirections.warLogAction(mClan.getTag(), false);
        NavController navController = Navigation.findNavController(requireView());
        if (navController.getCurrentDestination() != null
                && navController.getCurrentDestination().getId() == R.id.navigation_war) {
            navController.navigate(action);
        }
    }

    /**
     * Order matters here. mIsCWL must be read before onCreateView passes it to the adapter, and
     * the repository must exist before onViewCreated observes it. The method also logs a
     * screen-view analytics event named after this class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        repository = new ClanRepository(requireActivity().getApplication());
        if (getArguments() != null) {
            mIsCWL = getArguments().getBoolean("isCWL");
        }
    }

    /**
     * Creates a new adapter each time the view is created, replacing any adapter from an earlier
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_result_list, container, false);

        // Set the adapter
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Declares that adapter changes don't change the RecyclerView's own size, so updates skip
        // relaying out the view itself.
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound, so scrolling back to them doesn't rebind.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new TeamResultRecyclerViewAdapter(requireContext(), mIsCWL);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Observes with the view's lifecycle owner, so setData runs only while the view exists and
     * requireView inside it has a view. Without a "clanTag" argument nothing is loaded and the
     * list stays empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().getString("clanTag") != null) {
            repository.getClan(getArguments().getString("clanTag"))
                    .observe(getViewLifecycleOwner(), this::setData);
        }
    }

    /**
     * Builds the rows for the viewed side. Both JSON arrays are parsed fresh on every call, so
     * names added to players never carry over from an earlier emission. Both sides are sorted by
     * Player's natural order and numbered from 1. Each viewed player then gets a "position. name"
     * label for every attack target and one for the attacker of its best defense.
     */
    public void setPlayerList() {
        Gson gson = new Gson();
        Player[] playersArray = gson.fromJson(mClan.getPlayers(), Player[].class);
        Player[] opponentPlayersArray = gson.fromJson(mClan.getOpponentPlayers(), Player[].class);
        ArrayList<Player> playersList = new ArrayList<>();
        ArrayList<Player> opponentPlayers = new ArrayList<>();

        // When mIsMyClan is false the two arrays swap roles, so the list always shows the side
        // named in the toolbar.
        if (mIsMyClan) {
            playersList.addAll(Arrays.asList(playersArray));
            opponentPlayers.addAll(Arrays.asList(opponentPlayersArray));
        } else {
            playersList.addAll(Arrays.asList(opponentPlayersArray));
            opponentPlayers.addAll(Arrays.asList(playersArray));
        }

        Collections.sort(playersList);
        Collections.sort(opponentPlayers);

        // The position is the index after sorting plus one, e.g. the third sorted player gets 3.
        // indexOf uses Player.equals and returns the first match.
        for (Player player : playersList) {
            player.setMapPosition(playersList.indexOf(player) + 1);
        }
        for (Player opponentPlayer : opponentPlayers) {
            opponentPlayer.setMapPosition(opponentPlayers.indexOf(opponentPlayer) + 1);
        }

        // For each attack, the defender's tag is looked up among the opponents and a label such as
        // "4. Name" is added. The search stops at the first match, and an attack whose defender
        // isn't found adds nothing, so the labels match the attack order only when every defender
        // is found.
        for (Player player : playersList) {
            if (player.getAttacks() != null) {
                for (Attack attack : player.getAttacks()) {
                    for (Player opponentPlayer : opponentPlayers) {
                        if (opponentPlayer.getTag().equals(attack.getDefenderTag())) {
                            String name = opponentPlayer.getMapPosition() + ". " +
                                    ConversionUtils.makeLtr(opponentPlayer.getName());
                            player.addAttackedOpponentName(name);
                            break;
                        }
                    }
                }
            }

            // The attacker of the best attack against this player is looked up the same way and
            // stored as the defense label.
            Attack opponentAttack = player.getBestOpponentAttack();
            if (opponentAttack != null) {
                for (Player opponentPlayer : opponentPlayers) {
                    if (opponentPlayer.getTag().equals(opponentAttack.getAttackerTag())) {
                        String name = opponentPlayer.getMapPosition() + ". " +
                                ConversionUtils.makeLtr(opponentPlayer.getName());
                        player.setDefendedOpponentName(name);
                        break;
                    }
                }
            }
        }

        // Hands the viewed side to the adapter, which replaces its list and redraws every row.
        mAdapter.setData(playersList);

    }
}
