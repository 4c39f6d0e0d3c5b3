/*
 * Supplies the four pages of a ViewPager2 for one clan, all keyed by the clan tag and the CWL flag
 * given at construction. Position 0 is the war statistics page and position 1 the attack page,
 * which gets only the tag. Positions 2 and 3 are both TeamResultFragment and differ only in the
 * is_my_clan flag, true then false.
 */
package de.garsalio.warreport;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * A {@link FragmentStateAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */

public class SectionsPagerAdapter extends FragmentStateAdapter {

    /**
     * Copied into every page's argument Bundle under the "clanTag" key.
     */
    private final String mClanTag;
    private final boolean mIsCWL;

    public SectionsPagerAdapter(FragmentManager fm, Lifecycle lifecycle, String clanTag, boolean isCWL) {
        super(fm, lifecycle);
        mClanTag = clanTag;
        mIsCWL = isCWL;
    }

    @Override
    public int getItemCount() {
        // Fixed page count; createFragment treats every position beyond 2 as the last page.
        return 4;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        if(position == 0) {
            fragment = new WarStatFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clanTag", mClanTag);
            bundle.putBoolean("isCWL", mIsCWL);
            fragment.setArguments(bundle);
            return fragment;
        }
        if (position == 1) {
            fragment = new AttackFragment();
            Bundle args = new Bundle();
            args.putString("clanTag", mClanTag);
            fragment.setArguments(args);
            return fragment;
        }
        if (position == 2) {
            fragment = new TeamResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clanTag", mClanTag);
            bundle.putBoolean("isCWL", mIsCWL);
            bundle.putBoolean("is_my_clan", true);
            fragment.setArguments(bundle);
            return fragment;
        }
            // Any position other than 0, 1 or 2, which in practice means 3, gets the second team
            // page with is_my_clan set to false.
            fragment = new TeamResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("clanTag", mClanTag);
            bundle.putBoolean("isCWL", mIsCWL);
            bundle.putBoolean("is_my_clan", false);
            fragment.setArguments(bundle);
            return fragment;
    }
}
