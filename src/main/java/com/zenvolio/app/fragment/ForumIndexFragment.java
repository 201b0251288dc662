/*
 * Shows one forum article list, fixed to type 3, in a pull-to-refresh list paged 20 items at a
 * time. A pull refresh or a load more goes through loadList. It first shows any cached page while
 * the list is empty. Then, if the network is up, it asks ForumApi for the page, passing a callback
 * that holds the fragment, the refresh flag and the cache key. appendList puts entries into the
 * adapter, and updateLoadState stops the spinners, turns load more on or off from totalCount and
 * page, and shows or hides the empty message. A broadcast receiver, registered with the view and
 * unregistered in onDestroy, removes, updates or reloads entries when article broadcasts arrive.
 */
package com.zenvolio.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenvolio.app.adapter.ItemClickListener;
import com.zenvolio.app.adapter.ForumTinyListAdapter;
import com.zenvolio.app.api.ForumApi;
import com.zenvolio.app.entity.ForumEntity;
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

public class ForumIndexFragment extends BaseFragment implements View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener, ItemClickListener,
		XListViewListener {
	private XListView listView;
	private TipsView tipsView;
	/**
	 * 1-based page last requested; loadList resets it to 1 on refresh, raises it on load more and
	 * lowers it back when offline.
	 */
	int page = 1;
	/**
	 * Total article count from the last reply; it stays 0 until one arrives, which keeps load more
	 * off.
	 */
	private int totalCount = 0;
	private int pageSize = 20;
	ForumTinyListAdapter adapter = null;
	int forumType = 3;
	/**
	 * Lets refreshData load only once; later calls just log the adapter size.
	 */
	private boolean firstLoad = true;
	
	public ForumIndexFragment() {
		super();
		firstLoad = true;
		Log.d("ForumIndexFragment", "new instance of ForumListFragment " + forumType);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xtips:
			refreshList();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation and detached from its old parent first,
		// since a view can have only one parent; reusing it keeps the loaded list and listeners.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(R.layout.fragment_forum_index, container,
					false);
			getActivity().getIntent();

			listView = (XListView) contentView.findViewById(R.id.list_xlist);
			// 是否可以下拉刷新
			listView.setPullRefreshEnabled(true);
			// 是否可以上拉加载
			listView.setLoadMoreEnabled(false); // 默认禁止上拉
			listView.resetLoadingMore(false);
			// 设置listview监听事件
			listView.setXListViewListener(this);
			listView.setHeaderHint(DateUtil.formatNow());
			listView.setOnItemClickListener(this);

			tipsView = (TipsView) contentView.findViewById(R.id.xtips);
			tipsView.setOnClickListener(this);
			tipsView.setVisibility(View.GONE);

			// The adapter reports clicks on views inside a row back through onItemChildClick.
			adapter = new ForumTinyListAdapter(context, listView);
			adapter.setListener(this);
			listView.setAdapter(adapter);

			// 注册广播
			AppBroadcasts.registerActions(context, articleReceiver,
					"com.zenvolio.receiver.forum_article");
			Log.d("ForumIndexFragment","onShow() " + forumType);
		}

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so together with BaseFragment.onResume refreshData is called twice
		// from the second resume on; firstLoad makes only the very first call load.
		refreshData();
	}

	// 因为各种原因重新激活时,进行数据刷新
	@Override
	public final void refreshData() {
		if (firstLoad) {
			refreshList();
			firstLoad = false;
		} else {
			Log.d("ForumIndexFragment", "count:"
					+ adapter.getCount());
		}
	}

	private BroadcastReceiver articleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (intent.getAction().equals(
					"com.zenvolio.receiver.forum_article")) {
				ForumBaseArticleEntity article = (ForumBaseArticleEntity) intent
						.getSerializableExtra("article");
				String type = intent.getStringExtra("type");
				// A delete needs the article to know which artid to drop, a "new" event reloads
				// the list only when forumType is 1, and any other type that carries an article
				// replaces the listed copy.
				if (type.equalsIgnoreCase("delete") && article != null) {
					adapter.removeArticle(article.artid);
				} else if (type.equalsIgnoreCase("new")) {
					if (forumType == 1)
						refreshList();
				} else if (article != null) {
					adapter.updateArticle(article);
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Undoes the registration that onCreateView made on the same activity context.
		context.unregisterReceiver(articleReceiver);
	}

	/**
	 * 页面Item事件
	 */
	@Override
	public final void onItemChildClick(int position, View view) {
		ForumBaseArticleEntity item = (ForumBaseArticleEntity) adapter.getItem(position);

		// Views in the comment area open the article detail; avatar and more views open the
		// author's profile, which is skipped for anonymous posts or posts without a user.
		switch (view.getId()) {
		case R.id.layout_comments:
		case R.id.img_comments:
		case R.id.txt_comments:
			Navigator.openForumDetail(context, item.artid, item, true);
			break;

		case R.id.img_avatar:
		case R.id.img_more:
		case R.id.layout_more:
			// 跳转到用户明细界面
			if (item != null && !item.isAnonym() && item.user != null) {
				Navigator.openUserDetail(context, item.user.userid, item.user, true);
			}
			break;
		default:
			break;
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

	public final void refreshList() {
		Log.d("ForumIndexFragment", "refresh ...." + forumType);

		// Any empty-list message is hidden and the list is scrolled to the top before the list's
		// refresh state starts.
		tipsView.hide();

		// 滚动到头
		if (listView.getCount() > 0) {
			listView.setSelection(0);
		}

		listView.startRefresh();
	}

	protected final void updateLoadState() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setHeaderHint(DateUtil.formatNow("H:m:s"));

		// Load more stays on only while items remain past the current page: with totalCount 45 and
		// pageSize 20, page 2 covers 40 and leaves it on, while page 3 covers 60 and turns it off.
		if (totalCount <= page * pageSize) {
			listView.setLoadMoreEnabled(false);
		} else {
			listView.setLoadMoreEnabled(true);
		}

		// Called after cached, fresh, exhausted and offline loads alike, so the empty message
		// always matches what the adapter now holds.
		if (adapter.getCount() <= 0) {
			tipsView.showMessage("\u6682\u65e0\u5185\u5bb9\u5436...");
		} else {
			tipsView.hide();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ForumBaseArticleEntity item = (ForumBaseArticleEntity) parent
				.getAdapter().getItem(position);
		Navigator.openForumDetail(context, item.artid, item, true);
	}

	private void loadList(boolean isRefresh) {
		// A refresh restarts from page 1 and clears totalCount until a reply sets it again.
		if (isRefresh) {
			page = 1;
			totalCount = 0;
		} else {
			// Nothing is left past the loaded pages: with page 2 and totalCount 40, 2*20 >= 40, so
			// a toast is shown and the load-more state closes without a request.
			if (page * pageSize >= totalCount) {
				ViewUtil.showToast(context, R.string.list_no_more);
				updateLoadState();
				return;
			}
			page++;
		}

		// 缓存有数据则取缓存内容
		String cacheFile = "api_forum_art_list_" + forumType + "$"
				+ String.valueOf(page) + "$" + String.valueOf(pageSize);
		// The cache key joins type, page and size, so type 3, page 1 and size 20 give
		// api_forum_art_list_3$1$20. The cache is read only while the adapter is empty, so it
		// fills a blank screen before the reply and leaves a filled list to the network reply.
		try {
			if (adapter.getCount() == 0) {
				String cacheJson = CacheUtil.loadString(context, cacheFile);
				if (cacheJson != null) {
					ForumEntity.ArtListEntity entity = JsonUtil.fromJson(
							cacheJson, ForumEntity.ArtListEntity.class);
					if (entity != null && entity.list != null) {
						appendList(isRefresh, entity);
					}
				}
			}
		} catch (Exception e) {
			// A cache entry that fails to load or parse is only logged; the network check and
			// request still follow.
			e.printStackTrace();
		}

		// 提示网络
		if (!DeviceInfo.isNetworkAvailable(context)) {
			ViewUtil.showToast(context, R.string.network_error);
			// Without network no reply will come, so the spinners are stopped here, and a load
			// more steps back to the last loaded page.
			if (!isRefresh) {
				page--;
			}
			updateLoadState();
			return;
		}

		// 请求接口
		ForumApi.loadForumArticles(context, forumType, page, pageSize,
				new ForumIndexListCallback(this,context,isRefresh,cacheFile));
	}

	// 追加数据
	protected final void appendList(boolean refresh,
			ForumEntity.ArtListEntity entity) {
		try {
			// A refresh clears the old entries first, so its reply replaces the list, while a
			// load-more reply is added after the existing rows.
			if (refresh) {
				adapter.clear();
			}
			if (entity != null) {
				// totals is taken even when the page holds no entries, so updateLoadState's paging
				// check follows the latest reply.
				totalCount = entity.totals;
				if (entity.list != null && entity.list.size() > 0) {
					for (ForumBaseArticleEntity art : entity.list) {
						adapter.addArticle(art);
					}
					tipsView.hide();
				}
			}

			updateLoadState();
		} catch (Exception e) {
		}
	}
}
