/*
 * Builds a per-player leaderboard for a clan war league and shows it in a list with a clan filter.
 * onResume loads the league for the clanTag argument from CWLRepository and observes it. Each
 * update goes to setData, which parses the seven rounds, sums each player's first-attack results,
 * sorts the players and hands them to the adapter. On its first call for a view, setData also
 * fills the clan dropdown from round one, and choosing an entry reruns setData on the stored
 * league with that clan as the filter. onCreateView resets the dropdown and filter, and onPause
 * drops the observation that onResume renews.
 */
package de.garsalio.warreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ui.listeners.MemberComparator;

/**
 * A fragment to display each members data.
 */
public class MembersFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * The adapter, which is used to show the data
     */
    private MembersRecyclerViewAdapter mAdapter;

    /**
     * A dropdown menu used to select clans
     */
    private TextInputDropdownMenu mClanDropdown;
    /**
     * The last league received, kept so that a dropdown selection can recompute without waiting
     * for the repository.
     */
    private CWL mCWL;
    /**
     * The clan filter; null means players of all clans are counted.
     */
    private APIClan mSelectedClan;
    private CWLRepository repository;
    private LiveData<CWL> mCWLData;

    /**
     * Splits the data and calculates the needed data in this fragment
     *
     * @param cwl The CWL which holds all war data
     */
    private void setData(CWL cwl) {
        // A null league leaves the list as it is.
        if (cwl == null) {
            return;
        }
        mCWL = cwl;
        Gson converter = new Gson();
        List<APIClan> dropdownClans = new ArrayList<>();
        // Index 0 stands for the "all clans" entry. The dropdown labels are built in the same
        // order, so a clicked position maps straight back into this list.
        dropdownClans.add(null);
        List<Member> players = new ArrayList<>();
        // Rounds are stored as JSON strings, and Gson returns null for a null string, so rounds
        // without data are skipped.
        for (int roundNumber = 0; roundNumber < 7; roundNumber++) {
            War[] wars = null;
            switch (roundNumber) {
                case 0:
                    wars = converter.fromJson(cwl.getFirstRound(), War[].class);
                    break;
                case 1:
                    wars = converter.fromJson(cwl.getSecondRound(), War[].class);
                    break;
                case 2:
                    wars = converter.fromJson(cwl.getThirdRound(), War[].class);
                    break;
                case 3:
                    wars = converter.fromJson(cwl.getFourthRound(), War[].class);
                    break;
                case 4:
                    wars = converter.fromJson(cwl.getFifthRound(), War[].class);
                    break;
                case 5:
                    wars = converter.fromJson(cwl.getSixthRound(), War[].class);
                    break;
                default:
                    wars = converter.fromJson(cwl.getSeventhRound(), War[].class);
                    break;
            }
            if (wars == null) {
                continue;
            }
            for (War war : wars) {
                // Clans are taken from round one only, and only while no dropdown exists for the
                // current view.
                if (mClanDropdown == null && roundNumber == 0) {
                    dropdownClans.add(war.getClan());
                    dropdownClans.add(war.getOpponent());
                }
                Player[] warPlayers;
                if (mSelectedClan == null) {
                    // Without a filter both sides' rosters are joined: copyOf makes an array long
                    // enough for both and fills in the clan's members, and arraycopy places the
                    // opponent's members after them.
                    warPlayers = Arrays.copyOf(war.getClan().getMembers(), war.getClan().getMembers().length + war.getOpponent().getMembers().length);
                    System.arraycopy(war.getOpponent().getMembers(), 0, warPlayers, war.getClan().getMembers().length, war.getOpponent().getMembers().length);
                } else {
                    if (war.getClan().getTag().equals(mSelectedClan.getTag())) {
                        warPlayers = war.getClan().getMembers();
                    } else if (war.getOpponent().getTag().equals(mSelectedClan.getTag())) {
                        warPlayers = war.getOpponent().getMembers();
                    } else {
                        // A war that does not involve the selected clan contributes nothing.
                        warPlayers = null;
                    }
                }
                if (warPlayers == null) {
                    continue;
                }
                for (Player player : warPlayers) {
                    int rounds = 0;
                    int stars = 0;
                    int attacks = 0;
                    int destruction = 0;
                    // A war still in preparation adds the player with zero rounds and attacks, so
                    // the player still appears in the list. Once preparation is over the round
                    // counts, and only the first attack's stars and destruction are taken.
                    if (!war.getState().equals("preparation")) {
                        rounds = 1;
                        if (player.getAttacks() != null) {
                            attacks = 1;
                            stars = player.getAttacks()[0].getStars();
                            destruction = player.getAttacks()[0].getDestructionPercentage();
                        }
                    }
                    Member currentMember = new Member(player.getTag(), player.getName(), stars, destruction, attacks, rounds, player.getTownhallLevel());
                    // indexOf matches by Member.equals, which compares tags, so the same player is
                    // merged across rounds. For example, 3 stars at 100 in one round and 2 stars
                    // at 80 in another give 5 stars, 180 destruction, 2 attacks and 2 rounds.
                    int memberIndex = players.indexOf(currentMember);
                    if (memberIndex == -1) {
                        players.add(currentMember);
                    } else {
                        Member existingMember = players.get(memberIndex);
                        existingMember.addStars(currentMember.getTotalStars());
                        existingMember.addDestruction(currentMember.getTotalDestruction());
                        existingMember.addRounds(rounds);
                        existingMember.addAttacks(attacks);
                    }
                }
            }
        }
        // The dropdown is set up once per view. Later calls, including those from a selection, keep
        // its entries and listener.
        if (mClanDropdown == null) {
            List<String> clans = new ArrayList<>();
            for (APIClan clan : dropdownClans) {
                if (clan != null) {
                    clans.add(ConversionUtils.makeLtr(clan.getName()));
                } else {
                    clans.add(requireContext().getResources().getString(R.string.all_clans));
                }
            }
            ArrayAdapter<String> clanDropdownAdapter = new ArrayAdapter<>(requireContext(), R.layout.dropdown_menu_popup_item, clans);
            mClanDropdown = requireView().findViewById(R.id.dropdown_clan);
            mClanDropdown.setAdapter(clanDropdownAdapter);
            mClanDropdown.setText(requireContext().getResources().getString(R.string.all_clans), false);
            // The listener keeps this call's dropdownClans, whose order matches the labels built
            // above.
            mClanDropdown.setOnItemClickListener((parent, view, position, id) -> {
                if (dropdownClans.get(position) != null) {
                    mSelectedClan = dropdownClans.get(position);
                } else {
                    mSelectedClan = null;
                }
                // Recomputes from the stored league with the new filter. Because mClanDropdown is
                // now set, the entries are not rebuilt.
                setData(mCWL);
            });
        }
        // Best members first: most stars, then most destruction
        Collections.sort(players, MemberComparator.INSTANCE);
        // The adapter takes this list as it is and redraws every row.
        mAdapter.setItems(players);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        // Logs a screen view under the class's simple name each time the fragment is created.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        repository = new CWLRepository(requireActivity().getApplication());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_members_list, container, false);
        // A new view brings a new dropdown, which setData fills and which starts on all clans.
        mClanDropdown = null;
        mSelectedClan = null;
        // Set the adapter
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // A fresh adapter is made for each view, and setData always writes to the current one.
        mAdapter = new MembersRecyclerViewAdapter(requireContext());
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume observes anew, so this observation ends here.
        if (mCWLData != null) {
            mCWLData.removeObservers(getViewLifecycleOwner());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a clanTag argument nothing is loaded and the list stays empty.
        if (getArguments() != null && getArguments().getString("clanTag") != null) {
            String clanTag = getArguments().getString("clanTag");
            mCWLData = repository.getCWL(clanTag);
            // The observation is bound to the view lifecycle, so updates stop once the view is
            // destroyed, and setData can call requireView.
            mCWLData.observe(getViewLifecycleOwner(), this::setData);
        }
    }
}
