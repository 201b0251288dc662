/*
 * Scales a loaded image to the screen's photoWidth and photoHeight, shows it in the photo view and
 * closes the progress dialog.
 */
package com.zenvolio.app.ui;

import android.graphics.drawable.Drawable;

import com.zenvolio.atils.ImageCallback;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.atils.ViewUtil;

final class ScaledImageCallback implements ImageCallback {
	final FondleActivity activity;

	ScaledImageCallback(FondleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String url) {
		drawable = ImageLoader.scaleDrawable(drawable, activity.photoWidth,
				activity.photoHeight);
		activity.photoView.setImageDrawable(drawable);
		// The dialog closes only once an image arrives through this callback.
		ViewUtil.dismissProgress();
	}
}
