/*
 * Shows a clan's league rounds as a list: each round header is followed by that round's war
 * results. On each resume it reads a clan tag from the arguments, asks a repository for live CWL
 * data and observes it, and on pause it stops observing. Each update decodes up to seven per-round
 * JSON strings into War arrays and replaces the adapter's contents with the flattened rows.
 */
package de.garsalio.warreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class RoundsFragment extends Fragment {

    /**
     * These codes must match the adapter's TYPE_HEADER so that headers and items pick the right
     * layout.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;
    private RoundsRecyclerViewAdapter mAdapter;
    private CWLRepository repository;
    private LiveData<CWL> mCWLData;


    public RoundsFragment() {

    }

    /**
     * Rebuilds the whole row list on each emission; a null CWL leaves the current list untouched.
     */
    private void setData(CWL cwl) {
        if (cwl == null)
            return;
        Gson gson = new Gson();
        List<AdapterItem<?>> adapterItems = new ArrayList<>();

        for (int round = 0; round < 7; round++) {
            War[] wars;
            switch (round) {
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
            // Gson yields null for a null or empty JSON string, so such a round is left out
            // entirely, header included.
            if (wars != null) {
                // The label uses round + 1, so index 0 shows as round 1.
                adapterItems.add(new AdapterItem<>(new CWLWarResultHeader(String.format(getResources().getString(R.string.round), round + 1)), TYPE_HEADER));
                List<War> warsList = Arrays.asList(wars);
                // Arrays.asList is backed by the decoded array, so this reverses that array in
                // place and lists the wars in the opposite of their JSON order.
                Collections.reverse(warsList);
                for (War war : warsList.toArray(new War[0]))
                    adapterItems.add(new AdapterItem<>(new CWLWarResult(war.getState(), war.getClan().getName(), war.getClan().getStars(), war.getClan().getDestructionPercentage(), war.getOpponent().getName(), war.getOpponent().getStars(), war.getOpponent().getDestructionPercentage()), TYPE_ITEM));
            }
        }

        mAdapter.setItems(adapterItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a screen view that uses the class's simple name as both screen name and screen
        // class.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        repository = new CWLRepository(requireActivity().getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rounds_list, container, false);


        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // setData relies on this adapter, and observing starts only in onResume, after the view
        // exists.
        mAdapter = new RoundsRecyclerViewAdapter(getContext());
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
        // Without a clanTag argument nothing is observed and the list stays empty.
        if (getArguments() != null && getArguments().getString("clanTag") != null) {
            mCWLData = repository.getCWL(getArguments().getString("clanTag"));
            // Tying the observer to the view's lifecycle stops delivery once the view is
            // destroyed.
            mCWLData.observe(getViewLifecycleOwner(), this::setData);
        }
    }
}
