/*
 * Shows the recommended new-user list with pull-to-refresh and load-more paging. Refresh and
 * load-more both go through loadPage. It binds a cached copy of the page when the list is empty,
 * then, when online, requests the page through DiscoverApi with a NewerListCallback that carries
 * the page's cache key. bindList adds the users to the adapter, and finishLoading uses
 * currentPage, pageSize and totalCount to stop the spinners and decide whether more pages may
 * load. onResume starts the first refresh while the adapter is empty.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvolio.app.adapter.UserListAdapter;
import com.zenvolio.app.api.DiscoverApi;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.entity.UserListEntity;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.app.widget.XListView;
import com.zenvolio.app.widget.XListViewListener;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.util.DateUtil;
import com.tendcloud.tenddata.TCAgent;

public class NewerListActivity extends BaseLoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {

	ImageButton backButton = null;
	TextView titleText = null;
	private XListView listView;
	private TipsView tipsView;
	/**
	 * These paging fields are shared by loadPage and finishLoading. totalCount is set from the
	 * server totals in bindList and reset to 0 on every refresh.
	 */
	private int currentPage = 1;
	private int totalCount = 0;
	private int pageSize = 20;
	private UserListAdapter adapter = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);

		titleText = (TextView) this.findViewById(R.id.actionbar_title);
		titleText.setText("新人推荐");
		backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.list_xlist);
		listView.setPullRefreshEnabled(true);
		listView.setLoadMoreEnabled(false);
		listView.resetLoadingMore(false);
		listView.setXListViewListener(this);
		listView.setHeaderHint(DateUtil.formatNow());
		listView.setOnItemClickListener(this);

		tipsView = (TipsView) findViewById(R.id.xtips);
		tipsView.setOnClickListener(this);
		tipsView.setVisibility(View.GONE);

		adapter = new UserListAdapter(this.context, this.listView);
		listView.setAdapter(adapter);
	}

	/**
	 * isInit resets to page 1. Otherwise the page advances only while currentPage * pageSize <
	 * totalCount: page 1 with totals 25 moves to page 2 because 20 < 25, while totals 20 shows the
	 * no-more toast.
	 */
	private void loadPage(boolean isInit) {
		if (isInit) {
			currentPage = 1;
			totalCount = 0;
		} else {
			if ((currentPage * pageSize) >= totalCount) {
				ViewUtil.showToast(this.context, R.string.list_no_more);
				finishLoading();
				return;
			}
			currentPage++;
		}

		// The key combines the user id, page and page size, so different users and page sizes
		// never share a cached entry.
		String cacheKey = "api_discover_new_list_"
				+ SessionManager.getUserId() + "$" + currentPage + "$" + pageSize;
		// A failure reading or parsing the cache is only printed, and the server request still
		// follows.
		try {
			// 读取缓存
			if (adapter.getCount() == 0) {
				String usersjson = CacheUtil.loadString(this.context, cacheKey);
				if (usersjson != null) {
					UserListEntity entityList = JsonUtil.fromJson(usersjson,
							UserListEntity.class);
					if (entityList != null && entityList.list != null) {
						bindList(isInit, entityList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When offline, only the toast and finishLoading run, so rows that are already bound stay
		// on screen.
		if (DeviceInfo.isNetworkAvailable(this.context)) {
			NewerListCallback callback = new NewerListCallback(this,this.context, isInit, cacheKey);
			DiscoverApi.loadDiscoverList(this.context, currentPage, pageSize,
					callback);
		} else {
			ViewUtil.showToast(this.context, R.string.network_error);
			finishLoading();
		}

	}

	private void resetList() {
		tipsView.hide();
		if (listView.getCount() > 0) {
			listView.setSelection(0);
		}
		listView.startRefresh();
	}

	@Override
	public final void onRefresh() {
		// Refresh reloads page 1 directly; this list has no location step before loading.
		this.loadPage(true);
	}

	@Override
	public final void onLoadMore() {
		this.loadPage(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.xtips:
			resetList();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.getIntent().getBooleanExtra("isfresh", false)
				|| adapter.getCount() == 0) {
			// Writing false back onto the intent makes the "isfresh" reload happen once. Later
			// resumes reload only while the adapter is empty.
			resetList();
			this.getIntent().putExtra("isfresh", false);
		}
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is lowered by one before the adapter lookup, so position 1 reads
		// adapter item 0.
		BaseUserEntity entity = (BaseUserEntity) adapter.getItem(position - 1);
		if (entity != null) {
			Navigator.openUserDetail(this.context, entity.userid, entity, true);
		}
	}

	protected final void finishLoading() {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.listView.setHeaderHint(DateUtil.formatNow("H:m:s"));
		// With totals 45, page 2 keeps load-more on because 45 > 40. Page 3 turns it off because
		// 45 <= 60 and shows the no-more toast, since it is past page 1.
		if (totalCount <= (currentPage * pageSize)) {
			if (currentPage > 1) {
				ViewUtil.showToast(this.context, R.string.list_no_more);
			}
			listView.setLoadMoreEnabled(false);
		} else {
			listView.setLoadMoreEnabled(true);
		}

		if (adapter.getCount() <= 0) {
			tipsView.showMessage("暂无好友呢");
		} else {
			tipsView.hide();
		}
	}

	/**
	 * isInit clears old rows first. totalCount follows the result even when its list is empty, and
	 * exceptions are logged rather than thrown.
	 */
	protected final void bindList(boolean isInit, UserListEntity entityList) {
		try {
			if (isInit) {
				adapter.clear();
			}
			if (entityList != null) {
				totalCount = entityList.totals;
				if (entityList.list != null && entityList.list.size() > 0) {
					for (BaseUserEntity entity : entityList.list) {
						adapter.addEntity(entity);
					}
					tipsView.hide();
				}
			}
			finishLoading();
		} catch (Exception e) {
			this.logError("绑定列表异常", e);
		}
	}

}
