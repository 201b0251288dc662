/*
 * Handles the reply to saving the setting behind MineFragment's verifyFriendSwitch. On success the
 * returned LoginUserEntity replaces both the fragment's and the session's login user, and the user
 * info is redrawn. On a rejected reply or a network failure the switch is set back to !enabled,
 * the opposite of the requested value, and a toast is shown.
 */
package com.zenvolio.app.fragment;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.ViewUtil;

/**
 * 保存设置
 */
final class SaveSettingCallback extends ApiResponseHandler {
    final MineFragment fragment;
    final boolean enabled;

    SaveSettingCallback(MineFragment mineFragment, Context context, boolean enabled) {
        super(context);
        fragment = mineFragment;
        this.enabled = enabled;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        if (apiResponse.success()) {
            LoginUserEntity loginUserEntity = apiResponse.getDataObject(LoginUserEntity.class);
            // A successful reply without user data changes nothing and leaves the switch as
            // toggled.
            if (loginUserEntity != null) {
                fragment.loginUser = loginUserEntity;
                SessionManager.setLoginUser(loginUserEntity);
                fragment.updateUserInfo();
                return;
            }
            return;
        }
        fragment.verifyFriendSwitch.setCheckedNoEvent(!enabled);
        ViewUtil.showToast(fragment.context, apiResponse.getPrintMsg());
    }

    @Override
    public final void onFailure(String msg, Throwable th) {
        fragment.verifyFriendSwitch.setCheckedNoEvent(!enabled);
        AppLogger.error("保存设置失败", th);
        ViewUtil.showToast(fragment.context, "保存设置失败");
    }
}
