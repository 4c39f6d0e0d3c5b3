/*
 * Supplies the three pages of a ViewPager2 for one clan's league view; each page is a new fragment
 * whose argument Bundle carries the clan tag given to the constructor, and only the first page
 * also receives the league name.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * A [FragmentStateAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class CWLSectionsPagerAdapter extends FragmentStateAdapter {

    /**
     * Copied into every page's arguments under the key "clanTag".
     */
    private final String mClanTag;
    private final String mLeagueName;

    public CWLSectionsPagerAdapter(
            FragmentManager fm,
            Lifecycle lifecycle,
            String clanTag,
            String leagueName
    ) {
        super(fm, lifecycle);
        this.mClanTag = clanTag;
        this.mLeagueName = leagueName;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        if (position == 0) {

            // Position 0 is the only page that is also given leagueName.
            Fragment fragment = new GroupFragment();

            Bundle args = new Bundle();

            args.putString("clanTag", this.mClanTag);
            args.putString("leagueName", this.mLeagueName);
            fragment.setArguments(args);

            return fragment;
        } else if (position == 1) {

            Fragment fragment = new RoundsFragment();

            Bundle args = new Bundle();

            args.putString("clanTag", this.mClanTag);
            fragment.setArguments(args);

            return fragment;
        } else {

            // Reached for position 2, the last of the three pages counted by getItemCount; any
            // other index besides 0 and 1 would also land here.
            Fragment fragment = new MembersFragment();

            Bundle args = new Bundle();

            args.putString("clanTag", this.mClanTag);
            fragment.setArguments(args);

            return fragment;
        }
    }

    @Override
    public int getItemCount() {

        // Show 3 total pages.
        return 3;
    }

}
