/*
 * Loads the viewed user's profile into UserDetailActivity, with a progress dialog over the
 * request. On code 0 the data is parsed into userDetail, shown, cached under cacheKey, and the
 * scroll view is revealed while the loading view hides. On an error code the scroll view is hidden
 * and the loading view shows the server message instead.
 */
package com.zenvolio.app.ui;

import android.content.Context;
import android.view.View;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * 加载用户信息回调函数对象
 */
final class UserDetailLoadCallback extends ApiResponseHandler {

    final UserDetailActivity activity;
    final String cacheKey;

    UserDetailLoadCallback(UserDetailActivity activity, Context context, String cacheKey) {
        super(context);
        this.activity = activity;
        this.cacheKey = cacheKey;
    }

    /**
     * API调用成功
     *
     * @param response API响应对象
     */
    @Override
    public void onSuccess(ApiResponse response) {
        if (response.code == 0) {
            // 显示用户信息
            activity.userDetail = response.getDataObject(BaseUserEntity.class);
            activity.showUserDetail();
            CacheUtil.saveString(activity.context, cacheKey, response.getData());
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.xLoadView.hide();
        }
        else {
            activity.scrollView.setVisibility(View.GONE);
            activity.xLoadView.showMessage(response.getPrintMsg());
        }
    }

    /**
     * API调用失败
     *
     * @param error 错误内容
     */
    @Override
    public void onFailure(String error, Throwable e) {
        // A network failure only shows a toast; the scroll view and loading view keep whatever
        // state they had.
        if (e != null) {
            e.printStackTrace();
        }
        ViewUtil.showToast(activity.context, R.string.network_error);
    }

    /**
     * API调用准备开始
     */
    @Override
    public void onStart() {
        super.onStart();
        ViewUtil.showProgress(activity.context, ResourceUtil.getString(activity.context, R.string.loading));
    }

    /**
     * API调用结束，无论成功还是失败都调用
     */
    @Override
    public void onFinish() {
        super.onFinish();
        ViewUtil.dismissProgress();
    }
}
