/*
 * Delivers a loaded image to whichever image view in the adapter's list view currently carries the
 * request's tag.
 */
package com.zenvolio.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenvolio.atils.ImageCallback;

final class TagImageCallback implements ImageCallback {

	final ChatListAdapter adapter;
	final String tag;
	
	TagImageCallback(ChatListAdapter adapter, String tag) {
		this.adapter = adapter;
		this.tag = tag;
	}
	
	@Override
	public final void onImageLoaded(Drawable image, String url) {
		// Null when no row still holds the tag, in which case the image is discarded.
		ImageView iv = (ImageView)adapter.listView.findViewWithTag(tag);
		if (iv != null) {
			iv.setImageDrawable(image);
		}
	}
}
