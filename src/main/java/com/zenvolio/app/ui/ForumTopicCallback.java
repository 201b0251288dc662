/*
 * Feeds one forum topic page response into ForumTopicActivity. Success binds the parsed
 * TopicListEntity and caches the raw data. A failure or a non-success response shows a toast and,
 * for a load-more, steps page back. The finish step calls onLoadComplete.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.ForumEntity.TopicListEntity;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * Loads one page of forum topics. isRefresh picks between replacing the list and adding to it, and
 * cacheKey names the cache entry for the raw data.
 */
final class ForumTopicCallback extends ApiResponseHandler {
    final String cacheKey;
    final ForumTopicActivity forumTopicActivity;
    final boolean isRefresh;

    ForumTopicCallback(ForumTopicActivity activity, Context context, boolean isRefresh, String cacheKey) {
        super(context);
        this.forumTopicActivity = activity;
        this.isRefresh = isRefresh;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        try {
            if (!response.success()) {
                ViewUtil.showToast(this.forumTopicActivity.context, response.msg);
                // A load-more that loaded nothing steps its page back.
                if (!this.isRefresh) this.forumTopicActivity.page--;
                return;
            }

            // Binding comes before caching, so if parsing or bindTopics throws, the catch logs
            // through logError and the cache keeps its previous entry.
            TopicListEntity entity = response.getDataObject(TopicListEntity.class);
            this.forumTopicActivity.bindTopics(this.isRefresh, entity);
            CacheUtil.saveString(this.forumTopicActivity.context, this.cacheKey, response.getData());
        } catch (Exception ex) {
            forumTopicActivity.logError("绑定列表异常", ex);
        }
    }

    @Override
    public final void onFailure(String message, Throwable error) {
        ViewUtil.showToast(this.forumTopicActivity.context, R.string.network_error);
        // Same rollback as for a non-success response: if page is 3 when a load-more fails, it
        // goes back to 2, while a refresh leaves page untouched.
        if (!this.isRefresh) this.forumTopicActivity.page--;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
        this.forumTopicActivity.onLoadComplete();
    }
}
