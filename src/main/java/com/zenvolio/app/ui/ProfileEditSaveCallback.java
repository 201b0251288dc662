/*
 * Handles the reply to a profile-edit save from ProfileEditActivity, showing progress until the
 * request finishes. A successful reply stores any returned user as the session's login user,
 * confirms with a toast and closes the editor. An error reply shows the server's message and keeps
 * the editor open. A network failure is logged and toasted.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.ViewUtil;

final class ProfileEditSaveCallback extends ApiResponseHandler {
    final ProfileEditActivity activity;

    ProfileEditSaveCallback(ProfileEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewUtil.showProgress(this.activity.context, "正在保存...");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        ViewUtil.dismissProgress();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.success()) {
            ViewUtil.showToast(this.activity.context, response.getPrintMsg());
        } else {
            LoginUserEntity entity = response.getDataObject(LoginUserEntity.class);

            // A success with no user object still counts as saved: the session keeps its old user
            // and the editor still closes.
            if (entity != null)
                SessionManager.setLoginUser(entity);

            ViewUtil.showToast(this.activity.context, "保存成功");
            this.activity.finish();
        }
    }

    @Override
    public void onFailure(String message, Throwable exception) {
        AppLogger.error("保存资料失败", exception);
        ViewUtil.showToast(this.activity.context, "保存失败");
    }
}
