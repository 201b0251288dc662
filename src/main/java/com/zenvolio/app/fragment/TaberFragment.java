/*
 * Hosts a ViewPager with a tab strip: the pages come from TaberPagerAdapter on the child fragment
 * manager, and the strip is bound to the pager so tabs and swipes stay in step.
 */
package com.zenvolio.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.zenvolio.honey.R;

public class TaberFragment extends Fragment {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TaberPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taber, container, false);
        // 初始化控件
        tabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.tabs);
        viewPager = (ViewPager)view.findViewById(R.id.pager);
        // The child fragment manager keeps the page fragments nested inside this fragment.
        pagerAdapter = new TaberPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Bound after setAdapter, because the strip builds its tabs from the pager's adapter.
        tabStrip.setViewPager(viewPager);
        return view;
    }




}
