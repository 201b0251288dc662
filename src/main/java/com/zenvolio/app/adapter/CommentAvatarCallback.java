/*
 * Paints a finished avatar load into a forum comment row by finding the image view by its string
 * tag inside the adapter's list view, not by holding the view.
 */
package com.zenvolio.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenvolio.atils.ImageCallback;

final class CommentAvatarCallback implements ImageCallback {

	final ForumCommentViewHolder holder;
	final String tag;
	
	CommentAvatarCallback(ForumCommentViewHolder holder, String tag) {
		this.holder = holder;
		this.tag = tag;
	}
	
	@Override
	public final void onImageLoaded(Drawable image, String url) {
		// Null when the row was recycled and its tag changed, so the image is dropped.
		ImageView view = (ImageView)holder.owner.listView.findViewWithTag(tag);
		if (view != null) {
			view.setImageDrawable(image);
		}
	}
}
