/*
 * Paged forum article list for one channel, with a tips view for the empty state and an
 * ArticleReceiver that edits the list when article broadcasts arrive. Pull refresh and load more
 * both call loadArticles, which sets the page and, if the adapter is empty, shows a cached copy of
 * that page. It then fetches the page from ForumApi with a HomeIndexListCallback that carries the
 * refresh flag and the cache key. addArticles writes rows and totalCount, and updateFooter stops
 * the indicators and keeps load more enabled only while pages remain. The first onResume starts
 * the initial refresh through refreshData.
 */
package com.zenvolio.app.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvolio.app.adapter.ForumTinyListAdapter;
import com.zenvolio.app.adapter.ItemClickListener;
import com.zenvolio.app.api.ForumApi;
import com.zenvolio.app.entity.ForumEntity.ArtListEntity;
import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.navigation.Navigator;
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

public class HomeIndexFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,ItemClickListener,XListViewListener {
	
	private XListView listView;
	/**
	 * The adapter has package access so that ArticleReceiver can remove and update rows directly.
	 */
	ForumTinyListAdapter articleAdapter = null;
	private TipsView tipsView;
	
	TextView titleView = null;
	int page = 1;
	private int totalCount = 0;
	private int pageSize = 20;
	private boolean firstLoad = true;
	/**
	 * channelId goes into both the cache key and the ForumApi request. ArticleReceiver reloads on
	 * "new" only when this value is 1.
	 */
	int channelId = 3;
	
	/**
	 * The receiver is created with the fragment, so the instance registered in onCreateView is the
	 * one unregistered in onDestroy.
	 */
	private BroadcastReceiver articleReceiver = new ArticleReceiver(this);
	
	@Override
	public final void refreshData() {
	    // firstLoad limits the automatic refresh to the first resume; later refreshes come from
	    // the user or the tips view.
	    if (firstLoad)
        {
            refreshList();
            firstLoad = false;
        }
	}
	@Override
	public final void onRefresh() {
	    loadArticles(true);
	}
	@Override
	public final void onLoadMore() {
	    loadArticles(false);
	}
	
	public HomeIndexFragment() {
	    firstLoad = true;
	    Log.d("HomeIndexFragment","new instance of ForumListFragment " + channelId);
    }
	
	public final void refreshList() {
	    Log.d("HomeIndexFragment","refresh ...." + channelId);
	    // This touches tipsView and listView, so it must run only after onCreateView has set them.
	    tipsView.hide();
        if (listView.getCount() > 0)
            listView.setSelection(0);
        listView.startRefresh();
	}
	
    private void loadArticles(final boolean isRefresh) {
        if (isRefresh) {
            // A refresh restarts at page 1 and zeroes the total, so paging then follows the new
            // response.
            page = 1;
            this.totalCount = 0;
        } else {
            // load more
            if (page * pageSize >= this.totalCount) {
                ViewUtil.showToast(context, R.string.list_no_more);
                updateFooter();
                return;
            } else {
                // Worked example with pageSize 20 and totals 50: page 1 (20) and page 2 (40) step
                // forward, and on page 3, 60 >= 50 gives the no-more toast.
                page++;
            }
        }
        // 读缓存
        final String cacheKey = "api_forum_art_list_" + channelId + "$" + page
                + "$" + pageSize;
        // Cache is read only while the adapter is empty, keyed by channel, page and page size. A
        // parse failure is only logged, and the network step still runs.
        try {
            if (this.articleAdapter.getCount() == 0) {
                String cacheresult = CacheUtil.loadString(context, cacheKey);
                if (cacheresult != null) {
                    ArtListEntity data = JsonUtil.fromJson(cacheresult,
                            ArtListEntity.class);
                    if (data != null && data.list != null) {
                        addArticles(isRefresh, data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // load from network
        if (!DeviceInfo.isNetworkAvailable(context)) {
            // Offline: stop the indicators and keep any cached rows. A load more steps back to
            // the last loaded page.
            ViewUtil.showToast(context, R.string.network_error);
            if (!isRefresh) {
                page--;
            }
            updateFooter();
        } else {
            // 从网络取最新数据
            ForumApi.loadForumArticles(context, channelId, page, pageSize, new HomeIndexListCallback(this,context,isRefresh,cacheKey));
        }
    }
	
	
	protected final void addArticles(boolean isRefresh,ArtListEntity data) {
        try {
            // A refresh replaces the rows, while load more appends to them.
            if (isRefresh) {
				articleAdapter.clear();
			}
            if (data != null) {
                // totals from the response drives the paging checks in loadArticles and
                // updateFooter.
                this.totalCount = data.totals;
                if (data.list != null && data.list.size() > 0) {
                    for (ForumBaseArticleEntity article : data.list) {
						articleAdapter.addArticle(article);
					}
                    tipsView.hide();
				}
			}
            updateFooter();

		} catch (Exception e) {
		}
	}
	
	protected final void updateFooter() {
	    listView.stopRefresh();
	    listView.stopLoadMore();
	    listView.setHeaderHint(DateUtil.formatNow("H:m:s"));
        // Load more stays enabled only while totals exceed the rows covered so far. With totals
        // 45, page 2 (40) keeps it on and page 3 (60) turns it off.
        if (totalCount > this.page * pageSize)
        {
            listView.setLoadMoreEnabled(true);
        }else
        {
            listView.setLoadMoreEnabled(false);
        }
        // The empty-state message appears only when the adapter has no rows; otherwise the tip is
        // hidden.
        if (articleAdapter.getCount()<=0)
        {
            tipsView.showMessage("\u6682\u65e0\u5185\u5bb9\u5436...");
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
	        refreshList();
	        break;
	    }
    }
	
	@Override
    public final void onItemChildClick(int position, View clickView) {
	    // The row is fetched before the switch. Avatar and "more" taps open the author unless the
	    // post is anonymous or has no user, and comment taps open the article detail.
	    ForumBaseArticleEntity entity = (ForumBaseArticleEntity) articleAdapter.getItem(position);
	    switch (clickView.getId()) {
        case R.id.img_avatar:
        case R.id.img_more:
        case R.id.layout_more:
            if (entity != null && !entity.isAnonym() && entity.user != null)
                Navigator
                        .openUserDetail(context, entity.user.userid, entity.user, true);
            break;
        case R.id.layout_comments:
        case R.id.img_comments:
        case R.id.txt_comments:
            Navigator.openForumDetail(context, entity.artid, entity, true);
            break;
        }
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

    contentView = inflater.inflate(R.layout.fragment_home_index, container, false);
    getActivity().getIntent();
    titleView = (TextView) contentView.findViewById(R.id.actionbar_title);
    titleView.setText(R.string.home_index);
    listView = (XListView) contentView.findViewById(R.id.list_xlist);
    listView.setPullRefreshEnabled(true);
    listView.setLoadMoreEnabled(false);
    listView.resetLoadingMore(false);
    listView.setXListViewListener(this);
    listView.setHeaderHint(DateUtil.formatNow());
    listView.setOnItemClickListener(this);
    
    tipsView = (TipsView) contentView.findViewById(R.id.xtips);
    tipsView.setOnClickListener(this);
    // The tips view starts hidden, and updateFooter decides its state after the first load.
    tipsView.setVisibility(View.GONE);
    
    articleAdapter = new ForumTinyListAdapter(context,listView);
    articleAdapter.setListener(this);
    listView.setAdapter(this.articleAdapter);
    // 注册接收器
    AppBroadcasts.registerActions(context, articleReceiver, "com.zenvolio.receiver.forum_article");
    Log.d("HomeIndexFragment","onShow() " + channelId);
    return contentView;
}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // This is paired with the registration in onCreateView so the receiver stops calling into
	    // this fragment once it is destroyed.
	    context.unregisterReceiver(articleReceiver);
	}
	
	@Override
	public void onResume() {
	    // refreshData acts only on its first call, so later resumes keep the current rows.
	    super.onResume();
	    // Reuses refreshData, which acts only on its first call.
	    refreshData();
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ForumBaseArticleEntity entity = (ForumBaseArticleEntity) parent.getAdapter().getItem(position);
        Navigator.openForumDetail(context, entity.artid, entity, true);

    }

}
