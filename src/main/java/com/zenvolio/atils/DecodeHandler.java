/*
 * Turns image bytes that arrive in a message with what 1 into a Drawable and hands it, with the
 * URL it was built for, to the callback. Other message kinds go to the base Handler.
 */
package com.zenvolio.atils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayInputStream;

final class DecodeHandler extends Handler {
	final ImageCallback callback;
	final String url;
	
	DecodeHandler(ImageCallback callback, String url) {
		super();
		this.callback = callback;
		this.url = url;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			// Decode errors are logged and the callback is skipped. This includes a null or
			// non-byte-array obj.
			try {
				final byte[] data = (byte[]) msg.obj;
				final Drawable drawable = Drawable.createFromStream(new ByteArrayInputStream(data), "src");
				callback.onImageLoaded(drawable, url);
			} catch (final Exception e) {
				Log.e(ImageLoader.TAG, "加载图片出错", e);
			}
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
