/*
 * Pages through a fixed number of ViewPagerFragment pages, each built from its position.
 * FragmentStatePagerAdapter saves and destroys off-screen pages instead of keeping them all.
 */
package com.selnovo.islam.dua.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selnovo.islam.dua.Fragments.ViewPagerFragment;

/**
 * Fragment Adapter Pager is used to show Dua Categorise details in Viewpager
 */

public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * getCount reads this mutable static on each call, so the page count follows its current
     * value.
     */
    public static int TOTAL_DUAS = 132;


    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ViewPagerFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return TOTAL_DUAS;
    }
}
