/*
 * Handles the reply to a profile save made from ProfileActivity, with progress shown while the
 * request runs. When the reply succeeds and carries a user, that user replaces both the activity's
 * loginUser and the session's login user before the profile is redrawn. The success toast appears
 * even when no user comes back. Error replies show the server message, and network failures are
 * logged and toasted.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.ViewUtil;

final class ProfileSaveCallback extends ApiResponseHandler {
    final ProfileActivity activity;

    ProfileSaveCallback(ProfileActivity activity, Context context) {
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
        // The activity stays open in every case, unlike ProfileEditSaveCallback, which finishes
        // its screen on success.
        if (!response.success()) {
            ViewUtil.showToast(this.activity.context, response.getPrintMsg());
        } else {
            LoginUserEntity entity = response.getDataObject(LoginUserEntity.class);

            if (entity != null) {
                // Both copies are set before showProfile runs, so it works with the updated user.
                this.activity.loginUser = entity;
                SessionManager.setLoginUser(entity);
                this.activity.showProfile();
            }
            ViewUtil.showToast(this.activity.context, "保存成功");
        }
    }

    @Override
    public void onFailure(String message, Throwable exception) {
        AppLogger.error("保存失败", exception);
        ViewUtil.showToast(this.activity.context, "保存失败");
    }
}
