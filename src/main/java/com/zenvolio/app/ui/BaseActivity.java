/*
 * Base for the app's screens. onCreate points context at the activity itself and registers the
 * instance with ActivityStack, and onDestroy removes it again, so the stack size follows the live
 * screens.
 */
package com.zenvolio.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.zenvolio.app.ActivityStack;

public class BaseActivity extends FragmentActivity {

	public Context context = null;
	
	public final void logError(String message, Throwable ex) {
		Log.e(this.getClass().getName(), message, ex);
	}
	public BaseActivity(){ }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.context = this;
		//记录已开启的页面
		ActivityStack.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//把将要关闭的页面从缓存中删除
		ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see its extras instead of the ones from
		// the first launch.
		setIntent(intent);
	}
	
	private int resumeCount = 0;
	@Override
	protected void onResume() {
		super.onResume();
		resumeCount++;
	}
}
