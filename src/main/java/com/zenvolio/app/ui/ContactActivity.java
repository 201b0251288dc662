/*
 * Lets the user pick a phone contact to mention. ContactLoadTask reloads the whole list on each
 * pull-to-refresh, and every resume scrolls to the top and starts a refresh, so contacts are read
 * again each time the screen returns. If the list is still empty after loading, the tip asks for
 * permission to read contacts, and tapping it starts another refresh.
 */
package com.zenvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvolio.app.adapter.ContactListAdapter;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.app.widget.XListView;
import com.zenvolio.app.widget.XListViewListener;
import com.zenvolio.atils.ContactEntry;
import com.zenvolio.util.DateUtil;
import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

/**
 * 系统通讯录
 */
public class ContactActivity extends BaseLoginActivity implements View.OnClickListener
	, AdapterView.OnItemClickListener, XListViewListener
{
	//actionbar相关变量
	ImageButton backButton = null;
	TextView titleView = null;
	/*主列表控件*/
	private XListView listView;
	private TipsView tipsView;
	//local variable--------------------------------------------------
	ContactListAdapter contactAdapter=null;
	
	
	/** 控件写入数据后检测空列表的情况 */
	protected final void onLoadComplete(){
		this.listView.stopRefresh();
		this.listView.stopLoadMore(); 
		this.listView.setHeaderHint( DateUtil.formatNow("H:m:s") );
		// An empty adapter after a load is taken to mean contact access was not granted, hence the
		// permission wording.
		if(this.contactAdapter.getCount()<=0) {
			tipsView.showMessage( "请允许授权读取联系人" );
		}
		else tipsView.hide();
	}
	@Override
	public final void onRefresh() {
		tipsView.hide();
		new ContactLoadTask(this).execute(true); //刷新时数据全部重新加载
	}
	@Override 
	public final void onLoadMore() {
	}
	@Override
	public void onClick(View view){
		switch(view.getId()){
			case R.id.xtips:
				// Tapping the tip goes through the list's own refresh, the same path a pull takes.
				this.listView.startRefresh();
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
		setContentView(R.layout.activity_contact);
		
		titleView = (TextView) this.findViewById(R.id.actionbar_title);
		titleView.setText("选择@对象");
		this.backButton = (ImageButton) this.findViewById( R.id.actionbar_back );
		this.backButton.setOnClickListener(this);
		
		listView = (XListView)this.findViewById(R.id.list_contactlist);
		listView.setPullRefreshEnabled(true);
		listView.setLoadMoreEnabled(false);
		listView.resetLoadingMore(false);
		listView.setXListViewListener(this);
		listView.setHeaderHint( DateUtil.formatNow() ); //第一次显示处理
		listView.setOnItemClickListener(this);
		
		tipsView = (TipsView) this.findViewById(R.id.xtips);
		tipsView.setOnClickListener(this);
		contactAdapter = new ContactListAdapter(this.context);
		listView.setAdapter(contactAdapter);
	}
	
	/** 列表项目点击事件 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long itemId) {
		// Minus one offsets the list's refresh header row, as on the other XListView screens.
		ContactEntry entry = (ContactEntry) this.contactAdapter.getItem(position-1); 
		// Only a non-null entry sends the broadcast; otherwise nothing is sent and the page stays
		// open.
		if( entry!=null ){  
			Intent intent = new Intent();  
            // The choice goes out as a broadcast with action "test", to this app's own receivers
            // only. The page closes after sending.
            intent.setAction("test");  
            intent.setPackage(getPackageName());
            intent.putExtra("name", entry.name);
            intent.putExtra("mobile", entry.phone);
            sendBroadcast(intent);
            this.finish();
		}
	}
	@Override 
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		TCAgent.onResume(this);
		// Every resume, the first included, starts a refresh, so contact changes made while away
		// appear.
		if( listView.getCount()>0 ) listView.setSelection(0);
		listView.startRefresh();
	}
}
