/*
 * Collects email, password, nickname and sex for a new account. On submit it checks the fields in
 * order and posts them to the register endpoint with a RegisterCallback that also receives the
 * email and password. The agreement checkbox turns the register button on or off through
 * onCheckedChanged, and tapping a sex option warns that the choice cannot be changed later. The
 * back button opens the login screen and finishes this one. onCreate must run first, because every
 * handler uses the views it looks up.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.zenvolio.util.EmailValidator;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /** 后退 */
    ImageButton backButton = null;
    /** 注册 */
    Button registerButton = null;

    /** 标题 */
    TextView titleText = null;
    /** 密码 */
    EditText passwordEdit = null;
    /** 邮箱 */
    EditText emailEdit = null;
    /** 昵称 */
    EditText nicknameEdit = null;
    EditText spareEdit = null;
    /** 性别 */
    RadioGroup sexGroup = null;
    /** 男 */
    RadioButton maleButton = null;
    /** 女 */
    RadioButton femaleButton = null;
    Button spareButton = null;
    /** 同意协议 */
    CheckBox agreeCheck = null;
    /** 用户协议 */
    TextView agreementText = null;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box enables the register button. Unchecking disables it and shows a dialog
        // saying an account cannot be registered without agreeing to the user service agreement.
        if (isChecked) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
            ViewUtil.showDialog(context, "温馨提示", "未同意《用户服务协议》，不允许注册帐号，谢谢支持！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_back:
            Navigator.openLogin(context);
            this.finish();
            break;
        case R.id.actionbar_submit:
        case R.id.btn_register:
            // All three text inputs are trimmed, so leading and trailing spaces never count toward
            // the password length or make a blank nickname pass.
            String email = emailEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            String nickname = nicknameEdit.getText().toString().trim();

            // Sex is encoded as 1 for male and 2 for female. It stays 0 when neither radio button
            // is checked, and the check below rejects that value.
            int sex = 0;
            if (maleButton.isChecked()) {
                sex = 1;
            } else if (femaleButton.isChecked()) {
                sex = 2;
            }
            // The checks run in the order email, password length, nickname, sex. Each failure
            // shows one toast and breaks out of the switch, so only the first problem is reported
            // and no request is sent.
            if (!EmailValidator.isValid(email)) {
                ViewUtil.showToast(context, getResources().getString(R.string.email_validate_tips));
                break;
            }
            // Accepted lengths run from 6 to 20 inclusive, measured after trimming: a 5-character
            // password is rejected, while 6 and 20 characters both pass.
            if (password.length() < 6 || password.length() > 20) {
                ViewUtil.showToast(context, getResources().getString(R.string.password_validate_tips));
                break;
            }

            if (StringUtils.isEmpty(nickname)) {
                ViewUtil.showToast(context, "请输入昵称");
                break;
            }
            if (sex == 0) {
                ViewUtil.showToast(context, "请选择性别");
                break;
            }
            // The email and password go to the callback as well as into the request, so the same
            // values are at hand when the response arrives.
            RegisterCallback callback = new RegisterCallback(this, context, email, password);
            RequestParams params = new RequestParams();
            params.put("email", email);
            params.put("password", password);
            params.put("nickname", nickname);
            params.put("sex", sex);
            ApiClient.post(context, "https://app.example/api/user/register", params, callback);
            break;
        case R.id.txt_agreement:
            Navigator.openWeb(context, "用户服务协议", "http://app.example/api/page/terms");
            break;
        case R.id.rg_sex:
        case R.id.rb_male:
        case R.id.rb_female:
            // Shown on every tap of a sex option, including a repeated tap on the one already
            // selected.
            ViewUtil.showDialog(context, "特别提醒", "性别一经选择，以后不允许修改！");
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register);
        titleText = (TextView) this.findViewById(R.id.actionbar_title);
        titleText.setText(ResourceUtil.getString(this, R.string.register));
        backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);

        emailEdit = (EditText) this.findViewById(R.id.edit_email);
        passwordEdit = (EditText) this.findViewById(R.id.edit_password);
        nicknameEdit = (EditText) this.findViewById(R.id.edit_nickname);
        sexGroup = (RadioGroup) this.findViewById(R.id.rg_sex);
        maleButton = (RadioButton) this.findViewById(R.id.rb_male);
        // The radio buttons' click listeners only trigger the warning dialog. The chosen sex is
        // read from isChecked when registration is submitted.
        maleButton.setOnClickListener(this);
        femaleButton = (RadioButton) this.findViewById(R.id.rb_female);
        femaleButton.setOnClickListener(this);

        registerButton = (Button) this.findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        agreeCheck = (CheckBox) this.findViewById(R.id.check_agree);
        agreeCheck.setOnCheckedChangeListener(this);
        agreementText = (TextView) this.findViewById(R.id.txt_agreement);
        agreementText.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are passed on to TCAgent's matching lifecycle calls.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
