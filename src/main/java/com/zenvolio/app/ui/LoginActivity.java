/*
 * Login screen: it pre-fills the account saved in SessionManager, checks what the user typed, and
 * posts the account with a SHA-256 hash of the password to the login API, passing the response to
 * a LoginCallback. A single click handler serves the login button and the three links for
 * registration, quick registration and password recovery.
 */
package com.zenvolio.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.HashUtils;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	EditText editPassword = null;
	EditText editAccount = null;
	Button loginButton = null;
	TextView forgotPasswordText = null;
	TextView registerAccountText = null;
	TextView quickRegisterText = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);		
        
        editAccount = (EditText) this.findViewById(R.id.edit_account);
        editPassword = (EditText) this.findViewById(R.id.edit_password);
        
		// 预填上次登录的账号
		String lastAccount = SessionManager.getData("account");
		if (!StringUtils.isEmpty(lastAccount)){
			editAccount.setText(lastAccount);
		}
        

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        
        forgotPasswordText = (TextView) findViewById(R.id.txt_forgot_password);
        forgotPasswordText.setOnClickListener(this);
        registerAccountText = (TextView) findViewById(R.id.txt_register_account);
        registerAccountText.setOnClickListener(this);
        quickRegisterText = (TextView)findViewById(R.id.txt_quick_register);
        quickRegisterText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every onResume report to TCAgent is matched by an onPause report below, so the two hooks
		// are kept as a pair.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				Context ctx = this.context;

				// Both fields are trimmed before checking, so an account of only spaces counts as
				// empty and a password typed as "  abc123  " is checked and hashed as "abc123".
				String account = this.editAccount.getText().toString().trim();
				String password = this.editPassword.getText().toString().trim();
				if (!StringUtils.isEmpty(account)){
					// The length bounds are inclusive: 6 and 20 characters pass, while 5 or 21
					// show the password tip. The account is checked first, so an empty account
					// shows only the account tip, whatever the password is.
					if (password.length() >= 6 && password.length() <=20) {
						// Only the hash is posted, never the plain password. The callback is built
						// with the same account and hash that go into the request parameters.
						String hashedPassword = HashUtils.hash(password, "SHA-256");
						LoginCallback callback = new LoginCallback(this, ctx, account, hashedPassword);
						RequestParams params = new RequestParams();
						params.put("account", account);
						params.put("hashpwd", hashedPassword);
						ApiClient.post(ctx, "https://api.example/api/user/login", params, callback);
					}else{
						ViewUtil.showToast(this.context,getResources().getString(R.string.password_validate_tips));
					}
				}else{
					ViewUtil.showToast(this.context, getResources().getString(R.string.account_validate_tips));
				}
				break;
			case R.id.txt_register_account:
				Navigator.openRegister(context);
				break;
			case R.id.txt_quick_register:
				context.startActivity(new Intent(context,QuickRegisterActivity.class));
				break;
			case R.id.txt_forgot_password:
				context.startActivity(new Intent(context,FindPasswordActivity.class));
				break;
		}
		
	}


	
}
