/*
 * Shows the about page: a fixed title, a back button that finishes the activity, and the app's
 * version name read through DeviceInfo.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	ImageButton backButton = null;
	TextView titleView = null;
	TextView versionView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText("关于我们");
		backButton = (ImageButton) findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);

		versionView = (TextView) findViewById(R.id.version_value);
		versionView.setText("版本 " + DeviceInfo.getVersionName(context));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Back is the only click handled; other ids fall through with no action.
			case R.id.actionbar_back:
				this.finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The TCAgent analytics calls are paired across onResume and onPause, so each visible
		// period of the page is counted.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
