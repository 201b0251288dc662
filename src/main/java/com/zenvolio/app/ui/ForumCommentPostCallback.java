/*
 * Handles the reply to posting a comment: on code 0 it clears the input, the stored draft and the
 * reply target, raises the article's comment count, broadcasts the updated article and reloads
 * comments with refresh set.
 */
package com.zenvolio.app.ui;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

final class ForumCommentPostCallback extends ApiResponseHandler {
	final ForumDetailActivity activity;
	final int pendingIndex;

	ForumCommentPostCallback(ForumDetailActivity activity, Context context,
			int pendingIndex) {
		super(context);
		this.activity = activity;
		this.pendingIndex = pendingIndex;
	}

	@Override
	public final void onSuccess(ApiResponse res) {
		if (res.code == 0) {
			ViewUtil.showToast(activity.context, "发布成功！");
			ViewUtil.hideKeyboard(activity.context, activity);
			activity.contentEdit.setText("");
			// The boxed value selects remove(Object), so pendingIndex is matched as a key or
			// element, not used as a position.
			activity.replyDrafts.remove(Integer.valueOf(pendingIndex));
			activity.setReplyTarget(null);
			// 更新帖子评论数
			activity.article.comments++;
			activity.showArticle();
			AppBroadcasts.sendForumArticle(activity.context,
					"update",
					activity.article);
			// 发表成功后，刷新
			activity.loadComments(true);
		} else {
			ViewUtil.showToast(activity.context, res.getPrintMsg());
		}
	}

	@Override
	public final void onFailure(String error, Throwable e) {
		AppLogger.error(error, e);
		ViewUtil.showToast(activity.context, R.string.network_error);
	}

	@Override
	public final void onStart() {
		super.onStart();
		ViewUtil.showProgress(activity.context, "正在发表", "请耐心等待....");
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		ViewUtil.dismissProgress();
	}

}
