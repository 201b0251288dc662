/*
 * Dialog confirm handler that sends a delete request for one comment id. It passes a
 * CommentDeleteCallback bound to this listener so the reply can reach the forum detail activity.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.api.ApiResponseHandler;

final class CommentDeleteListener implements DialogInterface.OnClickListener {
    final ForumDetailActivity activity;
    final int commentId;

    CommentDeleteListener(ForumDetailActivity activity, int commentId) {
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The callback keeps this listener, not the activity, and reads the activity and its
        // context through it.
        ApiResponseHandler handler = new CommentDeleteCallback(this, activity.context);
        RequestParams params = new RequestParams();
        params.put("commentid", commentId);
        ApiClient.getWithSharedClient(activity.context, "http://app.example/api/forum/commentdelete", params, handler);
    }
}
