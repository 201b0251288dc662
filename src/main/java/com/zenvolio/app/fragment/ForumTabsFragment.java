/*
 * Hosts the forum home: an action bar with a title and an edit button, a create button, and a tab
 * strip bound to a ViewPager of three article lists. The pager's adapter builds the index list for
 * the first tab and ForumListFragments of type 2 and type 1 for the other two. The edit and create
 * buttons both open the post screen, but only when SessionManager.checkUsable allows it. Loading
 * is left to the child lists, so refreshData is empty.
 */
package com.zenvolio.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.honey.R;

public class ForumTabsFragment extends BaseFragment implements
		View.OnClickListener {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private TabPagerAdapter pagerAdapter;
	ImageButton backButton = null;
	TextView titleView = null;
	ImageButton moreButton = null;
	ImageButton createButton = null;
	private boolean firstLoad = true;

	public ForumTabsFragment() {
		super();
		firstLoad = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_more:
		case R.id.btn_create:
			// When checkUsable returns false, nothing is opened here.
			if (SessionManager.checkUsable(context)) {
				Navigator.openForumPost(context,true);
			}

			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view from the first creation is reused after detaching it from its previous parent,
		// so the pager and its pages are not built again.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(R.layout.fragment_forum_tabs,
					container, false);

			titleView = (TextView) contentView.findViewById(R.id.actionbar_title);
			titleView.setText(ResourceUtil.getString(context,
					R.string.home_index));
			
			this.backButton = (ImageButton) contentView.findViewById(R.id.actionbar_back);
			// The layout may lack a back button, so it is hidden only when one is found.
			if(this.backButton!=null)
				this.backButton.setVisibility(View.GONE);

			moreButton = (ImageButton) contentView.findViewById(R.id.actionbar_more);
			moreButton.setImageResource(R.drawable.actionbar_edit);
			moreButton.setOnClickListener(this);

			createButton = (ImageButton) contentView.findViewById(R.id.btn_create);
			createButton.setOnClickListener(this);

			tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
			pager = (ViewPager) contentView.findViewById(R.id.pager);
			// Built on the activity's fragment manager, so the page fragments are added to the
			// activity rather than as children of this fragment.
			pagerAdapter = new TabPagerAdapter(getActivity()
					.getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);

			tabStrip.setViewPager(pager);
		}

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public final void refreshData() {
	}

	public class TabPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The tab order here must match getItem: tab 0 is the index list, and tabs 1 and 2 are the
		 * lists of type 2 and type 1.
		 */
		private final String[] titles = { "推荐", "热门", "最新" };

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The pager asks only for positions below getCount, so position always falls inside
			// titles.
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
			// and each call builds a new list.
			if (position == 1) // 热门
				return new ForumListFragment(2);
			else if (position == 2) // 最新
				return new ForumListFragment(1);
			else
				// 推荐
				return new ForumIndexFragment();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only logs, then leaves the page's handling to the base class.
			Log.d("ForumHomeActivity", "destroyItem:" + position);
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.d("ForumHomeActivity", "instantiateItem:" + position);
			return super.instantiateItem(container, position);
		}
	}

}
