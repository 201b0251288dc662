/*
 * Sends a friend request with a greeting to the user whose id comes in the launching intent.
 * onResume reads that id and checks it, closing the screen when the id is missing or belongs to
 * the signed-in user. onCreate sets the input hint to a greeting built from the signed-in user's
 * nickname. Tapping submit posts the id and the text to FriendAddCallback, using the hint when
 * nothing was typed.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;
import com.zenvolio.atils.ViewUtil;
import com.tendcloud.tenddata.TCAgent;

public class FriendAddActivity extends BaseLoginActivity implements View.OnClickListener {

    ImageButton backButton = null;
    Button submitButton = null;
    TextView titleView = null;
    EditText contentEdit = null;

    int userId = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_submit:
                // The text is trimmed, so input made only of spaces counts as empty and the hint
                // greeting is sent instead.
                String content = contentEdit.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    content = contentEdit.getHint().toString();
                }
                RequestParams params = new RequestParams();
                params.put("userid", userId);
                params.put("content", content);
                ApiClient.post(context, "http://app.example/api/friend/reqadd", params,
                        new FriendAddCallback(this, context));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_add);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText("打招呼");
        backButton = (ImageButton) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(new FriendAddCloseListener(this));
        submitButton = (Button) findViewById(R.id.actionbar_submit);
        submitButton.setText("发送");
        submitButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        // The hint is also the default message in onClick, so it has to be set before any submit
        // can happen.
        contentEdit.setHint("Hi，我是" + loginUser.nickname);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id is read on every resume rather than once in onCreate. A missing extra gives 0 and
        // so takes the first branch below.
        userId = getIntent().getIntExtra("userid", 0);
        if (userId <= 0) {
            ViewUtil.showToast(context, "对方帐号不存在");
            finish();
        } else if (userId == loginUser.userid) {
            ViewUtil.showToast(context, "不能和自己打招呼");
            finish();
        }
        // talkingData数据统计
        TCAgent.onResume(this);
    }

}
