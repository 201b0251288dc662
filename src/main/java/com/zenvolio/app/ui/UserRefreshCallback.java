/*
 * Refreshes ProfileActivity's user from the server. A returned user replaces both the activity's
 * loginUser and the session's login user, and the profile is redrawn. A missing user or a network
 * failure changes nothing.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.SessionManager;

final class UserRefreshCallback extends ApiResponseHandler {
    final ProfileActivity activity;

    UserRefreshCallback(ProfileActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // response.success() is not checked here; only whether a user object can be parsed decides
        // the outcome.
        LoginUserEntity entity = response.getDataObject(LoginUserEntity.class);

        if (entity != null) {
            this.activity.loginUser = entity;
            SessionManager.setLoginUser(entity);
            this.activity.showProfile();
        }
    }

    @Override
    public void onFailure(String message, Throwable throwable) {
    }
}
