/*
 * Shows the current user's blacklist as a paged list. Pull-to-refresh and load-more both call
 * loadData, which moves pageNo. While the adapter is empty, loadData first shows any cached copy
 * of that page. It then either reports a network error or requests the page through
 * BlackListCallback, passing along the refresh flag and cache key. onDataLoaded fills the adapter
 * and onLoadComplete stops the list indicators and shows an empty-list tip. Resuming the screen
 * refreshes it when the list is empty or the intent's isfresh extra is set.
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
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.entity.FriendListEntity;
import com.zenvolio.app.entity.FriendUserEntity;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.app.widget.XListView;
import com.zenvolio.app.widget.XListViewListener;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.util.DateUtil;
import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

/**
 * 黑名单列表
 */
public class BlackListActivity extends BaseLoginActivity implements View.OnClickListener
	, AdapterView.OnItemClickListener, XListViewListener
{

	//actionbar相关变量
	ImageButton backButton = null;
	TextView titleView = null;
	
	/*主列表控件*/
	XListView listView;
	private TipsView tipsView;
	
	//local variable--------------------------------------------------
	int pageNo = 1;
	int totalCount = 0;
	int pageSize = 20;
	private UserListAdapter friendAdapter = null;
	private boolean isLoading = false;
	
	public BlackListActivity() {
	}
	
	/*加载数据，api请求*/
	private void loadData(boolean isFresh){
		if( isFresh ) {
			// A fresh load restarts from page 1 and forgets the old total; the adapter itself is
			// only cleared once data arrives, in onDataLoaded.
			this.pageNo = 1;
			this.totalCount = 0;
		}
		else{
			// Load-more stops once the pages already fetched cover the total. For example, page 2
			// × 20 = 40 ≥ totals 35, so no page 3 is requested.
			if( this.pageNo*this.pageSize >= this.totalCount ){
				ViewUtil.showToast(this.context, R.string.list_no_more); onLoadComplete(); return;
			}
			this.pageNo += 1;
		}
		// The key joins user id, page and page size, so cached pages never mix between users or
		// page settings. For example, user 7, page 2 gives "api_friend_black_list_7$2$20".
		String cacheKey = "api_friend_black_list_" + SessionManager.getUserId() + "$" + this.pageNo + "$" + this.pageSize;
		//加载缓存时处理
		try{
			// Cache is shown only while the adapter is empty, so a load-more on a filled list
			// never appends a cached page. The network request below still follows either way.
			if( friendAdapter.getCount()==0 ){
				//读取缓存
				String str = CacheUtil.loadString(context, cacheKey);
				if( str!=null ){
					FriendListEntity entity = JsonUtil.fromJson(str, FriendListEntity.class);
					if(entity!=null && entity.list!=null){
						onDataLoaded(isFresh, entity); //显示数据
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		//如果联网不可用，则返回
		if ( !DeviceInfo.isNetworkAvailable(context) ) {
			ViewUtil.showToast(this.context, R.string.network_error);
			// pageNo steps back so the next load-more asks for the same page again.
			if( !isFresh ) this.pageNo -= 1; //未加载的页码退回
			onLoadComplete();
		} else {
			BlackListCallback callback = new BlackListCallback(this, context, isFresh, cacheKey);
			RequestParams params = new RequestParams();
			params.put("pageno", this.pageNo);
			params.put("pagesize", this.pageSize);
			ApiClient.getWithSharedClient(context, "http://app-server.example/api/friend/blacklist"
				, params
				, callback);
		}
	}
	
	
	/*刷新列表，当前做全刷新*/
	private void refreshList(){
		tipsView.hide();
		if(listView.getCount()>0)
			listView.setSelection(0);
		listView.startRefresh();
	}
	
	/** 控件写入数据后检测空列表的情况 */
	protected final void onLoadComplete(){
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.listView.setHeaderHint( DateUtil.formatNow("H:m:s") );
		if(this.friendAdapter.getCount()<=0) {
			tipsView.showMessage( "暂无黑名单" );
		}
		else tipsView.hide();
	}
	
	/*主列表数据加载时处理*/
	protected final void onDataLoaded(boolean isFresh, FriendListEntity entity){
		if(isFresh){
			friendAdapter.clear();
		}
		// totalCount resets before totals are read. A null entity leaves it at 0, and then the
		// next load-more stops at once because pageNo*20 ≥ 0.
		this.totalCount = 0;
		if( entity!=null ){
			this.totalCount = entity.totals;
			if(entity.list != null) for( FriendUserEntity item : entity.list ){
				friendAdapter.addEntity(item);
			}
		}
		onLoadComplete();
	}
	@Override
	public final void onRefresh() {
		loadData(true);
	}
	@Override 
	public final void onLoadMore() {
		loadData(false);
	}
	@Override
	public void onClick(View view){
		switch(view.getId()){
			// The tip appears on an empty list, so tapping it retries with a full refresh.
			case R.id.xtips:
				refreshList();
				break;
			
			//actionbar控件
			case R.id.actionbar_back:
				this.finish();
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		
		titleView = (TextView) this.findViewById(R.id.actionbar_title);
		titleView.setText("黑名单列表");
		this.backButton = (ImageButton) this.findViewById( R.id.actionbar_back );
		this.backButton.setOnClickListener(this);
		
		listView = (XListView)this.findViewById(R.id.list_xlist);
		listView.setPullRefreshEnabled(true);
		listView.setLoadMoreEnabled(false);
		listView.resetLoadingMore(false);
		listView.setXListViewListener(this);
		listView.setHeaderHint( DateUtil.formatNow() ); //第一次显示处理
		listView.setOnItemClickListener(this);
		
		tipsView = (TipsView) this.findViewById(R.id.xtips);
		tipsView.setOnClickListener(this);
		
		friendAdapter = new UserListAdapter(this.context, listView);
		listView.setAdapter(friendAdapter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/** 列表项目点击事件 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long itemId) {
		// The adapter index is position minus one, offsetting the list's refresh header row.
		BaseUserEntity entity = (BaseUserEntity) friendAdapter.getItem(position-1);
		if( entity!=null ){  
			Navigator.openUserDetail(this.context, entity.userid, entity, true);
		}
	}
	@Override 
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The extra is cleared after use, so later resumes refresh only when the list is empty,
		// unless a new intent brings isfresh again.
		if( this.getIntent().getBooleanExtra("isfresh", false) || this.friendAdapter.getCount()==0 ){ //自动刷新
			refreshList(); 
			this.getIntent().putExtra("isfresh", false);
		}
		TCAgent.onResume(this);
	}
}
