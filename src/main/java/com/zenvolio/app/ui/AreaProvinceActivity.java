/*
 * First step of region picking. It lists all provinces, scrolls to the previous one and, on tap,
 * opens AreaCityActivity for a result with request code 1. When that screen returns RESULT_OK, its
 * intent already holds province and city, so it is passed straight up as this screen's result and
 * this screen closes. If the city pick is cancelled, the user stays here to choose again.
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
import com.zenvolio.util.RegionData;
import com.zenvolio.util.StringUtils;
import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

public class AreaProvinceActivity extends BaseLoginActivity implements AdapterView.OnItemClickListener{

	//actionbar相关变量
	ImageButton backButton = null;
	TextView titleView = null;
	
	private ListView listView = null;
	private TextListAdapter regionAdapter = null;
	private String province = null, city = null;
	
	/* 结果返回处理
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch(requestCode){
				// Request code 1 is the only code started from this screen, in onItemClick.
				case 1: 
					// The child's data is forwarded as-is, so callers receive the "province" and
					// "city" extras exactly as AreaCityActivity set them.
					this.setResult(RESULT_OK, data);  
					this.finish();  
					break;
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		Intent intent = this.getIntent();
		this.province = intent.getStringExtra("province");
		this.city = intent.getStringExtra("city");
		
		titleView = (TextView) this.findViewById(R.id.actionbar_title);
		titleView.setText("选择地区");
		this.backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
		this.backButton.setOnClickListener(new AreaCloseListener(this));
		
		listView = (ListView) this.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		regionAdapter = new TextListAdapter(this.context);
		regionAdapter.setItems( RegionData.getProvinces() );
		listView.setAdapter(regionAdapter);
		if( !StringUtils.isEmpty(this.province) ){
			int idx = regionAdapter.indexOf(this.province);
			if(idx!=-1) listView.setSelection(idx);
		}
	}
	
	/* 列表项目点击事件
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long itemId) {
		String selectedProvince = regionAdapter.getItem(position).toString();
		Intent it = new Intent(context, AreaCityActivity.class);
		it.putExtra("province", selectedProvince);
		// The old city is passed on only when the same province is picked again. For example,
		// choosing a different province opens its city list at the top rather than searching for a
		// city from elsewhere.
		if( province!=null && province.equals(selectedProvince) ) it.putExtra("city", this.city);
		startActivityForResult(it, 1);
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
