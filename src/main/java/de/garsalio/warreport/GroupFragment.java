/*
 * Shows a clan's league group as a ranked table. onResume looks up the CWL data for the "clanTag"
 * argument through CWLRepository and observes it, and onPause stops observing. Each update passes
 * through setData, which parses the seven rounds' JSON into War arrays and sums stars and scaled
 * destruction for each clan. It also adds a bonus to the winner of each ended war, sorts the rows
 * under a header built from the "leagueName" argument, and hands the list to
 * GroupRecyclerViewAdapter. The repository is created in onCreate and mAdapter in onCreateView, so
 * both exist before onResume can call setData.
 */
package de.garsalio.warreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public class GroupFragment extends Fragment {
    public static final int ZERO = 0;
    /**
     * Created in onCreateView; setData replaces its list on every update.
     */
    private GroupRecyclerViewAdapter mAdapter;
    private CWLRepository repository;
    /**
     * Kept so that onPause can detach the observers that onResume added.
     */
    private LiveData<CWL> mCWLData;

    /**
     * A null CWL returns early and leaves the previously shown list in place.
     */
    private void setData(CWL cwl) {
        if (cwl == null) {
            return;
        }
        War[] wars;
        Gson gson = new Gson();
        ArrayList<GroupItem<?>> result = new ArrayList<>();
        // When present, the header is the first entry, and the sort below keeps it there.
        if (getArguments() != null)
            result.add(new GroupItem<>(getArguments().getString("leagueName"), GroupItem.TYPE_HEADER));
        // i runs from 0 to 6, so the default branch handles only the seventh round.
        for (int i = 0; i < 7; i++) {
            switch (i) {
                case 0:
                    wars = gson.fromJson(cwl.getFirstRound(), War[].class);
                    break;
                case 1:
                    wars = gson.fromJson(cwl.getSecondRound(), War[].class);
                    break;
                case 2:
                    wars = gson.fromJson(cwl.getThirdRound(), War[].class);
                    break;
                case 3:
                    wars = gson.fromJson(cwl.getFourthRound(), War[].class);
                    break;
                case 4:
                    wars = gson.fromJson(cwl.getFifthRound(), War[].class);
                    break;
                case 5:
                    wars = gson.fromJson(cwl.getSixthRound(), War[].class);
                    break;
                default:
                    wars = gson.fromJson(cwl.getSeventhRound(), War[].class);
                    break;
            }
            // Gson returns null for a null or empty round string, so such a round is skipped. Null
            // entries inside the array are skipped as well.
            if (wars != null) for (War war : wars) {
                if (war == null) continue;
                // Destruction is multiplied by 15 before it is summed: for example, 80.5 becomes
                // 1207.5. The adapter later shows the rounded total.
                CWLClanResult clan = new CWLClanResult(war.getClan().getTag(), war.getClan().getName(), war.getClan().getBadgeUrls(), war.getClan().getStars(), war.getClan().getDestructionPercentage() * 15f);
                int clanIndex = -1;
                // A linear search using CWLClanResult.equals. The header's String value never
                // equals a clan result. If several entries matched, the last one would win; with
                // no match the index stays -1.
                for (int j = 0; j < result.size(); j++) {
                    if (result.get(j).getValue().equals(clan
                    )) {
                        clanIndex = j;
                    }
                }
                CWLClanResult opponent = new CWLClanResult(war.getOpponent().getTag(), war.getOpponent().getName(), war.getOpponent().getBadgeUrls(), war.getOpponent().getStars(), war.getOpponent().getDestructionPercentage() * 15f);
                int opponentIndex = -1;
                for (int j = 0; j < result.size(); j++) {
                    if (result.get(j).getValue().equals(opponent)) {
                        opponentIndex = j;
                    }
                }

                // Only ended wars award the bonus. More stars wins; on equal stars, higher
                // destruction wins. For example, 20 against 20 stars with 75.0 against 80.0
                // destruction gives the opponent +10. An exact tie gives no bonus to either side.
                if (war.getState().equals("warEnded")) {
                    if (war.getClan().getStars() > war.getOpponent().getStars() || (war.getClan().getStars() == war.getOpponent().getStars() && war.getClan().getDestructionPercentage() > war.getOpponent().getDestructionPercentage())) {
                        clan.addStars(10);
                    } else if (war.getClan().getStars() < war.getOpponent().getStars() || (war.getClan().getStars() == war.getOpponent().getStars() && war.getClan().getDestructionPercentage() < war.getOpponent().getDestructionPercentage())) {
                        opponent.addStars(10);
                    }
                }

                // Both indices were found before anything was appended. Appending only adds at the
                // end, so the opponent's index stays valid after the clan is added. A clan seen
                // before gets this war's stars, including any bonus, and its destruction added to
                // its existing entry.
                if (clanIndex == -1) {
                    result.add(new GroupItem<>(clan, GroupItem.TYPE_ROW));
                } else {
                    CWLClanResult existingClan = (CWLClanResult) result.get(clanIndex).getValue();
                    existingClan.addStars(clan.getTotalStars());
                    existingClan.addDestruction(clan.getTotalDestruction());
                }
                if (opponentIndex == -1) {
                    result.add(new GroupItem<>(opponent, GroupItem.TYPE_ROW));
                } else {
                    CWLClanResult existingOpponent = (CWLClanResult) result.get(opponentIndex).getValue();
                    existingOpponent.addStars(opponent.getTotalStars());
                    existingOpponent.addDestruction(opponent.getTotalDestruction());
                }
            }
        }
        // Keeps the header on top and ranks the clans by stars, then by destruction
        Collections.sort(result, (first, second) -> {
            // TYPE_HEADER (0) sorts before TYPE_ROW (1), keeping the league name on top.
            if (first.getViewType() != second.getViewType()) {
                return Integer.compare(first.getViewType(), second.getViewType());
            }
            if (first.getViewType() != GroupItem.TYPE_ROW) {
                return 0;
            }
            CWLClanResult firstClan = (CWLClanResult) first.getValue();
            CWLClanResult secondClan = (CWLClanResult) second.getValue();
            // Higher totals rank first. For example, 52 stars beats 49, and if both had 52 stars,
            // 6100.0 destruction would beat 5900.0.
            if (firstClan.getTotalStars() != secondClan.getTotalStars()) {
                return Integer.compare(secondClan.getTotalStars(), firstClan.getTotalStars());
            }
            return Float.compare(secondClan.getTotalDestruction(), firstClan.getTotalDestruction());
        });
        // The adapter takes this list itself and redraws every row.
        mAdapter.setItems(result);
    }

    /**
     * Logs a screen_view event that uses the class's simple name as both screen name and screen
     * class.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        repository = new CWLRepository(requireActivity().getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        View view = inflater.inflate(R.layout.fragment_group_list, container, false);

        // Set the adapter
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(mAdapter = new GroupRecyclerViewAdapter(getContext()));
        return view;
    }

    /**
     * removeObservers detaches every observer that this LiveData has for the view's lifecycle
     * owner. Without it, each resume would add one more observer, and each of them would call
     * setData.
     */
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
        // Without a clan tag nothing is observed, and the list stays empty.
        if (getArguments() == null || getArguments().getString("clanTag") == null) return;
        // A fresh LiveData is fetched on every resume and replaces the previous reference.
        mCWLData = repository.getCWL(getArguments().getString("clanTag"));
        mCWLData.observe(getViewLifecycleOwner(),
                cwl -> setData(cwl));
    }
}
