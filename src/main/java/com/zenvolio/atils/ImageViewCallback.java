/*
 * Adapts ImageCallback to an ImageView. Each loaded drawable is set on the view, and any exception
 * from the view is logged rather than thrown.
 */
package com.zenvolio.atils;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

final class ImageViewCallback implements ImageCallback {
	final ImageView imageView;
	
	ImageViewCallback(ImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	public final void onImageLoaded(Drawable drawable, String url) {
		try {
			imageView.setImageDrawable(drawable);
		} catch (final Exception e) {
			Log.e(ImageLoader.TAG, "加载图片出错", e);
		}
	}
}
