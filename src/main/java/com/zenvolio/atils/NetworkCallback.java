/*
 * Handles the HTTP response for a LoadTask. On success it decodes the body, delivers it to the
 * task's callback, then caches the raw bytes under the task's key. Failures do nothing, so the
 * callback is not called for them.
 */
package com.zenvolio.atils;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

final class NetworkCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
	final LoadTask loadTask;
	final String cacheKey;
	
	NetworkCallback(LoadTask loadTask, String cacheKey) {
		super();
		this.loadTask = loadTask;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		try {
			Drawable drawable = Drawable.createFromStream(new ByteArrayInputStream(bytes), "src");
			loadTask.callback.onImageLoaded(drawable, loadTask.url);
			// Saving comes after delivery, so an exception while decoding or in the callback skips
			// caching.
			CacheUtil.saveBytes(loadTask.context, cacheKey, bytes);
		} catch (Exception e) {
			Log.e(ImageLoader.TAG, "加载图片出错", e);
		}
	}
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
	}
}
