/*
 * Displays an error page behind the login gate. onCreate sets a default title and hides the tip
 * view. Each resume reads "title" and "msg" from the current intent, falls back to default texts
 * when either is empty, and shows the message in the tip view. Because this happens on resume, and
 * BaseActivity stores any new intent, a reused instance shows the newest error.
 */
package com.zenvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvolio.app.widget.TipsView;
import com.zenvolio.util.StringUtils;
import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

/**
 * 错误信息显示与返回页
 */
public class ErrorActivity extends BaseLoginActivity implements View.OnClickListener {

	//actionbar相关变量
	ImageButton backButton = null;
	TextView titleView = null;
	
	private TipsView tipsView = null;
	
	@Override
	public void onClick(View view){
		switch(view.getId()){
			// Taps on the tip view are caught here but have no action.
			case R.id.xtips:
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error);
		
		titleView = (TextView) this.findViewById(R.id.actionbar_title);
		titleView.setText( "哎哟，程序出轨了！" );
		this.backButton = (ImageButton) this.findViewById( R.id.actionbar_back );
		this.backButton.setOnClickListener(new ErrorCloseListener(this));
		
		tipsView = (TipsView) this.findViewById(R.id.xtips);
		tipsView.setOnClickListener(this);
		tipsView.setVisibility(View.GONE);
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
		Intent intent = this.getIntent();
		//标题处理
		String str = intent.getStringExtra("title");
		// An empty title extra keeps the default title set in onCreate.
		if(!StringUtils.isEmpty(str)) titleView.setText(str); 
		//错误提示信息处理
		str = intent.getStringExtra("msg");
		if( StringUtils.isEmpty(str) )
			str = "程序有外遇了，待程序员帮你解决~！";
		tipsView.showMessage( str );
	}
}
