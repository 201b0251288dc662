/*
 * Handles the reply to a report submitted from ReportActivity, with progress shown from start to
 * finish. A successful reply confirms with a toast and closes the report screen. An error reply
 * shows the server message and keeps the screen open, and a network failure is logged and toasted.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.ViewUtil;

final class ReportCallback extends ApiResponseHandler {
    final ReportActivity activity;
    ReportCallback(ReportActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewUtil.showProgress(activity.context, "正在提交...");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        ViewUtil.dismissProgress();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.success()) {
            ViewUtil.showToast(activity.context, response.getPrintMsg());
        } else {
            ViewUtil.showToast(activity.context, "举报成功");
            activity.finish();
        }
    }

    @Override
    public void onFailure(String message, Throwable exception) {
        AppLogger.error("提交失败", exception);
        ViewUtil.showToast(activity.context, "举报失败");
    }
}
