/*
 * Shows the splash screen. It inflates the layout, shows the slogan from the cached config when
 * one is present, crops a bundled start image to the screen as the background, and runs a
 * three-second fade-in whose listener takes over afterwards. If any of that setup throws,
 * navigateNext runs at once instead. It chooses home or login from the session state and finishes
 * this activity. Whatever happens in that setup, the start time is then recorded and the config
 * request is sent, with this activity handed to its callback.
 */
package com.zenvolio.app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.zenvolio.app.AppConfig;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.entity.ConfigEntity;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.util.StringUtils;
import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.Date;

/**
 * 程序启动界面
 */
public class AppStartActivity extends Activity {

	boolean splashAdShown = false;
	boolean configLoaded = false;
	private View splashView = null;
	private TextView adTextView = null;

	final void setConfigLoaded(boolean loaded) {
		configLoaded = loaded;
	}
	
	/*启动页结束，跳转到登陆页还是首页*/
	final void navigateNext(){
		// Logged-in users go to home and everyone else goes to login. The splash finishes in both
		// cases, so it is not left in the back stack.
		if( SessionManager.isLoggedIn()==true )
			Navigator.openHome(AppStartActivity.this);
		else
			Navigator.openLogin(AppStartActivity.this);
		AppStartActivity.this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is inflated into a View and kept, because that root view later receives both
		// the background and the animation.
		splashView = View.inflate(this, R.layout.activity_app_start, null);
		setContentView(splashView);
		
		try{
			adTextView = (TextView) splashView.findViewById(R.id.start_ad);
			ConfigEntity config = AppConfig.getConfig();
			if(config!=null && !StringUtils.isEmpty(config.startad))
			{
				//设置启动广告语
				adTextView.setText( config.startad );
			}
				
			//处理背景图，按屏幕尺寸截取
			Bitmap bitmapAd = BitmapFactory.decodeResource(this.getResources(), R.drawable.start);
			// extractThumbnail scales and centre-crops the image to exactly the screen width and
			// height, so it fills the screen without stretching.
			bitmapAd = ThumbnailUtils.extractThumbnail(bitmapAd, DeviceInfo.getScreenWidth(this), DeviceInfo.getScreenHeight(this));
			ViewUtil.setBackground(splashView, ImageLoader.toDrawable(this.getResources(), bitmapAd) );
			
			//定义启动图的显示时间，动画结束后跳转到其他页面
			AlphaAnimation animation = new AlphaAnimation(0.8f, 1.0f); 
			animation.setDuration(1000L*3); //设3秒
			splashView.startAnimation(animation); 
			animation.setAnimationListener(new AppStartAnimationListener(this));
		}catch(Exception ex){
			Log.e("AppStartActivity", "载入错误", ex);
			// When setup fails, the animation listener may never be attached, so navigation
			// happens here. The code after the catch still runs, so the start time and config
			// request go out anyway.
			navigateNext();
		}
		
		//记录启动时间，每次启动会覆盖原来的值
		AppConfig.getAppConfig().putDate("app_start_time", new Date());
		//启动时读取配置参数
		ApiClient.getWithSharedClient(this, "http://app-server.example/api/app/config", null
				, new AppStartCallback(this, this));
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
