/*
 * Pages through the list of users who visited the current user. loadPage picks the page, binds any
 * cached page while the adapter is empty, then requests it with a VisitListCallback holding the
 * cache key and refresh flag. addEntries and finishLoading share pageNo, pageSize and total to
 * decide whether more pages exist. onResume reloads on first show or when the isfresh extra is
 * set, and clears the visit counter.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.adapter.UserListAdapter;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.entity.VisitListEntity;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.app.widget.XListView;
import com.zenvolio.app.widget.XListViewListener;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;
import com.tendcloud.tenddata.TCAgent;

public class VisitListActivity extends BaseLoginActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListViewListener {
    TextView titleView = null;

    ImageButton backButton = null;

    private XListView listView;

    /**
     * One-based page last requested; load-more advances it before the request and steps it back if
     * the device is offline.
     */
    int pageNo = 1;

    /**
     * Total row count from the last bound page; comparing pageNo * pageSize with it decides
     * whether more pages exist.
     */
    private int total = 0;

    private int pageSize = 20;

    private UserListAdapter adapter = null;

    private boolean loading = false;

    private TipsView tipsView;

    /**
     * Scrolls back to the first row before starting a refresh; this is also the tips view's retry
     * action.
     */
    private void resetList() {
        tipsView.hide();
        if (listView.getCount() > 0) {
            listView.setSelection(0);
        }
        listView.startRefresh();
    }

    private void loadPage(boolean refresh) {
        if (!refresh) {
            // With pageSize 20 and total 45: at pageNo 2, 40 < 45 so page 3 is requested; at
            // pageNo 3, 60 >= 45 so loading ends with the no-more toast.
            if ((pageNo * pageSize) >= total) {
                ViewUtil.showToast(context, R.string.list_no_more);
                finishLoading();
                return;
            }
            pageNo++;
        } else {
            // Refresh restarts at page 1 and zeroes total until a reply sets it again.
            pageNo = 1;
            total = 0;
        }
        int currentPage = pageNo;
        int pageLimit = pageSize;
        int userid = SessionManager.getUserId();
        // The key holds user, page and size; e.g. user 7, page 1, size 20 ends in 7$1$20, so
        // different users or pages don't share an entry.
        String cacheKey = "api_discover_visit_list_" + userid + "$" + currentPage + "$" + pageLimit;
        try {
            // Cache is drawn only into an empty adapter, so a load-more never shows a cached page
            // on top of live rows.
            if (adapter.getCount() == 0) {
                String cacheData = CacheUtil.loadString(context, cacheKey);
                // 首先绑定缓存数据
                if (cacheData != null) {
                    VisitListEntity userList = JsonUtil.fromJson(cacheData, VisitListEntity.class);
                    if (userList != null && userList.list != null) {
                        addEntries(refresh, userList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 加载网络数据
        if (!DeviceInfo.isNetworkAvailable(context)) {
            ViewUtil.showToast(context, R.string.network_error);
            // The page not loaded is stepped back, so the next load-more asks for it again.
            if (!refresh) pageNo--;
            finishLoading();
            return;
        }
        VisitListCallback callback = new VisitListCallback(this, context, cacheKey, refresh);
        RequestParams params = new RequestParams();
        params.put("pageno", currentPage);
        params.put("pagesize", pageLimit);
        ApiClient.getWithSharedClient(context, "http://app.example/api/discover/visitlist", params, callback);
    }

    /**
     * Ends both the refresh and load-more indicators, then enables load-more only while pageNo *
     * pageSize is below total. For example, 45 rows at page 3 disables it and shows the no-more
     * toast, since the page is past 1.
     */
    protected final void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setHeaderHint(DateUtil.formatNow("H:m:s"));
        if (total <= (pageNo * pageSize)) {
            if (pageNo > 1) {
                ViewUtil.showToast(context, R.string.list_no_more);
            }
            listView.setLoadMoreEnabled(false);
        } else {
            listView.setLoadMoreEnabled(true);
        }
        // An empty adapter shows the empty-list message in the tips view, which is also the retry
        // tap target.
        if (adapter.getCount() <= 0) {
            tipsView.showMessage("暂无朋友，完善资料会更多人发现你噢！");
        } else {
            tipsView.hide();
        }
    }

    /**
     * Refresh clears the adapter first, while load-more appends. total is reset before totals is
     * read, so a null reply leaves it at 0 and finishLoading then disables load-more.
     */
    protected final void addEntries(boolean refresh, VisitListEntity rsVisitList) {
        if (refresh) {
            adapter.clear();
        }
        total = 0;
        if (rsVisitList != null) {
            total = rsVisitList.totals;
            if (rsVisitList.list != null) {
                for (BaseUserEntity item : rsVisitList.list) {
                    adapter.addEntity(item);
                }
            }
        }
    }

    @Override
    public final void onRefresh() {
        loadPage(true);
    }

    @Override
    public final void onLoadMore() {
        loadPage(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_back:
            this.finish();
            break;
        case R.id.xtips:
            resetList();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText("谁在意我");

        backButton = (ImageButton) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);

        listView = (XListView) findViewById(R.id.list_xlist);
        listView.setPullRefreshEnabled(true);
        listView.setLoadMoreEnabled(false);
        listView.setAutoLoadEnabled(false);
        listView.setXListViewListener(this);
        listView.setHeaderHint(DateUtil.formatNow());
        listView.setOnItemClickListener(this);

        tipsView = (TipsView) findViewById(R.id.xtips);
        tipsView.setOnClickListener(this);

        adapter = new UserListAdapter(context, listView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is shifted by one, so list row 1 maps to adapter item 0, allowing for a row
        // placed above the adapter's items.
        BaseUserEntity userEntity = (BaseUserEntity) adapter.getItem(position - 1);
        if (userEntity != null) {
            Navigator.openUserDetail(context, userEntity.userid, userEntity, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isfresh forces a reload; it is reset in the intent so later resumes reload only while
        // the adapter is empty.
        boolean isFresh = getIntent().getBooleanExtra("isfresh", false);
        if (isFresh || adapter.getCount() == 0) {
            resetList();
            getIntent().putExtra("isfresh", false);
        }
        // Opening this screen zeroes the stored visit count and broadcasts a new-visit event.
        SessionManager.setVisitCount(0);
        AppBroadcasts.sendNewVisit(context);
        TCAgent.onResume(this);
    }
}
