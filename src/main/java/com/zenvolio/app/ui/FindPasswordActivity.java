/*
 * Handles password reset by email in two steps: first request a verification code for an address,
 * then submit the address, code and new password. Each step checks its input, then posts through
 * ApiClient with its own callback. startCountdown runs a background thread that, once a second,
 * posts messages to countdownHandler. The handler then disables the code button and shows the
 * remaining seconds, and re-enables it at the end. The email field is pre-filled from the
 * session's stored account when that value is a valid email.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.EmailValidator;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

	ImageButton backButton = null;
	TextView titleView = null;
	EditText emailEdit = null;
	EditText codeEdit = null;
	EditText passwordEdit = null;
	Button getCodeButton = null;
	Button resetButton = null;
	
	/**
	 * Written by the countdown thread and read by the handler on the thread that created the
	 * activity, so the label shows whatever value is current when each message is handled.
	 */
	int countdownSeconds;
	Handler countdownHandler = new Handler() {

		public void handleMessage(Message msg) {
			
			// Message 0 is a tick, and message 1 ends the countdown.
			switch (msg.what) {
			case 0:
				// 倒计时期间在UI线程禁用按钮
				getCodeButton.setEnabled(false);
				// The number is joined to an empty string so setText receives text, not an int
				// that would be looked up as a resource id.
				getCodeButton.setText("" + countdownSeconds);
				break;

			case 1:
				getCodeButton.setText("获取验证码");
				getCodeButton.setEnabled(true);
				break;

			default:
				break;
			}
		}
	};
	
	public final void startCountdown() {
		
		Thread thread = new Thread(new Runnable() {
			
			public void run() {
				Message msg;
				// The post-decrement tests before decreasing. Starting at 60, the first tick shows
				// 59 and the last shows 0, which makes 60 ticks about a second apart.
				for (countdownSeconds = 60; 
						countdownSeconds-- > 0;) {
					
					msg = new Message();
					msg.what = 0;
					countdownHandler.sendMessage(msg);
					
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						// An interrupt is only logged, so the loop keeps counting.
						e.printStackTrace();
					}
				}
				
				// Sent once after the loop ends, to restore the label and re-enable the button.
				msg = new Message();
				msg.what = 1;
				countdownHandler.sendMessage(msg);
			}
		});
		
		thread.start();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.actionbar_back: {
			// Back returns to the login screen instead of just closing this one.
			Navigator.openLogin(context);
			finish();
		}
		break;
		
		case R.id.btn_get_code: {
			String email = emailEdit.getText().toString().trim();
			// A code is requested only for an address that passes validation.
			if (false == EmailValidator.isValid(email)) {
				ViewUtil.showToast(context, getResources().getString(R.string.email_validate_tips));
				return;
			}
			VerifyCodeCallback callback = new VerifyCodeCallback(FindPasswordActivity.this, context);
			RequestParams params = new RequestParams();
			params.put("email", email);
			ApiClient.request(context, "https://app-api.example/api/user/findpwd", params, callback);
		}
		break;
		
		case R.id.btn_reset_password: {
			String email = emailEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			if (false == EmailValidator.isValid(email)) {
				ViewUtil.showToast(context, getResources().getString(R.string.email_validate_tips));
				return;
			}
			if (StringUtils.isEmpty(code)) {
				ViewUtil.showToast(context, "请输入验证码");
				return;
			}
			// The length is checked after trimming, so it must be 6 to 20 characters without
			// leading or trailing spaces.
			if (password.length() < 6 || password.length() > 20) {
				ViewUtil.showToast(context, getResources().getString(R.string.password_validate_tips));
				return;
			}
			
			ResetPasswordCallback callback = new ResetPasswordCallback(this, context);
			RequestParams params = new RequestParams();
			params.put("email", email);
			params.put("code", code);
			params.put("password", password);
			ApiClient.request(context, "https://app-api.example/api/user/resetpwd", params, callback);
		}
		break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_find_password);     // 设置Activity布局
        
		titleView = (TextView)findViewById(R.id.actionbar_title);
		titleView.setText(ResourceUtil.getString(this, R.string.find_password));
		
		backButton = (ImageButton)findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);
		
		emailEdit = (EditText)findViewById(R.id.edit_email);
		codeEdit = (EditText)findViewById(R.id.edit_code);
		passwordEdit = (EditText)findViewById(R.id.edit_password);
		
		getCodeButton = (Button)findViewById(R.id.btn_get_code);
		getCodeButton.setOnClickListener(this);
		
		resetButton = (Button)findViewById(R.id.btn_reset_password);
		resetButton.setOnClickListener(this);
		
		// Pre-fills the email only when the stored account is a valid email address.
		String email = SessionManager.getData("account");
        if (EmailValidator.isValid(email)) {
        	emailEdit.setText(email);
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
	}
}
