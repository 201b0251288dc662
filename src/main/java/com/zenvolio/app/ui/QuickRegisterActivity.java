/*
 * Registers quickly with only a nickname and a sex choice. onClick maps the radio buttons to sex
 * code 1 or 2, rejects an empty nickname or no choice, then sends both to the server with
 * QuickRegisterCallback handling the reply. Tapping either radio button warns that sex cannot be
 * changed later, and going back opens the login screen before this one closes.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

public class QuickRegisterActivity extends BaseActivity implements View.OnClickListener {

	ImageButton backButton = null;
	Button registerButton = null;
	TextView titleView = null;

	EditText nicknameEdit = null;
	EditText extraEdit = null;

	RadioGroup sexGroup = null;
	RadioButton maleButton = null;
	RadioButton femaleButton = null;
	Button actionButton = null;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_back:
				// Opens login first and then finishes, so back always leads to the login screen.
				Navigator.openLogin(this.context);
				this.finish();
				break;
			case R.id.btn_register:
			case R.id.actionbar_submit:

				String nickname = nicknameEdit.getText().toString().trim();

				// 0 means neither radio button is checked; male maps to 1 and female to 2, and
				// that number is sent as "sex".
				int sex = 0;
				if (maleButton.isChecked()) {
					sex = 1;
				} else if (femaleButton.isChecked()) {
					sex = 2;
				}

				// The nickname is checked before sex, so when both are missing only the nickname
				// prompt appears.
				if (StringUtils.isEmpty(nickname)) {
					ViewUtil.showToast(this.context, "请输入昵称");
					return;
				}

				if (sex == 0) {
					ViewUtil.showToast(this.context, "请选择性别");
					return;
				}

				QuickRegisterCallback callback = new QuickRegisterCallback(this,
						this.context);
				RequestParams params = new RequestParams();
				params.put("nickname", nickname);
				params.put("sex", sex);
				// Both values go out as request parameters through ApiClient.getWithSharedClient.
				ApiClient.getWithSharedClient(
						this.context,
						"https://service.example/api/user/quickregister",
						params,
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
				ViewUtil.showDialog(this.context, "特别提醒", "性别一经选择，以后不允许修改！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_quick_register);

		titleView = (TextView) this.findViewById(R.id.actionbar_title);
		titleView.setText(ResourceUtil
				.getString(this, R.string.quick_register));

		backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);

		nicknameEdit = (EditText) this.findViewById(R.id.edit_nickname);

		sexGroup = (RadioGroup) this.findViewById(R.id.rg_sex);
		maleButton = (RadioButton) this.findViewById(R.id.rb_male);
		// Listeners on the radio buttons only show the warning dialog; onClick reads the checked
		// state later, on submit.
		maleButton.setOnClickListener(this);
		femaleButton = (RadioButton) this.findViewById(R.id.rb_female);
		femaleButton.setOnClickListener(this);

		registerButton = (Button) this.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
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
