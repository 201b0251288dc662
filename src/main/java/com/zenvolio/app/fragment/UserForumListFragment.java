/*
 * Shows one user's forum posts, with pull to refresh and paged load more. The user id comes from
 * the host activity's intent. loadList builds a per-page cache key, shows cached rows while the
 * list is empty, and then requests that page from the server with an ArtListCallback. onListLoaded
 * merges a page into the adapter. updateListState stops the list's indicators, allows load more
 * only while total exceeds the loaded pages, and shows an empty tip when there are no rows. The
 * first resume starts the initial load.
 */
package com.zenvolio.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.adapter.ForumTinyListAdapter;
import com.zenvolio.app.adapter.ItemClickListener;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.entity.ForumEntity;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.app.widget.XListView;
import com.zenvolio.app.widget.XListViewListener;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;

public class UserForumListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ItemClickListener, XListViewListener {

    TextView titleView = null;
    ImageButton backButton = null;

    private XListView listView;
    private TipsView tipsView;

    /**
     * 1-based number of the last requested page; a refresh resets it to 1.
     */
    int page = 1;
    /**
     * Total item count last reported for this user; 0 until a page arrives.
     */
    private int total = 0;
    private int pageSize = 20;

    private ForumTinyListAdapter adapter = null;
    private int userId = 0;
    /**
     * True until the first refreshData, so only the first resume starts a refresh.
     */
    private boolean needsReload = true;

    public UserForumListFragment() {
        super();
        needsReload = true;
    }

    @Override
    public final void refreshData() {
        // Called from onResume; later resumes keep the current rows.
        if (needsReload) {
            resetList();

            needsReload = false;
        }
    }

    private void loadList(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            total = 0;
        } else if (page * pageSize >= total) {
            ViewUtil.showToast(context, R.string.list_no_more);
            updateListState();
            return;
        } else {
            page += 1;
        }

        // For example, user 7, page 2 and size 20 give api_forum_user_art_list_7$2$20.
        final String cacheKey = "api_forum_user_art_list_" + userId + "$" + page + "$" + pageSize;

        try {
            // show cached data while the list is still empty
            if (adapter.getCount() == 0) {
                String cache = CacheUtil.loadString(context, cacheKey);
                if (cache != null) {
                    ForumEntity.ArtListEntity cachedEntity = JsonUtil.fromJson(cache, ForumEntity.ArtListEntity.class);
                    if (cachedEntity != null && cachedEntity.list != null) {
                        // Cached rows go through the same merge as network rows, so a refresh
                        // clears the adapter first.
                        onListLoaded(isRefresh, cachedEntity);
                    }
                }
            }
        } catch (Exception e) {
            // A bad cache entry is only printed; the network step below still runs.
            e.printStackTrace();
        }

        // When offline, any cached rows stay visible and the refresh and load-more indicators are
        // stopped. A load more steps back to the last loaded page.
        if (!DeviceInfo.isNetworkAvailable(context)) {
            ViewUtil.showToast(context, R.string.network_error);
            if (!isRefresh) {
                page--;
            }
            updateListState();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("pageno", page);
        params.put("pagesize", pageSize);
        ApiClient.request(context, "http://app.example/api/forum/userartlist", params,
                new ArtListCallback(this, context, isRefresh, cacheKey));
    }

    /**
     * Hides the tip, scrolls to the top when there are rows, then asks the list to start its
     * refresh; tapping the tip view also lands here.
     */
    private void resetList() {
        tipsView.hide();
        if (listView.getCount() > 0) {
            listView.setSelection(0);
        }
        listView.startRefresh();
    }

    /**
     * On a refresh the adapter is cleared first so page 1 replaces old rows; otherwise rows are
     * appended. total is taken even from an empty page, and a null page only updates the list
     * state.
     */
    protected final void onListLoaded(boolean isRefresh, ForumEntity.ArtListEntity list) {
        try {
            if (isRefresh) {
                adapter.clear();
            }

            if (list != null) {
                total = list.totals;

                if (list.list != null && list.list.size() > 0) {
                    for (ForumEntity.ForumBaseArticleEntity item : list.list) {
                        adapter.addArticle(item);
                    }
                    tipsView.hide();
                }
            }

            updateListState();
        } catch (Exception e) {

        }
    }

    /**
     * Stops both indicators, stamps the header with the current time, and sets load more and the
     * tip from total and the row count.
     */
    protected final void updateListState() {
        listView.stopRefresh();
        listView.stopLoadMore();

        listView.setHeaderHint(DateUtil.formatNow("H:m:s"));

        // For example, with total 45 and size 20: on page 2, 45 > 40 keeps load more on; on page
        // 3, 45 <= 60 turns it off.
        if (total <= page * pageSize) {
            listView.setLoadMoreEnabled(false);
        } else {
            listView.setLoadMoreEnabled(true);
        }

        if (adapter.getCount() <= 0) {
            // Shown for any empty list, including offline with no cache; tapping it calls
            // resetList through onClick.
            tipsView.showMessage("暂无内容吶...");
        } else {
            tipsView.hide();
        }
    }

    @Override
    public final void onRefresh() {
        loadList(true);
    }

    @Override
    public final void onLoadMore() {
        loadList(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The item is read through the view's own adapter, so pos matches the rows the list shows.
        ForumEntity.ForumBaseArticleEntity entity = (ForumEntity.ForumBaseArticleEntity) adapterView.getAdapter().getItem(pos);
        Navigator.openForumDetail(context, entity.artid, entity, true);
    }

    @Override
    public final void onItemChildClick(int position, View clickedView) {
        ForumEntity.ForumBaseArticleEntity entity = (ForumEntity.ForumBaseArticleEntity) adapter.getItem(position);
        switch (clickedView.getId()) {
            case R.id.img_avatar:
            case R.id.img_more:
            case R.id.layout_more:
                // Anonymous posts and posts without a user open nothing.
                if (entity != null && !entity.isAnonym() && entity.user != null) {
                    Navigator.openUserDetail(context, entity.user.userid, entity.user, true);
                }
                break;
            case R.id.layout_comments:
            case R.id.img_comments:
            case R.id.txt_comments:
                Navigator.openForumDetail(context, entity.artid, entity, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xtips:
                resetList();
                break;
            case R.id.actionbar_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_user_forum_list, container, false);

        // A missing or non-positive userid shows a toast and finishes the activity, but the view
        // setup below still runs.
        userId = getActivity().getIntent().getIntExtra("userid", 0);

        if (userId <= 0) {
            ViewUtil.showToast(context, "参数错误！");

            getActivity().finish();
        }


        titleView = (TextView) contentView.findViewById(R.id.actionbar_title);

        // The title is the "my posts" text when the id matches the logged-in user, otherwise the
        // "user's posts" text.
        if (userId == loginUser.userid) {
            titleView.setText("我发表的主题");
        } else {
            titleView.setText("用户的主题");
        }

        backButton = (ImageButton) contentView.findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);


        listView = (XListView) contentView.findViewById(R.id.list_xlist);
        listView.setPullRefreshEnabled(true);
        // Load more starts off; updateListState turns it on once total shows more pages.
        listView.setLoadMoreEnabled(false);
        listView.resetLoadingMore(false);
        listView.setXListViewListener(this);
        listView.setHeaderHint(DateUtil.formatNow());
        listView.setOnItemClickListener(this);

        tipsView = (TipsView) contentView.findViewById(R.id.xtips);
        tipsView.setOnClickListener(this);
        // Hidden until updateListState finds no rows to show.
        tipsView.setVisibility(View.GONE);

        adapter = new ForumTinyListAdapter(context, listView);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume starts the initial load through refreshData.
        refreshData();
    }
}
