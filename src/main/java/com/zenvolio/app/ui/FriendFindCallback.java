package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.UserListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * Runs a user search. append adds the page to the list, and key names the cache entry for the raw
 * data.
 */
final class FriendFindCallback extends ApiResponseHandler {
    final boolean append;
    final String key;
    final FriendFindActivity friendFindActivity;

    FriendFindCallback(FriendFindActivity activity, Context context, boolean append, String key) {
        super(context);
        this.friendFindActivity = activity;
        this.append = append;
        this.key = key;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (response.code != 0) {
            ViewUtil.showToast(this.friendFindActivity.context, response.msg);
            // append is the page-1 flag: a load-more that loaded nothing steps its page back
            if (!this.append) this.friendFindActivity.page--;
            return;
        }

        UserListEntity entity = response.getDataObject(UserListEntity.class);
        // A missing entity or list clears the adapter and leaves the cache untouched.
        if ((entity == null) || (entity.list == null)) {
            this.friendFindActivity.adapter.clear();
        } else {
            this.friendFindActivity.appendUsers(this.append, entity);
            CacheUtil.saveString(this.friendFindActivity.context, this.key, response.getData());
        }

        this.friendFindActivity.checkLogin();
    }

    @Override
    public final void onFailure(String message, Throwable error) {
        ViewUtil.showToast(this.friendFindActivity.context, R.string.network_error);
        if (!this.append) this.friendFindActivity.page--;
    }

    @Override
    public final void onStart() {
        ViewUtil.showProgress(this.friendFindActivity.context, "正在搜索好友...");
    }

    @Override
    public final void onFinish() {
        // There are no more pages once page * pageSize reaches total. With total 45 and pageSize
        // 20, page 2 (40) keeps pull-to-load on and page 3 (60) turns it off.
        if (this.friendFindActivity.total <= this.friendFindActivity.page * this.friendFindActivity.pageSize) {
            // The no-more toast is skipped on page 1, so a single-page result shows none.
            if (this.friendFindActivity.page > 1) {
                ViewUtil.showToast(this.friendFindActivity.context, R.string.list_no_more);
            }
            this.friendFindActivity.scrollView.setLoadMoreEnabled(false);
        } else {
            this.friendFindActivity.scrollView.setLoadMoreEnabled(true);
        }

        this.friendFindActivity.checkLogin();
        ViewUtil.dismissProgress();
    }
}
