/*
 * Lists a war's attacks, newest first, for the clan whose tag arrives in the fragment arguments.
 * onCreate logs a screen view and creates the repository and the event list; onCreateView hands
 * that same list to the adapter, so onCreate must run first. onViewCreated observes the clan's
 * LiveData, and each update runs setData, which parses both teams' player JSON with Gson, rebuilds
 * the event list in place and notifies the adapter. An image placeholder appears when there are no
 * attacks.
 */
package de.garsalio.warreport;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AttackFragment extends Fragment {

	/**
	 * Base for image URLs, read from a system property with a fallback default.
	 */
	private static final String ASSETS_URL = System.getProperty("warreport.assets.url", "https://cdn.example");

	private ClanRepository repository;
	private AttackRecyclerViewAdapter mAdapter;
	/**
	 * Shared by reference with the adapter, so setWarEvents mutates this list instead of replacing
	 * it.
	 */
	private List<WarEvent> mWarEvents;

	public AttackFragment() {
	}

	private void setData(Clan clan) {
		// A null clan leaves the list and the placeholder as they were.
		if (clan == null) {
			return;
		}
		Gson gson = new Gson();
		View rootView = requireView();
		setWarEvents(gson.fromJson(clan.getPlayers(), Player[].class), gson.fromJson(clan.getOpponentPlayers(), Player[].class), clan.getTeamSize());
		// Must follow setWarEvents, because the adapter only redraws rows after this notification.
		mAdapter.notifyDataSetChanged();
		if (mWarEvents.isEmpty()) {
			rootView.findViewById(R.id.no_attacks_info).setVisibility(View.VISIBLE);
			GlideApp.with(requireContext())
					.load(ASSETS_URL + "/images/pekka.webp")
					.transition(DrawableTransitionOptions.withCrossFade())
					.into((ImageView) rootView.findViewById(R.id.no_attacks_image));
		} else {
			rootView.findViewById(R.id.no_attacks_info).setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
		bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
		FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		repository = new ClanRepository(requireActivity().getApplication());
		mWarEvents = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_attack_list, container, false);

		// Set the adapter
		RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
		// The adapter is created only when the layout contains the list view.
		if (recyclerView != null) {
			Context context = view.getContext();
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			mAdapter = new AttackRecyclerViewAdapter(context, mWarEvents);
			recyclerView.setAdapter(mAdapter);
		}
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without a clan tag nothing is observed and the list stays empty.
		if (getArguments() != null && getArguments().getString("clanTag") != null) {
			LiveData<Clan> myClanData = repository.getClan(getArguments().getString("clanTag"));
			// Observing with the view's lifecycle stops delivery once the view is destroyed, so
			// the requireView call in setData runs only while a view exists.
			myClanData.observe(getViewLifecycleOwner(), this::setData);
		}
	}

	public void setWarEvents(Player[] players, Player[] opponentPlayers, int teamSize) {
		// Slots are indexed by attack order minus one, four per team member; e.g. teamSize 15
		// gives 60 slots, and an attack with order 7 lands at index 6.
		WarEvent[] events = new WarEvent[teamSize * 4];

		ArrayList<Player> myTeam = new ArrayList<>(Arrays.asList(players));
		ArrayList<Player> opponentTeam = new ArrayList<>(Arrays.asList(opponentPlayers));

		// Sorting uses Player's natural ordering, and the map positions assigned below follow that
		// order.
		Collections.sort(myTeam);
		Collections.sort(opponentTeam);

		for (Player p : myTeam) {
			// Positions are 1-based, so the first player after sorting gets position 1.
			p.setMapPosition(myTeam.indexOf(p) + 1);
		}
		for (Player p : opponentTeam) {
			p.setMapPosition(opponentTeam.indexOf(p) + 1);
		}

		for (Player p : myTeam) {
			if (p.getAttacks() != null) {
				for (Attack attack : p.getAttacks()) {

					// Labels read as position, a period, then the name, e.g. "3. Name".
					String attackerName = p.getMapPosition() + ". " + ConversionUtils.makeLtr(p.getName());
					// Stays empty when the defender tag matches no player on the other team.
					String defenderName = "";

					for (Player opponent : opponentTeam) {
						if (opponent.getTag().equals(attack.getDefenderTag())) {
							defenderName = opponent.getMapPosition() + ". " + ConversionUtils.makeLtr(opponent.getName());
							break;
						}
					}

					// true marks an attack made by our clan's member; the second loop passes false
					// for the opponents' attacks.
					WarEvent event = new WarEvent(attackerName, defenderName, attack.getStars(), attack.getDestructionPercentage(), true);
					// If two attacks share an order, the one written later replaces the earlier
					// one.
					events[attack.getOrder() - 1] = event;
				}
			}
		}
		for (Player p : opponentTeam) {
			if (p.getAttacks() != null) {
				for (Attack attack : p.getAttacks()) {
					String attackerName = p.getMapPosition() + ". " + ConversionUtils.makeLtr(p.getName());
					String defenderName = "";

					for (Player member : myTeam) {
						if (member.getTag().equals(attack.getDefenderTag())) {
							defenderName = member.getMapPosition() + ". " + ConversionUtils.makeLtr(member.getName());
							break;
						}
					}

					WarEvent event = new WarEvent(attackerName, defenderName, attack.getStars(), attack.getDestructionPercentage(), false);
					events[attack.getOrder() - 1] = event;
				}
			}
		}

		// clear and addAll keep the same list object the adapter holds.
		mWarEvents.clear();
		mWarEvents.addAll(Arrays.asList(events));
		// Removes the slots that no attack filled.
		mWarEvents.removeAll(Collections.singleton(null));
		// Reversing puts the newest first; e.g. orders 1, 2 and 5 end up as 5, 2, 1.
		Collections.reverse(mWarEvents);
	}

}
