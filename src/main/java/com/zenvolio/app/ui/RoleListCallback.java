/*
 * Receives one page of the role list for ProfileRoleActivity, either a fresh load or an appended
 * page, as refresh says. A successful reply goes to bindRoles and its raw data is cached under
 * cacheKey. An error reply or a network failure shows a toast and, for an appended page,
 * decrements pageNo. Exceptions while binding are caught and logged.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.RoleListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class RoleListCallback extends ApiResponseHandler {
    final ProfileRoleActivity activity;
    final String cacheKey;
    final boolean refresh;

    RoleListCallback(ProfileRoleActivity activity, Context context, boolean refresh, String cacheKey) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // finishLoading runs after every request, including network failures.
        this.activity.finishLoading();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        try {
            if (response.success()) {
                RoleListEntity entity = response.getDataObject(RoleListEntity.class);
                this.activity.bindRoles(this.refresh, entity);
                CacheUtil.saveString(this.activity.context, this.cacheKey, response.getData());
            } else {
                if (!this.refresh) this.activity.pageNo--;
                ViewUtil.showToast(this.activity.context, response.msg);
            }
        } catch (Exception ex) {
            this.activity.logError("绑定列表异常", ex);
        }
    }

    @Override
    public void onFailure(String message, Throwable exception) {
        // Example: if an appended load had set pageNo to 4, a failure resets it to 3, while a
        // refresh leaves pageNo alone.
        if (!this.refresh) this.activity.pageNo--;
        ViewUtil.showToast(this.activity.context, R.string.network_error);
    }
}
