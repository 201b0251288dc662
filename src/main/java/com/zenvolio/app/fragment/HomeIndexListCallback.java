/*
 * Handles one home index list response for a HomeIndexFragment. On success the article page is
 * parsed, added to the fragment with the refresh flag, and its raw data is cached under the key
 * given at construction. An error result or transport failure shows a toast and, for a load more,
 * steps the fragment's page counter back. onFinish has the fragment update its footer.
 */
package com.zenvolio.app.fragment;

import android.content.Context;
import android.util.Log;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.ForumEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class HomeIndexListCallback extends ApiResponseHandler {

    final HomeIndexFragment fragment;
    final boolean isRefresh;
    final String cacheKey;

    HomeIndexListCallback(HomeIndexFragment fragment, Context context, boolean isRefresh, String cacheKey) {
        super(context);
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onFinish() {
        fragment.updateFooter();
    }

    @Override
    public final void onSuccess(ApiResponse result) {
        try {
            if (result.success()) {
                ForumEntity.ArtListEntity data = result.getDataObject(ForumEntity.ArtListEntity.class);
                fragment.addArticles(isRefresh, data);

                // Stored only after addArticles has taken the page, under the caller's key, so a
                // later read of that key sees the same data.
                CacheUtil.saveString(fragment.context, cacheKey, result.getData());
            } else {
                ViewUtil.showToast(fragment.context, result.msg);
                // Nothing was loaded, so a load more steps back to the last loaded page.
                if (!isRefresh) {
                    fragment.page--;
                }
            }
        } catch (Exception e) {
            // Any exception here, a parse failure included, is only logged and not rethrown.
            Log.e("HomeIndexFragment", "获取网络列表异常", e);
        }
    }

    @Override
    public final void onFailure(String error, Throwable throwable) {
        // The error text and throwable go unused; every failure shows the same network message.
        ViewUtil.showToast(fragment.context, R.string.network_error);
        if (!isRefresh) {
            fragment.page--;
        }
    }
}
