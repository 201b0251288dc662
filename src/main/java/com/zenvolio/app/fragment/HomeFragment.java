/*
 * Home screen with a PagerSlidingTabStrip above a ViewPager of three child pages: main, message
 * and discover. HomePagerAdapter, built on the child fragment manager, creates the placeholder
 * fragment for each index and gives the strip its localized titles through getPageTitle.
 */
package com.zenvolio.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.zenvolio.honey.R;

public class HomeFragment extends BaseFragment{
	
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private HomePagerAdapter pagerAdapter;
	
	@Override
	public final void refreshData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		contentView = inflater
		        .inflate(R.layout.fragment_home, container, false);

		tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.home_tabs);
		pager = (ViewPager) contentView.findViewById(R.id.home_pager);
		// The child fragment manager keeps the pages owned by this fragment rather than by the
		// activity.
		pagerAdapter = new HomePagerAdapter(getChildFragmentManager());

		pager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(pager);
		return contentView;
	}
	public class HomePagerAdapter extends FragmentPagerAdapter {
		private final int mainIndex = 0;
		private final int messageIndex = 1;
		private final int discoverIndex = 2;
		
		/**
		 * Titles are read from resources when the adapter is built, so the fragment must already
		 * be attached. Their count is also the page count, so adding a tab needs both a title here
		 * and a branch in getItem.
		 */
		private final String[] titles = { getResources().getString(R.string.title_main), getResources().getString(R.string.title_message), getResources().getString(R.string.title_discover)};

		public HomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == messageIndex)
			{
				return HomeMessageFragment.newInstance(position);
			}
			else if(position == discoverIndex)
			{
				return HomeDiscoverFragment.newInstance(position);
			}
			// Index 0, and any index not matched above, gets the main page.
			return HomeMainFragment.newInstance(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
		
	}
	
}
