/*
 * Handles the reply to a forum article list request for UserForumListFragment. A successful reply
 * is parsed into an ArtListEntity, handed to the fragment and its raw data cached under cacheKey.
 * A rejected reply or a network failure shows a toast and, for a load more, decrements the
 * fragment's page. onFinish then asks the fragment to update its list state.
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

final class ArtListCallback extends ApiResponseHandler {
    final UserForumListFragment fragment;
    /**
     * True when the list reloads from the start; false for a load more, the only case in which
     * page is decremented.
     */
    final boolean refresh;
    final String cacheKey;

    ArtListCallback(UserForumListFragment fragment, Context context, boolean refresh, String cacheKey) {
        super(context);
        this.fragment = fragment;
        this.refresh = refresh;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        try {
            if (apiResponse.success()) {
                ForumEntity.ArtListEntity entity = apiResponse.getDataObject(ForumEntity.ArtListEntity.class);
                fragment.onListLoaded(refresh, entity);
                // The cache is written only after onListLoaded returns, so an exception while
                // parsing or loading leaves the earlier cached data in place.
                CacheUtil.saveString(fragment.context, cacheKey, apiResponse.getData());
                return;
            }
            ViewUtil.showToast(fragment.context, apiResponse.msg);
            // Nothing was loaded, so a load more steps back to the last loaded page.
            if (!refresh) {
                fragment.page--;
            }
        } catch (Exception e) {
            Log.e("HomeIndexFragment", "获取网络列表异常", e);
        }
    }

    @Override
    public final void onFailure(String msg, Throwable th) {
        ViewUtil.showToast(fragment.context, R.string.network_error);
        if (!refresh) {
            fragment.page--;
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
        fragment.updateListState();
    }
}
