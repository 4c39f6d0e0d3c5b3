/*
 * Shows a list of clans in a RecyclerView and lets the parent fragment handle swipes on its rows.
 * onCreateView inflates the layout and keeps its context and RecyclerView. onActivityCreated then
 * gives that RecyclerView a layout manager, a ClanRecyclerViewAdapter and a swipe handler. The
 * parent pushes data in through submitList and reads rows back with getClanAt; neither has any
 * effect until onActivityCreated has built the adapter.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ClanFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private ClanRecyclerViewAdapter mClanRecyclerViewAdapter;

    public ClanFragment() {
    }

    /**
     * Returns null until onActivityCreated has created the adapter, so callers must handle a
     * missing clan.
     */
    public Clan getClanAt(int position) {
        if (mClanRecyclerViewAdapter != null) {
            return mClanRecyclerViewAdapter.getClanAt(position);
        }

        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Rows are recycled when the list leaves the screen, which cancels their countdowns.
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mClanRecyclerViewAdapter = new ClanRecyclerViewAdapter(mContext);
        mRecyclerView.setAdapter(mClanRecyclerViewAdapter);

        // The callback receives the adapter and the listener taken in onAttach, so onAttach must
        // have run before this point for swipes to reach the parent.
        new ItemTouchHelper(new SwipeToDeleteCallback(mClanRecyclerViewAdapter, mListener, requireContext())).attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment, not the activity, must implement the listener; otherwise attaching
        // fails with a RuntimeException.
        if (requireParentFragment() instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) requireParentFragment();
        } else {
            throw new RuntimeException(requireParentFragment().toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_clan_list, container, false);

        mContext = view.getContext();
        mRecyclerView = view.findViewById(R.id.recycler_view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * A list submitted before onActivityCreated is dropped, not queued, so the parent must submit
     * again once the adapter exists.
     */
    public void submitList(List<Clan> clans) {
        if (mClanRecyclerViewAdapter != null) {
            mClanRecyclerViewAdapter.submitList(clans);
        }
    }

    public interface OnListFragmentInteractionListener {
        void onSwipeToDelete(int position);

        void onSwipeStart();

        void onSwipeEnd();
    }
}
