/*
 * Counts fully transparent pixels in RubblerView's bitmap. Past half, it sets the finished flag
 * and asks for a redraw through postInvalidate, which works from a background thread.
 */
package com.zenvolio.app.widget;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Runs off the UI thread after each stroke. Once more than half of the cover is scratched away,
 * the whole cover is removed.
 */
final class ClearRunnable implements Runnable {
	final RubblerView rubblerView;

	ClearRunnable(RubblerView rubblerView) {
		this.rubblerView = rubblerView;
	}

	@Override
	public final void run() {
		Bitmap bitmap = rubblerView.bitmap;
		if (bitmap == null) {
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int cleared = 0;
		for (int pixel : pixels) {
			if (Color.alpha(pixel) == 0) {
				cleared++;
			}
		}
		// Doubling avoids division: a 100 by 100 cover needs at least 5001 clear pixels.
		if (cleared * 2 > pixels.length) {
			rubblerView.finished = true;
			rubblerView.postInvalidate();
		}
	}
}
