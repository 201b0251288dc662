/*
 * Puts a loaded image into the screen's avatar view as it arrives, unscaled; the url is ignored.
 */
package com.zenvolio.app.ui;

import android.graphics.drawable.Drawable;

import com.zenvolio.atils.ImageCallback;

final class PlainImageCallback implements ImageCallback {
	final FondleActivity activity;

	PlainImageCallback(FondleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String url) {
		activity.avatarView.setImageDrawable(drawable);
	}
}
