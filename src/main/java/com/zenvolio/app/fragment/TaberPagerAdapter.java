/*
 * Supplies three tabs to a ViewPager. Each position gets a TaberCardFragment built for that
 * position, and the tab labels come from the titles array.
 */
package com.zenvolio.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TaberPagerAdapter extends FragmentPagerAdapter {
    final TaberFragment parentFragment;

    /**
     * The tab count comes from this array. getPageTitle indexes it directly, so positions outside
     * 0..2 throw.
     */
    private final String titles[] = {"动态", "好友", "发现"};

    /**
     * FragmentPagerAdapter keeps created pages in this manager and calls getItem only for
     * positions that have no fragment yet.
     */
    public TaberPagerAdapter(TaberFragment fragment, FragmentManager fm) {
        super(fm);
        this.parentFragment = fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position gets a new card. The titles only set the tab labels.
        return TaberCardFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
