/*
 * Paints a loaded avatar into the user row whose image view still carries this request's tag,
 * searching the adapter's list view.
 */
package com.zenvolio.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenvolio.atils.ImageCallback;

final class UserAvatarCallback implements ImageCallback {

	final UserListAdapter adapter;
	final String tag;
	
	UserAvatarCallback(UserListAdapter adapter, String tag) {
		this.adapter = adapter;
		this.tag = tag;
	}
	
	@Override
	public final void onImageLoaded(Drawable image, String url) {
		ImageView view = (ImageView)adapter.listView.findViewWithTag(tag);
		// No match means the row was rebound, so the image is dropped.
		if (view != null) {
			view.setImageDrawable(image);
		}
	}
}
