/*
 * Lets a logged-in user edit one profile field, chosen by the integer "type" intent extra.
 * onResume reads that extra into editType, fills the title, tip and starting text from loginUser,
 * and switches the input to password mode for type 2. On save, onClick uses the same editType to
 * pick the server field name and check the trimmed text, then submitField posts that one field.
 * The username case instead shows a confirmation dialog whose listener carries the field and
 * value. onClick depends on editType having been set by an earlier onResume.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.EmailValidator;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

public class ProfileEditActivity extends BaseLoginActivity implements View.OnClickListener {

	ImageButton backButton = null;
	Button submitButton = null;
	TextView titleView = null;
	TextView tipsView = null;
	EditText contentEdit = null;

	/**
	 * Field selector: 1 nickname, 2 password, 3 username, 4 email, 5 mobile, 6 signature; any
	 * other value, including the default 0, falls to the unsupported branch.
	 */
	int editType = 0;

	/**
	 * Sends exactly one key/value pair, so each save touches only the field being edited;
	 * ProfileEditSaveCallback handles the reply.
	 */
	void submitField(String field, String content) {
		ProfileEditSaveCallback callback = new ProfileEditSaveCallback(this,
				context);
		RequestParams params = new RequestParams();
		params.put(field, content);
		ApiClient.post(
				this.context,
				"https://service.example/api/user/update",
				params,
				callback);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_submit:

				// Trimmed before any check, so text made only of spaces counts as empty and
				// leading or trailing spaces are never sent.
				String content = contentEdit.getText().toString().trim();
				String field = "";

				switch (this.editType) {
					case 1: // 昵称
						field = "nickname";
						if (StringUtils.isEmpty(content)) {
							ViewUtil.showToast(this.context, "昵称不能为空");
							return;
						}
						break;
					case 2: // 密码
						field = "password";
						// The length is checked on the trimmed text: "12345" is rejected and
						// "123456" passes.
						if (StringUtils.isEmpty(content) || content.length() < 6) {
							ViewUtil.showToast(this.context, "密码长度必须6个字符以上");
							return;
						}
						break;
					case 3: // 用户名
						// A username can be set only once; if loginUser already has one, the
						// screen closes and nothing is sent.
						if (!StringUtils.isEmpty(loginUser.username)) {
							ViewUtil.showToast(this.context, "您已经设置用户名，不可以再修改");
							finish();
							return;
						}
						field = "username";
						if (StringUtils.isEmpty(content) || content.length() < 5) {
							ViewUtil.showToast(this.context, "用户名不合法");
							return;
						}
						// 对话框提示
						ViewUtil.showDialog(
								this.context,
								"温馨提示",
								"用户名一经设置后，不允许再修改。确定保存？",
								new ProfileEditConfirmListener(this, field,
										content));
						// Returns without submitting: the save happens only if the user confirms
						// the dialog, through ProfileEditConfirmListener.
						return;

					case 4: // 邮箱
						field = "email";
						if (StringUtils.isEmpty(content)
								|| !EmailValidator.isValid(content)) {
							ViewUtil.showToast(this.context, "邮箱不正确");
							return;
						}
						break;
					case 5: // 手机
						field = "mobile";
						if (StringUtils.isEmpty(content)
								|| !EmailValidator.isMobile(content)) {
							ViewUtil.showToast(this.context, "手机号不正确");
							return;
						}
						break;
					// The signature is submitted as typed, with no emptiness or length check here.
					case 6: // 签名
						field = "sign";
						break;
					default: // 其他 不可修改
						ViewUtil.showToast(this.context, "不支持此项修改");
						finish();
						break;
				}

				this.submitField(field, content);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_profile_edit);

		titleView = (TextView) this.findViewById(R.id.actionbar_title);
		titleView.setText("修改资料");

		backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(new ProfileEditCloseListener(this));

		submitButton = (Button) this.findViewById(R.id.actionbar_submit);
		submitButton.setText("保存");
		submitButton.setOnClickListener(this);

		tipsView = (TextView) this.findViewById(R.id.edit_tips);
		contentEdit = (EditText) this.findViewById(R.id.edit_content);
	}

	@Override
	protected void onPause() {
		super.onPause();

		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read on every resume rather than once in onCreate, and onClick relies on this value
		// being set.
		this.editType = this.getIntent().getIntExtra("type", 0);

		String title = "";
		String tips = "";
		String content = "";

		switch (this.editType) {
			case 1: // 昵称
				title = "修改昵称";
				tips = "昵称长度1～20个字符";
				content = loginUser.nickname;
				break;
			case 2: // 密码
				title = "修改密码";
				tips = "请输入新密码，长度6～20个字符";
				// Masks the input for passwords, and the box starts empty rather than showing any
				// stored value.
				contentEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				content = "";
				break;
			case 3: // 用户名
				if (!StringUtils.isEmpty(loginUser.username)) {
					ViewUtil.showToast(this.context, "您已经设置用户名，不可以再修改");
					finish();
					// Called before the early return so the analytics resume call still pairs with
					// TCAgent.onPause in onPause.
					TCAgent.onResume(this);
					return;
				}
				title = "设置用户名";
				tips = "用户名仅支持6~20个字母、数字、下划线或减号，以字母开头。用户名设置后，不可以再修改。\n";
				content = "";
				break;
			case 4: // 邮箱
				title = "修改邮箱";
				tips = "请输入你常用的邮箱，可作为帐号登录";
				content = loginUser.email;
				break;
			case 5: // 手机
				title = "修改手机";
				tips = "请输入您的手机号，可作为帐号登录";
				content = loginUser.mobile;
				break;
			case 6: // 签名
				title = "修改签名";
				tips = "签名最大长度不能超过50个字符";
				content = loginUser.sign;
				break;
			default: // 其他 不可修改
				ViewUtil.showToast(this.context, "不支持此项修改");
				finish();
				break;
		}

		titleView.setText(title);
		tipsView.setText(tips);
		contentEdit.setText(content);

		TCAgent.onResume(this);
	}
}
