/*
 * Second step of region picking. It lists the cities of the province passed in the intent and
 * scrolls to the previously chosen city. A tap returns that province and the tapped city as a
 * RESULT_OK result and closes the screen. Without a province it shows a toast and closes at once,
 * returning no result.
 */
package com.zenvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.adapter.TextListAdapter;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.util.RegionData;
import com.zenvolio.util.StringUtils;
import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

public class AreaCityActivity extends BaseLoginActivity implements AdapterView.OnItemClickListener{

	//actionbar相关变量
	ImageButton backButton = null;
	TextView titleView = null;

	private ListView listView = null;
	private TextListAdapter regionAdapter = null;
	String province = null, city = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		Intent intent = this.getIntent();
		
		this.province = intent.getStringExtra("province");
		// The province is required because the city list comes from it. The return after finish
		// stops the rest of onCreate from running with an empty province.
		if( StringUtils.isEmpty(province) ){ 
			ViewUtil.showToast(context, "操作错误!"); 
			this.finish(); return;
		}
		// city may be null; it only decides the starting scroll position.
		this.city = intent.getStringExtra("city");
		
		//actionbar相关变量
		titleView = (TextView) this.findViewById(R.id.actionbar_title);
		titleView.setText("选择地区");
		this.backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
		this.backButton.setOnClickListener(new AreaCityCloseListener(this));
		
		listView = (ListView) this.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		regionAdapter = new TextListAdapter(this.context);
		regionAdapter.setItems(RegionData.getCities(this.province));
		listView.setAdapter(regionAdapter);
		if( !StringUtils.isEmpty(this.city) ){
			int idx = regionAdapter.indexOf(this.city);
			// indexOf gives -1 when the old city is not in this province's list, and the list then
			// stays at the top.
			if(idx!=-1) listView.setSelection(idx);
		}
	}
	
	/* 列表项目点击事件
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long itemId) {
		Intent it = new Intent();  
		it.putExtra("province", this.province);
		// The province is echoed back unchanged, so the caller gets both values in the one result
		// intent.
		it.putExtra("city", regionAdapter.getItem(position).toString());
		this.setResult(RESULT_OK, it);  
		this.finish(); 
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
