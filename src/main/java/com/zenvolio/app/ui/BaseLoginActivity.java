/*
 * Adds a login gate on top of BaseActivity. checkLogin reads the user from SessionManager in
 * onCreate and on every later resume. When there is no user it shows a toast and opens login,
 * without finishing this screen. The back key on the last tracked screen opens home.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zenvolio.app.ActivityStack;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * 基础登陆页面控制，当前登陆用户缓存，未登陆验证等
 */
public class BaseLoginActivity extends BaseActivity {

	/**当前登陆用户实例*/
	public LoginUserEntity loginUser = null;
	
	private void checkLogin(){
		// loginUser is re-read on each check, so it can turn null after a logout made elsewhere.
		loginUser = SessionManager.getLoginUser();
		//如果未登陆，提示并跳转登陆页
		if( loginUser==null ){
			ViewUtil.showToast(this.context, R.string.unlogin_error);
			Navigator.openLogin(this.context);
		}
	}
	
	public BaseLoginActivity(){ }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkLogin();
	}
	
	private boolean firstResume = true;
	@Override
	protected void onResume() {
		super.onResume();
		if( !firstResume ) checkLogin(); //首次显示时已在onCreate中检查
		firstResume = false;
	}
	
	/* 覆盖键盘监听事件，最底层页面按返回键时跳转首页
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// With one or zero activities in ActivityStack, back opens home and returns false instead
		// of running the default key handling.
		if( keyCode==KeyEvent.KEYCODE_BACK && ActivityStack.getStackSize()<=1 ){ //最底层时，处理回退键
			Navigator.openHome(this.context);
			result = false; 
		}
		else {
			result = super.onKeyUp(keyCode, event);
		}
	    return result;
	}
}
