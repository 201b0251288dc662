/*
 * Shows nearby users as a paged list around the device's location. Location always comes first:
 * onCreate and every pull-to-refresh start the Baidu LocationClient, and only onReceiveLocation
 * stores the coordinates, stops the client and loads page one. loadPage binds a cached copy of the
 * page when the list is empty, then requests the page with a NearbyListCallback that carries the
 * same cache key. bindList fills the adapter, and finishLoading sets the footer, header time and
 * empty tip from currentPage, pageSize and totalCount.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.loopj.android.http.RequestParams;
import com.zenvolio.app.adapter.UserListAdapter;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.entity.NearbyListEntity;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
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
import com.tendcloud.tenddata.TCAgent;

public class NearbyListActivity extends BaseLoginActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BDLocationListener, XListViewListener {

	TextView titleText = null;
	ImageButton backButton = null;
	private XListView listView;
	private TipsView tipsView;
	/**
	 * currentPage, totalCount and pageSize are shared by loadPage and finishLoading. totalCount
	 * changes only through bindList, or through the reset in loadPage.
	 */
	int currentPage = 1;
	private int totalCount = 0;
	private int pageSize = 20;
	private UserListAdapter adapter = null;
	private LocationClient locationClient = null;
	/**
	 * The coordinates stay at 0 until a location arrives, so a load before any fix uses 0,0 both
	 * in the request and in the cache key.
	 */
	private double latitude = 0;
	private double longitude = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);

		titleText = (TextView) this.findViewById(R.id.actionbar_title);
		titleText.setText(ResourceUtil.getString(this.context,R.string.nearby_user));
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
		
		locationClient = new LocationClient(this.context);
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式：高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		// With a 5000 ms scan span, the client keeps locating every five seconds until stop is
		// called.
		option.setScanSpan(5000);//设置定时定位间隔
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setNeedDeviceDirect(false);//不需要设备方向结果
		locationClient.setLocOption(option);		
		
		this.startLocation();
	}

	/**
	 * isInit restarts at page 1. Otherwise the page advances only while more remain: with pageSize
	 * 20 and totals 50, page 2 moves to 3 because 40 < 50, but with totals 35, 40 >= 35 shows the
	 * no-more toast and stops.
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

		// The key combines the user id, page, page size and both coordinates, so a new location or
		// another user never reads an entry cached for a different query.
		String cacheKey = "api_discover_nearby_list_"
				+ SessionManager.getUserId() + "$" + currentPage + "$" + pageSize + "$" + longitude + "$" + latitude;
		// A corrupt cache entry only prints a stack trace, and the network request below still
		// runs.
		try {
			// 读取缓存		
			if (adapter.getCount() == 0) {
				// Cached data is used only while the adapter is empty. It fills a blank screen and
				// never adds rows after data that is already shown.
				String cacheString = CacheUtil
						.loadString(this.context, cacheKey);
				if (cacheString != null) {
					NearbyListEntity entityList = JsonUtil.fromJson(cacheString,
							NearbyListEntity.class);
					if (entityList != null && entityList.list != null) {
						bindList(isInit, entityList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When online, the request runs even if cached rows were just bound, so the cache is shown
		// first and the server result follows.
		if (DeviceInfo.isNetworkAvailable(this.context)) {
			NearbyListCallback callback = new NearbyListCallback(this,this.context, isInit, cacheKey);
			RequestParams params = new RequestParams();
			params.put("pageno", currentPage);
			params.put("pagesize", pageSize);
			params.put("longitude", Double.valueOf(longitude));
			params.put("latitude", Double.valueOf(latitude));
			ApiClient.getWithSharedClient(this.context, "http://api.example/api/discover/nearbylist", params,
					callback);
		} else {
			ViewUtil.showToast(this.context, R.string.network_error);
			if (!isInit) currentPage--; //未加载的页码退回
			finishLoading();
		}
	}

	/**
	 * Scrolls to the top only when the list has rows, then asks the list view to start refreshing.
	 * The tips view click and onResume both come here.
	 */
	private void resetList() {
		tipsView.hide();
		if (listView.getCount() > 0) {
			listView.setSelection(0);
		}
		listView.startRefresh();
	}
	
	/**
	 * The result arrives through onReceiveLocation, because onCreate registered this activity as
	 * the listener before the first start.
	 */
	private void startLocation(){
		locationClient.start();
		locationClient.requestLocation();
		Log.i("NearbyListActivity","Baidu location 正在定位...");
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.i("NearbyListActivity","-------------------- baidu location result ---------------");
		if (location == null){
			Log.e("NearbyListActivity","Baidu location return null!");
			// A null result still loads page one, using whatever coordinates are stored, which is
			// 0,0 if no fix ever arrived.
			this.loadPage(true);
		}else{

			longitude = location.getLongitude();
			latitude = location.getLatitude();
			
			StringBuffer sb = new StringBuffer(256);  
			sb.append("time : ");  
			sb.append(location.getTime());  
			sb.append("\nerror code : ");  
			sb.append(location.getLocType());  
			sb.append("\nlatitude : ");  
			sb.append(location.getLatitude());  
			sb.append("\nlontitude : ");  
			sb.append(location.getLongitude());  
			sb.append("\nradius : ");  
			sb.append(location.getRadius());  
			sb.append("\nprovince : ");  
			sb.append(location.getProvince());  
			sb.append("\ncity : ");  
			sb.append(location.getCity());  
			sb.append("\ncitycode : ");  
			sb.append(location.getCityCode());  
			// Extra fields are added only for these two location type codes. The log is for
			// diagnostics and does not change what is loaded.
			if (location.getLocType() == 61){  
			    sb.append("\nspeed : ");      
			    sb.append(location.getSpeed());  
			    sb.append("\nsatellite : ");  
			    sb.append(location.getSatelliteNumber());  
			} else if (location.getLocType() == 161){  
			    sb.append("\naddr : ");  
			    sb.append(location.getAddrStr());  
			}  
			Log.i("NearbyListActivity",sb.toString());
			
			// Stopping after the first result ends the periodic scans, so each refresh produces
			// one list load instead of one every five seconds.
			locationClient.stop();
			
			this.loadPage(true);
		}
	}
	

	@Override
	public final void onRefresh() {
		// 重新定位，定位结果回来后再加载列表
		this.startLocation();
	}

	@Override
	public final void onLoadMore() {
		// Load-more does not locate again; it reuses the coordinates from the last refresh, so
		// every page of one refresh shares a location and the same coordinates in its cache key.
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
		// A true "isfresh" extra forces one reload. Writing false back onto the intent stops later
		// resumes from reloading, unless the list is still empty.
		if (this.getIntent().getBooleanExtra("isfresh", false)
				|| adapter.getCount() == 0) {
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
		// 离开页面时停止定位（定位结果未返回时仍在定时请求）
		locationClient.stop();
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
		// Load-more turns off once the loaded pages cover totalCount. With totals 20 on page 1, 20
		// <= 20 disables it without a toast; the no-more toast appears only beyond page 1.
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
	 * isInit clears the old rows before adding. totalCount is taken from the result even when its
	 * list is empty. Any exception is logged through logError and is not rethrown.
	 */
	protected final void bindList(boolean isInit, NearbyListEntity entityList) {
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
