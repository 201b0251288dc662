/*
 * Lets the user report an item. The item's type, id and content arrive as intent extras in
 * onCreate; the user picks a reason and may add a comment. The submit button posts all of this to
 * the report save endpoint with a ReportCallback. The values live in one FormRule instance shared
 * by onCreate and onClick, so onCreate must fill in the reference fields before a submit can send
 * them. The back button uses its own ReportCloseListener rather than this activity's onClick.
 */
package com.zenvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.form.FormRule;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

/**
 * 举报
 */
public class ReportActivity extends BaseLoginActivity implements View.OnClickListener {
    /** 后退 */
    ImageButton backButton = null;
    /** 提交 */
    Button submitButton = null;
    /** 标题 */
    TextView titleText = null;
    /** 备注 */
    EditText commentEdit = null;
    /** 举报原因 */
    RadioGroup reasonGroup = null;

    /**
     * Created in an instance initializer, so it already exists when onCreate writes the intent
     * extras into it.
     */
    FormRule reportForm;
    {
        reportForm = new FormRule();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_submit:
            // Maps the checked radio button to a reason code from 1 to 5, with the "other" option
            // as 0. When nothing is checked, the id matches no case, a toast asks for a reason and
            // the submit stops.
            switch (reasonGroup.getCheckedRadioButtonId()) {
            case R.id.rb_sex:
                reportForm.reason = 1;
                break;
            case R.id.rb_rumor:
                reportForm.reason = 2;
                break;
            case R.id.rb_fuck:
                reportForm.reason = 3;
                break;
            case R.id.rb_ad:
                reportForm.reason = 4;
                break;
            case R.id.rb_polit:
                reportForm.reason = 5;
                break;
            case R.id.rb_other:
                reportForm.reason = 0;
                break;
            default:
                ViewUtil.showToast(context, "请选择举报原因！");
                return;
            }
            // Stored on the form before the check, so the value that is validated is the same one
            // that is sent.
            reportForm.comment = commentEdit.getText().toString();
            try {
                // "other" reason requires a comment
                if (reportForm.reason == 0 && StringUtils.isEmpty(reportForm.comment)) {
                    // The exception only carries the message to the catch below. The catch shows
                    // it as a toast and returns, asking the user to explain the "other" reason.
                    throw new Exception("其它原因，请补充说明。");
                }
            } catch (Exception e) {
                ViewUtil.showToast(context, e.getMessage());
                return;
            }
            ReportCallback callback = new ReportCallback(this, context);
            RequestParams params = new RequestParams();
            params.put("refertype", reportForm.refertype);
            params.put("referid", reportForm.referid);
            params.put("refercontent", reportForm.refercontent);
            params.put("reason", reportForm.reason);
            params.put("comment", reportForm.comment);
            ApiClient.post(context, "http://app.example/api/report/save", params, callback);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_report);
        titleText = (TextView) this.findViewById(R.id.actionbar_title);
        titleText.setText("举报原因");
        backButton = (ImageButton) this.findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(new ReportCloseListener(this));

        submitButton = (Button) this.findViewById(R.id.actionbar_submit);
        submitButton.setText("保存");
        submitButton.setOnClickListener(this);
        this.reasonGroup = (RadioGroup) this.findViewById(R.id.rg_reason);
        this.commentEdit = (EditText) this.findViewById(R.id.edit_comment);

        Intent intent = this.getIntent();
        // Missing integer extras default to 0, and a missing refercontent leaves the field null.
        reportForm.refertype = intent.getIntExtra("refertype", 0);
        reportForm.referid = intent.getIntExtra("referid", 0);
        reportForm.refercontent = intent.getStringExtra("refercontent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are passed on to TCAgent.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
