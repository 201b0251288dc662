/*
 * Searches users by keyword and shows the results as a paged list inside a scroll view. A search
 * button tap calls loadUsers(true) to start over, and load-more calls loadUsers(false) for the
 * next page. loadUsers first fills an empty list from a string cache keyed by user, keyword and
 * page, then posts the query when a network is available. page, total and pageSize are shared:
 * appendUsers sets total from each result, and onLoadComplete keeps load-more on only while page *
 * pageSize < total. Tapping a row opens that user's detail screen.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.adapter.UserListAdapter;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.entity.UserListEntity;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.widget.XScrollViewListener;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.app.widget.XScrollView;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.HashUtils;
import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

public class FriendFindActivity extends BaseLoginActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XScrollViewListener {

    ImageButton backButton = null;
    TextView titleView = null;

    XScrollView scrollView;
    View searchView = null;
    EditText searchInput = null;
    ImageButton clearButton = null;
    TextView searchButton = null;
    ListView listView;
    UserListAdapter adapter = null;

    private TipsView tipsView;

    /**
     * page counts from 1. total stays 0 until appendUsers stores the server's totals, so before
     * any result the test page * pageSize < total is false.
     */
    int page = 1;
    int total = 0;
    int pageSize = 20;

    /**
     * Runs after every load attempt, whether it worked or not, to reset the scroll view's loading
     * state and recompute load-more. Example with pageSize 20 and total 45: page 2 gives 40 < 45,
     * so load-more stays on; page 3 gives 60, which is not below 45, so it turns off.
     */
    protected final void onLoadComplete() {
        ViewUtil.fixListViewHeight(listView);
        scrollView.stopRefresh();
        scrollView.stopLoadMore();
        scrollView.setHeaderHint(DateUtil.formatNow("H:m:s"));
        if (page * pageSize < total) {
            scrollView.setLoadMoreEnabled(true);
        } else {
            scrollView.setLoadMoreEnabled(false);
        }
        // This checks the adapter rather than total, so rows that came from the cache count as
        // results.
        if (adapter.getCount() <= 0) {
            tipsView.showMessage("暂无搜索“" + searchInput.getText().toString() + "”的好友");
        } else {
            tipsView.hide();
        }
    }

    /**
     * With topage1 true, the search restarts at page 1 with total 0. Otherwise the page advances
     * only if the same page * pageSize < total rule as onLoadComplete holds.
     */
    public final void loadUsers(boolean topage1) {
        // The keyword is read once here and used for both the cache key and the request, so both
        // refer to the same search.
        String keyword = searchInput.getText().toString();
        if (topage1) {
            page = 1;
            total = 0;
        } else {
            // This is onLoadComplete's test reversed. When the loaded pages already cover total,
            // no request is made and only the scroll state is reset.
            if (page * pageSize >= total) {
                ViewUtil.showToast(context, R.string.list_no_more);
                onLoadComplete();
                return;
            }
            page++;
        }
        // The keyword enters the key as an MD5 hash, so any text gives a fixed-length part. User
        // id, page and pageSize keep the entries apart, so page 2 of a search is cached separately
        // from page 1.
        String cacheKey = "api_discover_find_" + SessionManager.getUserId()
                + "$" + HashUtils.hash(keyword, "MD5")
                + "$" + page + "$" + pageSize;

        try {
            // The cache is read only while the list is empty. On load-more, rows are already
            // shown, so the cache is skipped and only the network can add the page.
            if (adapter.getCount() == 0) {
                String cache = CacheUtil.loadString(context, cacheKey);
                if (cache != null) {
                    UserListEntity userListEntity = JsonUtil.fromJson(cache, UserListEntity.class);
                    if (userListEntity != null && userListEntity.list != null) {
                        appendUsers(topage1, userListEntity);
                    }
                }
            }
        } catch (Exception e) {
            // A cache entry that fails to parse is only logged, and the network step below still
            // runs.
            e.printStackTrace();
        }

        if (!DeviceInfo.isNetworkAvailable(context)) {
            ViewUtil.showToast(context, R.string.network_error);
            // The page not loaded is stepped back, so the next load-more asks for it again.
            if (!topage1) page--;
            onLoadComplete();
        } else {
            RequestParams params = new RequestParams();
            params.put("keyword", keyword);
            params.put("pageno", page);
            params.put("pagesize", pageSize);
            // topage1 and cacheKey go to the callback together with this request, so they match
            // this call's page and keyword.
            ApiClient.post(context, "http://app.example/api/discover/find", params,
                    new FriendFindCallback(this, context, topage1, cacheKey));
        }
    }

    protected final void appendUsers(boolean topage1, UserListEntity userListEntity) {
        // A fresh search drops the old rows; load-more appends the new rows after them.
        if (topage1) {
            adapter.clear();
        }
        // total is overwritten by every result, so the most recent response decides how many pages
        // onLoadComplete allows.
        total = userListEntity.totals;
        for (BaseUserEntity item : userListEntity.list) {
            adapter.addEntity(item);
        }
    }

    @Override
    public final void onRefresh() {
        loadUsers(true);
    }

    @Override
    public final void onLoadMore() {
        loadUsers(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.search_clear:
                // Clearing empties the rows and the text but leaves page and total. The next
                // search tap resets them through loadUsers(true).
                adapter.clear();
                searchInput.setText("");
                break;
            case R.id.search_button:
                loadUsers(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_find);
        // The search box and result list live in this separately inflated layout. Their views are
        // therefore found on searchView, which is then added to the scroll view below.
        searchView = View.inflate(context, R.layout.layout_friend_find, null);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText("查找好友");
        backButton = (ImageButton) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        searchInput = (EditText) searchView.findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new FriendFindTextWatcher(this));//监听
        searchInput.setOnKeyListener(new FriendFindSearchKeyListener(this));
        clearButton = (ImageButton) searchView.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        searchButton = (TextView) searchView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        scrollView = (XScrollView) findViewById(R.id.scroll_view);
        // Pull-to-refresh stays off. Load-more starts off until onLoadComplete finds more pages after
        // a search.
        scrollView.setPullRefreshEnabled(false);
        scrollView.setLoadMoreEnabled(false);
        scrollView.setScrollLoadEnabled(false);
        scrollView.setRefreshListener(this);
        scrollView.setHeaderHint(DateUtil.formatNow("H:m:s"));
        scrollView.addContentView(searchView);
        listView = (ListView) searchView.findViewById(R.id.find_list);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        listView.setOnItemClickListener(this);
        adapter = new UserListAdapter(context, listView);
        listView.setAdapter(adapter);
        tipsView = (TipsView) findViewById(R.id.xtips);
        tipsView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseUserEntity item = (BaseUserEntity) adapter.getItem(position);
        if (item != null) {
            Navigator.openUserDetail(context, item.userid, item, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

}
