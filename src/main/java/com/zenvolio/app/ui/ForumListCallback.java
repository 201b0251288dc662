/*
 * Receives one page of forum articles. On success it binds them into ForumListActivity and caches
 * the raw data under the given key; otherwise it toasts the server message. onFinish lets the
 * activity end its loading state whether the request succeeded or failed.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.ForumEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class ForumListCallback extends ApiResponseHandler {
    final ForumListActivity activity;
    final boolean refresh;
    final String cacheKey;

    ForumListCallback(ForumListActivity activity, Context context, boolean refresh, String cacheKey) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
        activity.onLoadComplete();
    }

    @Override
    public final void onSuccess(ApiResponse responseEntity) {
        try {
            // The cache is written only after getDataObject and bindArticles return, so data that
            // fails to parse or bind never replaces the cached copy.
            if (responseEntity.success()) {
                ForumEntity.ArtListEntity artList = responseEntity.getDataObject(ForumEntity.ArtListEntity.class);
                activity.bindArticles(refresh, artList);
                CacheUtil.saveString(activity.context, cacheKey, responseEntity.getData());
            } else {
                ViewUtil.showToast(activity.context, responseEntity.msg);
            }
        } catch (Exception e) {
            // Parse and bind errors are caught and logged here so they don't escape the response
            // handler.
            activity.logError("绑定列表异常", e);
        }
    }

    @Override
    public final void onFailure(String msg, Throwable e) {
        // Network failures only toast; onFinish still runs to end the loading state.
        ViewUtil.showToast(activity.context, R.string.network_error);
    }
}
