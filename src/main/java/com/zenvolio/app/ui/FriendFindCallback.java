/*
 * Feeds user search responses into FriendFindActivity. A code 0 response either clears the adapter
 * when there is no list, or appends the users and caches the raw data. Failures show a toast and
 * roll back the page for a load-more. onFinish then uses total, page and pageSize to decide
 * whether load-more stays enabled, calls onLoadComplete and dismisses the progress dialog shown in
 * onStart.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.UserListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * Runs a user search. topage1 replaces the list with page 1, otherwise the page is added to it, and
 * cacheKey names the cache entry for the raw data.
 */
final class FriendFindCallback extends ApiResponseHandler {
    final boolean topage1;
    final String cacheKey;
    final FriendFindActivity friendFindActivity;

    FriendFindCallback(FriendFindActivity activity, Context context, boolean topage1, String cacheKey) {
        super(context);
        this.friendFindActivity = activity;
        this.topage1 = topage1;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.code != 0) {
            ViewUtil.showToast(this.friendFindActivity.context, response.msg);
            // A load-more that loaded nothing steps its page back.
            if (!this.topage1) this.friendFindActivity.page--;
            return;
        }

        UserListEntity entity = response.getDataObject(UserListEntity.class);
        // A missing entity or list clears the adapter even on a load-more, and nothing is cached
        // in that case.
        if ((entity == null) || (entity.list == null)) {
            this.friendFindActivity.adapter.clear();
        } else {
            this.friendFindActivity.appendUsers(this.topage1, entity);
            CacheUtil.saveString(this.friendFindActivity.context, this.cacheKey, response.getData());
        }

        this.friendFindActivity.onLoadComplete();
    }

    @Override
    public final void onFailure(String message, Throwable error) {
        ViewUtil.showToast(this.friendFindActivity.context, R.string.network_error);
        if (!this.topage1) this.friendFindActivity.page--;
    }

    @Override
    public final void onStart() {
        ViewUtil.showProgress(this.friendFindActivity.context, "正在搜索好友...");
    }

    @Override
    public final void onFinish() {
        // There are no more pages once page * pageSize reaches total. With total 25 and pageSize
        // 10, page 3 gives 30, so load-more is disabled and a toast is shown, while page 2 gives
        // 20 and keeps it enabled. On page 1 the toast is skipped.
        if (this.friendFindActivity.total <= this.friendFindActivity.page * this.friendFindActivity.pageSize) {
            if (this.friendFindActivity.page > 1) {
                ViewUtil.showToast(this.friendFindActivity.context, R.string.list_no_more);
            }
            this.friendFindActivity.scrollView.setLoadMoreEnabled(false);
        } else {
            this.friendFindActivity.scrollView.setLoadMoreEnabled(true);
        }

        this.friendFindActivity.onLoadComplete();
        ViewUtil.dismissProgress();
    }
}
