/*
 * Paged discovery list of users, plus buttons that open the nearby, visit, shark and fondle
 * screens. Pull refresh and load more both call loadUsers, which picks the page and, if the
 * adapter is empty, shows a cached copy of that page. It then fetches the page through DiscoverApi
 * with a UserListCallback that carries the refresh flag and the cache key. addUsers fills the
 * adapter and records totalCount, and finishLoading stops the list indicators and toggles the
 * empty-state tip. page and totalCount are shared across these calls, and onResume starts a
 * refresh when the host intent asks for one or the list is empty.
 */
package com.zenvolio.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvolio.app.adapter.UserListAdapter;
import com.zenvolio.app.api.DiscoverApi;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.entity.UserListEntity;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.ui.FondleActivity;
import com.zenvolio.app.ui.NearbyListActivity;
import com.zenvolio.app.ui.SharkActivity;
import com.zenvolio.app.ui.VisitListActivity;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.app.widget.XListView;
import com.zenvolio.app.widget.XListViewListener;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;

public class HiFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,XListViewListener{
	
	private UserListAdapter userAdapter = null;
	private TipsView tipsView;
	TextView titleView = null;
	private boolean loading = false;
    XListView listView;
	
	/**
	 * page is 1-based. loadUsers compares page * pageSize with totalCount, the server's total, to
	 * decide whether another page exists.
	 */
	int  page = 1;
	int  totalCount = 0;
	int  pageSize = 20;

	@Override
	public final void refreshData() {
	}
	@Override
	public final void onRefresh() {
	    loadUsers(true);
	}
	@Override
	public final void onLoadMore() {
	    loadUsers(false);
	}
	
	private void loadUsers(final boolean isRefresh) {
	    if (isRefresh)
	    {
	        // A refresh restarts at page 1 and zeroes the total, so the next load more check uses
	        // the totals from the fresh response.
	        page = 1;
	        this.totalCount = 0;
	    }
	    else
	    {
	        // load more
	        if (page * pageSize >= this.totalCount)
	        {
	            ViewUtil.showToast(context, R.string.list_no_more);
	            finishLoading();
	            return;
	        }
	        else
	        {
	            // Worked example with pageSize 20 and totalCount 45: from page 1 (20) or page 2
	            // (40) it steps forward, and on page 3, 60 >= 45 ends paging with the no-more
	            // toast.
	            page++;
	        }
	    }
	    // 读缓存
        final String cacheKey = "api_discover_list_" + SessionManager.getUserId()
                + "$" + page + "$" + pageSize;
        // The cache is read only while the adapter is empty, so it fills the first screen before
        // the network answers. The key ties the entry to the user id, page and page size.
        try {
            if (this.userAdapter.getCount() == 0) {
                String cacheresult = CacheUtil.loadString(context, cacheKey);
                if (cacheresult != null) {
                    UserListEntity data = JsonUtil.fromJson(cacheresult,
                            UserListEntity.class);
                    if (data != null && data.list != null) {
						addUsers(isRefresh, data);
					}
				}
			}
		} catch (Exception e) {
			// A broken cached string is only logged, and loading goes on to the network step.
			e.printStackTrace();
		}
	    
	    // load from network
        if (!DeviceInfo.isNetworkAvailable(context)) {
            // Offline: stop the list indicators and keep whatever the cache supplied. A load
            // more steps back to the last loaded page.
            ViewUtil.showToast(context, R.string.network_error);
            if (!isRefresh) {
                page--;
            }
            finishLoading();
        } else {
            // 从网络取最新数据
            DiscoverApi.loadDiscoverList(context, page, pageSize, new UserListCallback(this,context,isRefresh,cacheKey));
        }
    }
	
	public HiFragment() {
	}

	protected final void addUsers(final boolean isRefresh,UserListEntity entity) {
	    if (isRefresh)
        {
            // A refresh replaces the current rows, while load more appends to them.
            userAdapter.clear();
        }
        // totals from the response becomes totalCount, which the next load more check compares
        // against page * pageSize.
        this.totalCount = entity.totals;
        for (BaseUserEntity user : entity.list) {
            userAdapter.addEntity(user);
        }
    }
	
	protected final void finishLoading() {
	    listView.stopRefresh();
        listView.stopLoadMore();
        listView.setHeaderHint(DateUtil.formatNow("H:m:s"));
        // The empty-state message is shown only when the adapter holds no users; otherwise the tip
        // is hidden.
        if (userAdapter.getCount()<=0)
        {
            tipsView.showMessage("\u6682\u65e0\u670b\u53cb\u5462");
        }
        else
        {
            tipsView.hide();
        }
    }
	
	@Override
    public void onClick(View v) {
	    switch (v.getId())
	    {
	    case R.id.xtips:
	        // Tapping the tips view retries by starting a list refresh.
	        refreshList();
	        break;
	    case R.id.discover_nearby:
	        startActivity(new Intent(context, NearbyListActivity.class));
	        break;
	    case R.id.discover_visit:
	        startActivity(new Intent(context, VisitListActivity.class));
	        break;
	    case R.id.discover_shark:
	        startActivity(new Intent(context, SharkActivity.class));
	        break;
	    case R.id.discover_fondle:
	        startActivity(new Intent(context, FondleActivity.class));
	        break;
	    }
    }
	
	private void refreshList()
    {
        tipsView.hide();
        // Moving the selection is skipped on an empty list before the refresh starts.
        if (listView.getCount() > 0)
            listView.setSelection(0);
        listView.startRefresh();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.fragment_hi, container, false);

		titleView = (TextView) contentView.findViewById(R.id.actionbar_title);
		titleView.setText(ResourceUtil.getString(context, R.string.app_name));
		contentView.findViewById(R.id.discover_nearby).setOnClickListener(this);
		contentView.findViewById(R.id.discover_visit).setOnClickListener(this);
		contentView.findViewById(R.id.discover_shark).setOnClickListener(this);
		contentView.findViewById(R.id.discover_fondle).setOnClickListener(this);
	    
		listView = (XListView) contentView.findViewById(R.id.list_xlist);
        listView.setPullRefreshEnabled(true);
        listView.setLoadMoreEnabled(false);
        listView.resetLoadingMore(false);
        listView.setXListViewListener(this);
        listView.setHeaderHint(DateUtil.formatNow());
        listView.setOnItemClickListener(this);
		
		tipsView = (TipsView) contentView.findViewById(R.id.xtips);
        tipsView.setOnClickListener(this);

		userAdapter = new UserListAdapter(context,listView);
		listView.setAdapter(this.userAdapter);
		
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The isfresh flag lives on the host activity's intent. Resetting it to false stops later
		// resumes from refreshing again, unless the list is empty.
		boolean isFresh = getActivity().getIntent().getBooleanExtra("isfresh", false);
		if (isFresh || userAdapter.getCount() == 0) {
		    refreshList();
			getActivity().getIntent().putExtra("isfresh", false);
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before the adapter lookup, so position 1 maps
        // to the first user.
        BaseUserEntity entity = (BaseUserEntity) userAdapter.getItem(position - 1);
        if (entity != null)
            Navigator.openUserDetail(context, entity.userid, entity,true);
    }
}
