/*
 * Shows a paged, pull-to-refresh list of forum articles for the topic id passed in the "topicid"
 * extra. A refresh or a load-more from the list goes to loadArticles, which resets or advances
 * page and totalCount. It then binds any cached JSON page when the list is empty and requests the
 * page from ForumApi through a ForumListCallback. bindArticles appends or replaces rows, and
 * onLoadComplete stops the indicators and uses totalCount, page and pageSize to decide whether
 * load-more stays enabled. The detail and post pages both open with request code 1, and an OK
 * result from either restarts the list through resetList.
 */
package com.zenvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvolio.app.adapter.ForumArticleAdapter;
import com.zenvolio.app.adapter.ItemClickListener;
import com.zenvolio.app.api.ForumApi;
import com.zenvolio.app.entity.ForumEntity.ArtListEntity;
import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.navigation.AppUpdater;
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
import com.tendcloud.tenddata.TCAgent;

/**
 * 心事广场活动列表
 * 
 */
public class ForumListActivity extends BaseLoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ItemClickListener, XListViewListener {

    // 标题栏控件
	//后退按钮
    ImageButton backButton = null;
    //标题
    TextView titleView = null;
    //更多按钮
    ImageButton moreButton = null;
    
    // 当前页码
    private int page = 1;
    
    // 总记录数
    private int totalCount = 0;
    
    // 每页记录数
    private int pageSize = 20;
    // 列表控件
    private XListView listView;
    // 心事广场列表数据适配器
    private ForumArticleAdapter adapter = null;
    // 列表无数据时的提示
    private TipsView tipsView;
    // 所属活动话题编号
    private int topicId = 0;

    /**
     * 初始化参数和控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forum_list);

        // 所属话题编号
        topicId = getIntent().getIntExtra("topicid", 0);

        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText("最新心事");
        backButton = (ImageButton) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);
        // 发布按钮
        moreButton = (ImageButton) findViewById(R.id.actionbar_more);
        // The top-right button is turned into an add icon and opens the post page in onClick.
        moreButton.setImageResource(R.drawable.actionbar_add_icon2);
        moreButton.setOnClickListener(this);

        // 创建列表
        listView = (XListView) findViewById(R.id.list_xlist);
        // 启用下拉刷新功能
        listView.setPullRefreshEnabled(true);
        // 关闭上拉加载更多
        listView.setLoadMoreEnabled(false);
        // Load-more stays off until onLoadComplete finds more records than the pages loaded so far.
        listView.resetLoadingMore(false);
        // The list reports pull-down as onRefresh and pull-up as onLoadMore, both handled by
        // loadArticles.
        listView.setXListViewListener(this);
        listView.setHeaderHint(DateUtil.formatNow());
        listView.setOnItemClickListener(this);

        // 提示框控件
        tipsView = (TipsView) findViewById(R.id.xtips);
        tipsView.setOnClickListener(this);
        tipsView.setVisibility(View.GONE);

        // 初始化信息列表适配器
        adapter = new ForumArticleAdapter(context, listView);
        // 设置监听对象，适配器中的事件将由ForumListActivity实现
        adapter.setListener(this);
        
        // 设置数据适配器
        listView.setAdapter(adapter);
        
        // 重置列表
        resetList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 1 is used for both the detail page and the post
    	// page, so an OK return from either reloads the list from page 1.
    	if(requestCode == 1 && resultCode == RESULT_OK) {
    		this.resetList();
    	}
    }

    /**
     * Opens the detail page with the article's id and the article itself, using request code 1 so
     * that onActivityResult reloads the list on an OK return.
     */
    private void openComments(ForumBaseArticleEntity article){
        // 转到查看评论页面
        Intent intent = Navigator.openForumDetail(context, article.artid, article, false);
        startActivityForResult(intent, 1);
    }

    // 控件点击事件
    @Override
    public void onClick(View v) {
        // Tapping the tips view, shown when the list is empty, retries by restarting the refresh.
        switch (v.getId()) {
            case R.id.xtips:
                this.resetList();
                break;
            case R.id.actionbar_back:
                this.finish();
            	break;
            case R.id.actionbar_more:
            	Intent intent = Navigator.openForumPost(this.context, false);
            	this.startActivityForResult(intent, 1);
            	break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Reads the row through parent.getAdapter() with the raw position, while onItemChildClick
        // reads the field adapter directly.
        ForumBaseArticleEntity article = (ForumBaseArticleEntity)parent.getAdapter().getItem(position);
        this.openComments(article);
    }

    @Override
    public void onItemChildClick(int position, View v) {
        // Avatar and "more" taps open the author's profile, and comment-area taps open the same
        // detail page as a row tap.
        ForumBaseArticleEntity article = (ForumBaseArticleEntity)adapter.getItem(position);

        switch (v.getId()) {
            case R.id.img_avatar:
            case R.id.img_more:
            case R.id.layout_more:
                if (article != null){
                    // Anonymous articles, or articles with no user, open no profile, so the tap
                    // does nothing.
                    if(!article.isAnonym() && article.user != null){
                        // 打开个人中心页面，带返回按钮
                        Navigator.openUserDetail(context, article.user.userid, article.user, true);
                    }
                }
                break;
            case R.id.layout_comments:
            case R.id.img_comments:
            case R.id.txt_comments:
                this.openComments(article);
                break;
        }
    }
    
    // 数据绑定
    protected final void bindArticles(boolean isDataCleared, ArtListEntity entity){
        try {
            // With isDataCleared true the old rows are dropped first, so a refresh replaces the
            // list. With false the new page is appended.
            if(isDataCleared) adapter.clear();
            if(entity != null){
                // 总记录数
                totalCount = entity.totals;
                if(entity.list != null && entity.list.size() > 0){
                    // 将列表数据依次加入到列表中
                	for(ForumBaseArticleEntity article : entity.list) {
                        adapter.addArticle(article);
                    }
                    tipsView.hide();
                }
            }
            // Runs even when entity is null or has no rows, so the refresh and load-more
            // indicators always stop after a successful bind.
            onLoadComplete();
        }catch(Exception e){
            logError("绑定列表异常", e);
        }
    }

    @Override
    public final void onRefresh() {
        // 刷新数据
        loadArticles(true);
    }

    @Override
    public final void onLoadMore() {
        // 加载更多数据
        loadArticles(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with TCAgent.onPause in onPause, so each visible period of the page is reported.
        TCAgent.onResume(this);
        AppUpdater.saveForumIndicatorTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
  
    // 更新列表状态
    protected final void onLoadComplete(){
        // Both indicators are stopped because this is reached from refresh, load-more and the
        // offline and no-more paths alike.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setHeaderHint(DateUtil.formatNow("H:m:s"));
        
        // Load-more stays on only while records remain past the pages loaded. With totalCount 45
        // and pageSize 20, page 2 gives 45 > 40, so it stays on, and page 3 gives 45 > 60, so it
        // turns off.
        if(totalCount > page * pageSize){
        	listView.setLoadMoreEnabled(true);
        }else{
            listView.setLoadMoreEnabled(false);
        }        
        // Checks the adapter rather than the last response, so an empty page appended to existing
        // rows still hides the tips view.
        if (adapter.getCount() <= 0) {
        	tipsView.showMessage("暂无心事吶...");
        } else {
        	tipsView.hide();
        }
    }
    
    /** 重置翻页信息，并重新读取数据 **/
    private void resetList() {
    	// 隐藏提示信息框
    	tipsView.hide();
    	
    	// Scrolls back to the top only when there are rows to scroll through.
    	if (listView.getCount() > 0) {
    		listView.setSelection(0);
    	}
    	
    	// resetList calls neither loadArticles nor the API itself, and the reload is left to the
    	// list view's refresh.
    	listView.startRefresh();
    }
    
    /** 装载数据 
     * @param isRefresh 是否刷新操作，如果为否则表示部分数据更新操作**/
    private void loadArticles(boolean isRefresh){
    	// A refresh starts again from page 1 with an unknown total until the response sets
    	// totalCount.
    	if (isRefresh) {
    		page = 1;
    		totalCount = 0;
    	}
    	else {
    		// Refuses to fetch past the end. With totalCount 40 and pageSize 20, being on page 2
    		// gives 40 >= 40, so only the toast and onLoadComplete run and page stays 2.
    		if(page * pageSize >= totalCount){
                // 已经没有更多数据
        		ViewUtil.showToast(context, R.string.list_no_more);
        		onLoadComplete();
        		return;
            }
    		// page is advanced before the request, so the cache key and the API call both use the
    		// new page.
    		page++;
    	}

    	// Each topic and page has its own cache entry. For example, topic 7, page 2 and size 20
    	// give "api_forum_art_list_7$2$20".
    	String cacheKey = "api_forum_art_list_" + topicId + "$" + page + "$" + pageSize;
    	
    	try {
    		// Cache is consulted only while the list is empty, so stored rows can show at once
    		// before the network reply. Any parse failure is printed and ignored, and the network
    		// load below still runs.
    		if (adapter.getCount() == 0) {
	    		// 从缓存中读取数据
	    		String cacheJson = CacheUtil.loadString(context, cacheKey);
		    	if (cacheJson != null) {
		    		ArtListEntity entity = JsonUtil.fromJson(cacheJson, ArtListEntity.class);
		    		if (entity != null && entity.list != null){
		    			bindArticles(isRefresh, entity);
		    		}
		    	}
    		}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	// When offline, any cached rows already bound stay on screen, and onLoadComplete stops the
    	// spinner.
    	if (!DeviceInfo.isNetworkAvailable(context)){
    		// 未连接到网络
    		ViewUtil.showToast(context, R.string.network_error);
    		onLoadComplete();
    	}
    	else {
	    	// The cache key is handed to the callback together with the refresh flag, which
	    	// matches the isDataCleared argument of bindArticles.
	    	ForumApi.loadForumArticles(context, topicId, page, pageSize, 
		    	new ForumListCallback(this, context, isRefresh, cacheKey));
    	}
    }

}
