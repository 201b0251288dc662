/*
 * Registers an account from an email and password, gated by an agreement checkbox.
 * onCheckedChanged enables the register button only while the box is checked and shows a notice
 * when it is cleared. onClick checks the trimmed email and password, then posts both to the
 * server, and QuickAccountRegisterCallback also receives the same credentials. The agreement text
 * opens the terms page in a web view through Navigator.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.EmailValidator;
import com.tendcloud.tenddata.TCAgent;

public class QuickAccountActivity extends BaseLoginActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	ImageButton backButton = null;
	Button registerButton = null;
	TextView titleView = null;

	EditText passwordEdit = null;
	EditText emailEdit = null;
	Button actionButton = null;

	CheckBox agreeCheck = null;
	TextView agreementView = null;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Clearing the box disables the register button, so that button cannot reach the submit
		// branch until the box is checked again.
		if (isChecked) {
			registerButton.setEnabled(true);
		} else {
			// 提示
			registerButton.setEnabled(false);
			ViewUtil.showDialog(this.context, "温馨提示",
					"未同意《用户服务协议》，不允许注册帐号，谢谢支持！");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_back:
				this.finish();
				break;
			case R.id.btn_register:
			case R.id.actionbar_submit:
				// 注册
				String email = emailEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();

				// break rather than return ends handling here; nothing follows the switch, so the
				// effect is the same.
				if (!EmailValidator.isValid(email)) {
					ViewUtil.showToast(this.context, getResources().getString(R.string.email_validate_tips));
					break;
				}
				// After trimming, the password must be 6 to 20 characters: 5 or 21 characters show
				// the tip and send nothing.
				if (password.length() < 6 || password.length() > 20) {
					ViewUtil.showToast(this.context, getResources().getString(R.string.password_validate_tips));
					break;
				}
				// The callback gets the email and password as well as the request that carries
				// them.
				QuickAccountRegisterCallback callback = new QuickAccountRegisterCallback(this, this.context, email,
						password);
				RequestParams params = new RequestParams();
				params.put("email", email);
				params.put("password", password);
				ApiClient.post(this.context,
						"https://service.example/api/user/quickaccount", params,
						callback);
				break;
			// 用户服务协议
			case R.id.txt_agreement:
				Navigator.openWeb(this.context, "用户服务协议",
						"http://service.example/api/page/terms");
				break;
			// 性别
			case R.id.rg_sex:
			case R.id.rb_male:
			case R.id.rb_female:
				// Shows a notice only; this screen neither reads nor sends a sex choice.
				ViewUtil.showDialog(this.context, "特别提醒", "性别一经选择，以后不允许修改！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_quick_account);

		titleView = (TextView) this.findViewById(R.id.actionbar_title);
		titleView.setText(ResourceUtil.getString(this, R.string.register));

		backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);

		emailEdit = (EditText) this.findViewById(R.id.edit_email);
		passwordEdit = (EditText) this.findViewById(R.id.edit_password);

		registerButton = (Button) this.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);

		agreeCheck = (CheckBox) this.findViewById(R.id.check_agree);
		agreeCheck.setOnCheckedChangeListener(this);

		agreementView = (TextView) this.findViewById(R.id.txt_agreement);
		agreementView.setOnClickListener(this);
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
