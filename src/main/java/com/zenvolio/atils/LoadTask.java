/*
 * Looks for an image's bytes in order: a local file path, then the cache under an MD5-derived key,
 * then the network. File or cache bytes go to the handler as a what-1 message for decoding. A
 * network fetch hands its result to NetworkCallback, which calls the callback directly.
 */
package com.zenvolio.atils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvolio.util.HashUtils;

import java.io.File;

final class LoadTask implements Runnable {
	final String url;
	final Handler handler;
	final Context context;
	final ImageCallback callback;
	
	LoadTask(String url, Handler handler, Context context, ImageCallback callback) {
		this.url = url;
		this.handler = handler;
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		boolean needLoad = true;
		if (!url.startsWith("http://") && !url.startsWith("http://")) {
			File file = new File(url);
			if (file.exists()) {
				byte[] bytes = ImageLoader.readFileBytes(url);
				if (bytes != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = bytes;
					handler.sendMessage(msg);
					
					needLoad = false;
				}
			}
		}
		
		if (needLoad) {
			// 从缓存加载
			byte[] bytes = null;
			// The same key goes to NetworkCallback, so a downloaded image is saved under the key
			// this lookup reads next time.
			String key = "img_" + HashUtils.hash(url, "MD5");
			bytes = CacheUtil.loadBytes(context, key);
			
			if (bytes != null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = bytes;
				handler.sendMessage(msg);
				
				needLoad = false;
			}
			
			if (needLoad) {
				// 从网络加载
				if (ImageLoader.httpClient == null) {
					ImageLoader.httpClient = com.zenvolio.app.api.ApiClient.createClient();
					final String userAgent = "Photoapp/1.0.0(Android " + DeviceInfo.getOsVersion() + ")";
					ImageLoader.httpClient.setUserAgent(userAgent);
				}
				
				ImageLoader.httpClient.get(url, new NetworkCallback(this, key));
			}
		}
	}
}
