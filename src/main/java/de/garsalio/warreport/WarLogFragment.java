/*
 * Shows one clan's past war. onCreateView reads the tag from the navigation arguments, observes
 * that clan from ClanRepository and inflates the layout. Every clan that arrives goes through
 * setData, which sets the action bar title and passes the clan on to the nested PastWarFragment.
 * onCreate logs the screen view to Firebase Analytics and sets the up-arrow icon.
 */
package de.garsalio.warreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

public class WarLogFragment extends Fragment {

    public WarLogFragment() {
        // Required empty public constructor
    }

    /**
     * Null updates are skipped, which leaves the title and the child as they were. The isMyClan
     * argument decides whether the title shows the clan's own name or its opponent's, and the same
     * flag goes to the child.
     */
    private void setData(Clan clan) {
        if (clan == null) return;
        boolean isHomeClan = WarLogFragmentArgs.fromBundle(requireArguments()).getIsMyClan();
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            if (isHomeClan) {
                actionBar.setTitle(ConversionUtils.makeLtr(clan.getName()));
            } else {
                actionBar.setTitle(ConversionUtils.makeLtr(clan.getOpponentName()));
            }
        }
        // The child is looked up again on each update and may be absent, hence the null check.
        PastWarFragment pastWarFragment =
                (PastWarFragment) getChildFragmentManager().findFragmentById(R.id.pastWarFragment);
        if (pastWarFragment != null) {
            pastWarFragment.setClan(clan, isHomeClan);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        // Screen name and screen class both use the simple class name, "WarLogFragment" here.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        FirebaseAnalytics.getInstance(requireContext())
                .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), R.drawable.ic_up_arrow));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // requireArguments throws if the fragment was started without arguments, and fromBundle
        // throws if tag or isMyClan is missing. Observing with the view lifecycle owner ties the
        // updates to the view's lifetime rather than the fragment's.
        String tag = WarLogFragmentArgs.fromBundle(requireArguments()).getTag();
        new ClanRepository(requireActivity().getApplication()).getClan(tag)
                .observe(getViewLifecycleOwner(), this::setData);
        return inflater.inflate(R.layout.fragment_war_log, container, false);
    }
}
