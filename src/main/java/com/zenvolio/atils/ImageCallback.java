/*
 * Receives a decoded image together with the URL it was requested for.
 */
package com.zenvolio.atils;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	void onImageLoaded(Drawable imageDrawable, String imageUrl);
}
