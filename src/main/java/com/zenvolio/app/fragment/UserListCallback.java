/*
 * Handles one user list page for a HiFragment. With a zero code and a list present, it passes the
 * users to the fragment and caches the raw data under the given key. Any other code shows the
 * server message and, for a load more, steps the page back; a transport failure shows a network
 * toast with the same step back. onFinish decides from totalCount, page and pageSize whether load
 * more stays on, then calls the fragment's finishLoading.
 */
package com.zenvolio.app.fragment;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.UserListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class UserListCallback extends ApiResponseHandler {

    final HiFragment fragment;
    final boolean isRefresh;
    final String cacheKey;

    UserListCallback(HiFragment fragment, Context context, boolean isRefresh, String cacheKey) {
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
        // For example, 25 users on page 2 with size 20: 25 <= 40, so load more is turned off and,
        // past the first page, the "no more" toast is shown.
        if (fragment.totalCount <= (fragment.page * fragment.pageSize)) {
            if (fragment.page > 1) {
                ViewUtil.showToast(fragment.context, R.string.list_no_more);
            }
            fragment.listView.setLoadMoreEnabled(false);
        } else {
            fragment.listView.setLoadMoreEnabled(true);
        }

        fragment.finishLoading();
    }

    @Override
    public final void onSuccess(ApiResponse result) {
        if (result.code == 0) {
            UserListEntity data = result.getDataObject(UserListEntity.class);
            // A zero code without a list leaves the view and the cache unchanged.
            if (data != null && data.list != null) {
                fragment.addUsers(isRefresh, data);

                CacheUtil.saveString(fragment.context, cacheKey, result.getData());
            }
        } else {
            ViewUtil.showToast(fragment.context, result.msg);
            // Nothing was loaded, so a load more steps back to the last loaded page.
            if (!isRefresh) {
                fragment.page--;
            }
        }
    }

    @Override
    public final void onFailure(String error, Throwable throwable) {
        // The error text and throwable are not used; every failure shows the same message.
        ViewUtil.showToast(fragment.context, R.string.network_error);
        if (!isRefresh) {
            fragment.page--;
        }
    }
}
