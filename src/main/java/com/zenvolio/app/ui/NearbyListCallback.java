/*
 * Receives one page of the nearby list for NearbyListActivity, either a fresh load or a load-more,
 * as refresh says. A successful reply is bound into the list and its raw data cached under
 * cacheKey. An error reply or a network failure shows a toast and, for a load-more, rolls
 * currentPage back by one. Exceptions while binding are logged, not thrown.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.NearbyListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class NearbyListCallback extends ApiResponseHandler{
    final NearbyListActivity activity;
    final String cacheKey;
    final boolean refresh;

    NearbyListCallback(NearbyListActivity activity, Context context, boolean refresh, String cacheKey){
        super(context);
        this.activity=activity;
        this.refresh=refresh;
        this.cacheKey=cacheKey;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        activity.finishLoading();
    }

    @Override
    public void onSuccess(ApiResponse response) {
        try {
            if (response.success()) {
                NearbyListEntity entity = response.getDataObject(NearbyListEntity.class);
                activity.bindList(refresh, entity);
                // Written only after bindList returns, so a binding exception leaves the earlier
                // cached copy in place.
                CacheUtil.saveString(activity.context, cacheKey, response.getData());
            } else {
                ViewUtil.showToast(activity.context, response.msg);
                // A load-more that loaded nothing steps its page back.
                if (!refresh) activity.currentPage--;
            }
            // finishLoading also runs in onFinish, so on success it is called twice.
            activity.finishLoading();
        } catch (Exception ex) {
            activity.logError("绑定列表异常", ex);
        }
    }

    @Override
    public void onFailure(String message, Throwable exception) {
        ViewUtil.showToast(activity.context, R.string.network_error);
        // Example: if a load-more had raised currentPage to 3, a network failure brings it back to
        // 2, the same as an error reply.
        if (!refresh) activity.currentPage--;
    }
}
