/*
 * Settings screen for a logged-in user. On creation it fills the name and id rows from the
 * session's login user and the version row from the app version and channel, then wires the rows
 * to one click handler. Logout asks for confirmation in a dialog whose answer goes to
 * LogoutClickListener. The invite, feedback, version and about rows hand off to Navigator,
 * AppUpdater and AppConfig. Resume and pause are reported to TCAgent, and resume also hides the
 * notify value.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvolio.app.AppConfig;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.AppUpdater;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

public class MoreActivity extends BaseLoginActivity implements View.OnClickListener{

	ImageButton backButton = null;
	TextView titleText = null;
	TextView usernameText = null;
	TextView mobileText = null;
	TextView versionText = null;
	TextView notifyText = null;
	LoginUserEntity currentUser = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        
        this.titleText = (TextView) this.findViewById(R.id.actionbar_title);
        this.titleText.setText("设置");
        this.backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
        // The back button gets its own MoreCloseListener because this activity's onClick has no
        // case for the action bar back id.
        this.backButton.setOnClickListener(new MoreCloseListener(this));

        this.findViewById(R.id.username_box).setOnClickListener(this);
        this.findViewById(R.id.mobile_box).setOnClickListener(this);
        this.findViewById(R.id.password_box).setOnClickListener(this);
        this.findViewById(R.id.logout_box).setOnClickListener(this);
        this.findViewById(R.id.invite_box).setOnClickListener(this);
        this.findViewById(R.id.notify_box).setOnClickListener(this);
        this.findViewById(R.id.feedback_box).setOnClickListener(this);
        this.findViewById(R.id.version_box).setOnClickListener(this);
        this.findViewById(R.id.about_box).setOnClickListener(this);

        this.usernameText = (TextView)this.findViewById(R.id.username_value);
        this.mobileText = (TextView)this.findViewById(R.id.mobile_value);
        this.versionText = (TextView)this.findViewById(R.id.version_value);
        this.notifyText = (TextView)this.findViewById(R.id.notify_value);

        // With no logged-in user, the name and mobile rows keep their layout text. The mobile row
        // is filled with the numeric userid.
        currentUser = SessionManager.getLoginUser();
        if (currentUser != null && currentUser != null){
        	this.usernameText.setText(currentUser.nickname);
        	this.mobileText.setText(String.valueOf(currentUser.userid));
        }
        
        // The label joins the version name and channel id with a dot: for example, name "2.1" and
        // channel "7" give "2.1.7".
        this.versionText.setText(DeviceInfo.getVersionName(context) + "." + DeviceInfo.getChannelId(context));
        
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout_box:
			ViewUtil.showDialog(context, "注销确认","您确定是否注销登录？", new LogoutClickListener(this));
			break;
		case R.id.invite_box:
			Navigator.shareText(context,
					ResourceUtil.getString(context, R.string.share_title),
					AppConfig.getShareText());
			break;
		case R.id.feedback_box:
			Navigator.openFeedback(context);
			break;
		case R.id.version_box:
			AppUpdater.checkVersion(context,true);
			break;
		case R.id.about_box:
			Navigator.openAbout(context,true);
			break;
		}
		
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
    	// The notify value is hidden again on every resume, so it stays hidden whenever this
    	// screen returns to the front.
    	this.notifyText.setVisibility(View.GONE);
	}	
}
