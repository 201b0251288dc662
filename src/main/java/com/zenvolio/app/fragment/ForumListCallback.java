/*
 * Handles one forum list response for a ForumListFragment. A successful result is parsed into an
 * article page, passed to the fragment with the refresh flag, and its raw data is cached under the
 * key given at construction. An error result or a transport failure shows a toast, and a load more
 * moves the fragment's page back by one. onFinish lets the fragment update its load state.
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

final class ForumListCallback extends ApiResponseHandler {

    final ForumListFragment fragment;
    final boolean isRefresh;
    final String cacheKey;

    ForumListCallback(ForumListFragment fragment, Context context, boolean isRefresh, String cacheKey) {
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
        fragment.updateLoadState();
    }

    @Override
    public final void onSuccess(ApiResponse result) {
        try {
            if (result.success()) {
                ForumEntity.ArtListEntity data = result.getDataObject(ForumEntity.ArtListEntity.class);
                fragment.appendList(isRefresh, data);

                // Cached after appendList, under the caller's key, so a later load with the same
                // key can read it back.
                CacheUtil.saveString(fragment.context, cacheKey, result.getData());
            } else {
                ViewUtil.showToast(fragment.context, result.msg);
                // Nothing was loaded, so a load more steps back to the last loaded page.
                if (!isRefresh) {
                    fragment.page--;
                }
            }
        } catch (Exception e) {
            // Exceptions, including parse errors, are only logged here and not rethrown.
            Log.e("ForumListFragment", "获取网络列表异常", e);
        }
    }

    @Override
    public final void onFailure(String error, Throwable throwable) {
        // The error text and throwable are ignored; the toast is the same for any failure.
        ViewUtil.showToast(fragment.context, R.string.network_error);
        if (!isRefresh) {
            fragment.page--;
        }
    }
}
