/*
 * Sends a delete request for the detail screen's current article when a dialog button is pressed,
 * and hands the reply to DeleteArticleCallback.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;

final class DeleteArticleClickListener implements DialogInterface.OnClickListener {
	final ForumDetailActivity activity;

	DeleteArticleClickListener(ForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final RequestParams params = new RequestParams();
		// The id is read at click time, not at construction; the pressed button is ignored.
		params.put("artid", activity.article.artid);
		ApiClient.getWithSharedClient(
				activity.context,
				"http://app.example/api/forum/artdelete",
				params,
				new DeleteArticleCallback(this, activity.context));
	}

}
