/*
 * Handles one forum index list response for a ForumIndexFragment. On success it parses the article
 * page, hands it to the fragment together with the refresh flag, and stores the raw data string
 * under the key it was built with. On an error result or a network failure it shows a toast and,
 * for a load more, steps the fragment's page counter back. onFinish then asks the fragment to
 * update its load state.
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

final class ForumIndexListCallback extends ApiResponseHandler {

    final ForumIndexFragment fragment;
    final boolean isRefresh;
    final String cacheKey;

    ForumIndexListCallback(ForumIndexFragment fragment, Context context, boolean isRefresh, String cacheKey) {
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

                // The raw data string is stored only after appendList has taken the page, under
                // the key the caller chose for this request.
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
            Log.e("ForumIndexFragment", "获取网络列表异常", e);
        }
    }

    @Override
    public final void onFailure(String error, Throwable throwable) {
        // The error text and throwable are not used; every transport failure shows the same
        // network message.
        ViewUtil.showToast(fragment.context, R.string.network_error);
        if (!isRefresh) {
            fragment.page--;
        }
    }
}
