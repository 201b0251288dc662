/*
 * Shows a paged, pull-to-refresh list of suggested role names and returns the one picked, or a
 * custom one typed in, to the caller as the "role" result extra. loadRoles keeps paging state in
 * pageNo and totalCount, binds a cached page first when the adapter is empty, then requests the
 * same page through RoleListCallback. bindRoles fills the adapter, and finishLoading resets the
 * loading state, selects the current role if it is listed, toggles load-more and shows an empty
 * message. The caller's "role" extra is kept in role so it can be selected.
 */
package com.zenvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.adapter.TextListAdapter;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.entity.RoleEntity;
import com.zenvolio.app.entity.RoleListEntity;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.app.widget.XListView;
import com.zenvolio.app.widget.XListViewListener;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

public class ProfileRoleActivity extends BaseLoginActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListViewListener {
	private XListView listView;
	private TipsView tipsView;

	TextView titleView = null;
	ImageButton backButton = null;

	/**
	 * One-based number of the last page requested; together with pageSize and totalCount it
	 * decides whether another page exists.
	 */
	int pageNo = 1;
	private int totalCount = 0;
	private int pageSize = 20;

	private TextListAdapter adapter = null;

	EditText roleEdit = null;
	Button createButton = null;

	/**
	 * Holds the role passed in by the caller and, once the user chooses, the value handed back.
	 */
	String role = null;

	private void loadRoles(boolean newPage) {
		if (newPage) {
			pageNo = 1;
			totalCount = 0;
		} else {
			// With pageSize 20 and totalCount 45: page 1 gives 20 < 45, so page 2 loads; page 2
			// gives 40 < 45, so page 3 loads; page 3 gives 60, so the toast shows and loading
			// stops.
			if (pageNo * pageSize < totalCount) {
				pageNo++;
			} else {
				ViewUtil.showToast(this.context, R.string.list_no_more);

				this.finishLoading();
				return;
			}
		}

		// Cache
		final String cacheKey = "api_user_role_list_" + SessionManager.getUserId() + "$" + pageNo
				+ "$" + pageSize;
		// The cache key joins user id, page number and page size, so each user and page has its
		// own entry. The cached copy is bound only while the adapter is empty, so it never adds
		// rows beside ones already on screen.
		try {
			if (adapter.getCount() == 0) {
				String listString = CacheUtil.loadString(this.context, cacheKey);
				if (listString != null) {
					RoleListEntity roleList = JsonUtil.fromJson(listString, RoleListEntity.class);
					if (roleList != null && roleList.list != null) {
						this.bindRoles(newPage, roleList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!DeviceInfo.isNetworkAvailable(this.context)) {
			ViewUtil.showToast(this.context, R.string.network_error);
			// Rolls back the increment made above, so the next load-more asks for the same page
			// again.
			if (!newPage) pageNo--;

			this.finishLoading();
		} else {
			// newPage and cacheKey travel with the callback, so the reply is handled with the same
			// paging mode and key as this request.
			RoleListCallback callback = new RoleListCallback(this, context, newPage, cacheKey);
			RequestParams params = new RequestParams();
			params.put("pageno", pageNo);
			params.put("pagesize", pageSize);
			ApiClient.getWithSharedClient(this.context, "http://service.example/api/user/rolelist",
					params,
					callback);
		}
	}

	private void resetList() {
		tipsView.hide();

		// Jumps to the top before refreshing, but only when the list has rows.
		if (listView.getCount() > 0) {
			listView.setSelection(0);
		}

		listView.startRefresh();
	}

	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("role", role);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	protected final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setHeaderHint(DateUtil.formatNow("H:m:s"));

		// Keeps the caller's current role in view when it is among the loaded items.
		if (!StringUtils.isEmpty(this.role)) {
			int position = this.adapter.indexOf(this.role);
			if (position != -1) {
				listView.setSelection(position);
			}
		}

		// Load-more stays on only while rows remain: with totalCount 45 and pageSize 20 it is on
		// after pages 1 and 2 (20, 40) and off at page 3 (60).
		if (this.totalCount <= (pageNo * pageSize)) {
			listView.setLoadMoreEnabled(false);
		} else {
			listView.setLoadMoreEnabled(true);
		}

		if (adapter.getCount() <= 0) {
			tipsView.showMessage("暂无推荐角色呢");
		} else {
			tipsView.hide();
		}
	}

	protected final void bindRoles(boolean newPage,
			RoleListEntity listEntity) {
		try {
			if (newPage) {
				// A refresh replaces the rows, while a load-more appends to them.
				adapter.clear();
			}

			if (listEntity != null) {
				// Each response's totals replaces totalCount, which both paging checks rely on.
				totalCount = listEntity.totals;

				if (listEntity.list != null && listEntity.list.size() > 0) {

					for (RoleEntity item : listEntity.list) {
						adapter.addItem(item.role);
					}

					tipsView.hide();
				}
			}

			this.finishLoading();
		} catch (Exception e) {
			logError("绑定列表异常", e);
		}
	}

	@Override
	public final void onRefresh() {
		this.loadRoles(true);
	}

	@Override
	public final void onLoadMore() {
		this.loadRoles(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_back:
				this.finish();
				break;
			case R.id.xtips:
				this.resetList();
				break;
			case R.id.btn_create:

				String content = roleEdit.getText().toString().trim();

				if (content.length() <= 0) {
					ViewUtil.showToast(this.context, "自定义角色不能为空哦！");
				} else if (StringUtils.getCharCount(content) > 10) {
					ViewUtil.showToast(this.context, "自定义角色不能超过5个汉字或者10个英文字母");
				} else {
					this.role = content;
					this.returnResult();
				}

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_profile_role);

		// Null when the caller passes no role, and finishLoading then skips selecting an item.
		this.role = this.getIntent().getStringExtra("role");

		titleView = (TextView) this.findViewById(R.id.actionbar_title);
		titleView.setText("设置角色");

		backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);

		listView = (XListView) this.findViewById(R.id.list_xlist);
		listView.setPullRefreshEnabled(true);
		listView.setLoadMoreEnabled(false);
		listView.resetLoadingMore(false);
		listView.setXListViewListener(this);
		listView.setHeaderHint(DateUtil.formatNow());
		listView.setOnItemClickListener(this);

		tipsView = (TipsView) this.findViewById(R.id.xtips);
		tipsView.setOnClickListener(this);
		tipsView.setVisibility(View.GONE);

		adapter = new TextListAdapter(this.context);
		listView.setAdapter(adapter);

		roleEdit = (EditText) this.findViewById(R.id.edit_role);
		createButton = (Button) this.findViewById(R.id.btn_create);
		createButton.setOnClickListener(this);

		this.resetList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is shifted down by one before indexing the adapter, and that item's
		// text becomes the returned role.
		this.role = adapter.getItem(position - 1).toString();
		this.returnResult();
	}

	@Override
	protected void onPause() {
		super.onPause();

		TCAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		TCAgent.onResume(this);
	}
}
