/*
 * Receives a page of the newer-users list for NewerListActivity and binds it as fresh or appended,
 * according to refresh. On success the raw data is cached under cacheKey after binding. Error
 * replies toast the server message and network failures toast a generic error. Unlike the nearby
 * list, no page counter is rolled back on failure.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.UserListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class NewerListCallback extends ApiResponseHandler {
    final NewerListActivity activity;
    final String cacheKey;
    final boolean refresh;

    NewerListCallback(NewerListActivity activity, Context context, boolean refresh, String cacheKey) {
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
        // onFinish runs finishLoading whatever the result, including network failures.
        activity.finishLoading();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        try {
            if (response.success()) {
                UserListEntity entity = response.getDataObject(UserListEntity.class);
                activity.bindList(refresh, entity);
                // Saved only once bindList succeeds, so a binding exception keeps the older cached
                // copy.
                CacheUtil.saveString(activity.context, cacheKey, response.getData());
            } else {
                ViewUtil.showToast(activity.context, response.msg);
            }
        } catch (Exception ex) {
            activity.logError("绑定列表异常", ex);
        }
    }

    @Override
    public void onFailure(String message, Throwable exception) {
        ViewUtil.showToast(activity.context, R.string.network_error);
    }
}
