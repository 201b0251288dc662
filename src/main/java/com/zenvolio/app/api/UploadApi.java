/*
 * Uploads an image file as a multipart post, either asynchronously or on the calling thread.
 */
package com.zenvolio.app.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public final class UploadApi {

	/**
	 * 上传图片，data为UploadImageEntity
	 */
	public static void uploadImage(Context context, File file, int type, ApiResponseHandler handler)
			throws FileNotFoundException {
		uploadImageWithMode(false, context, file, type, handler);
	}

	/**
	 * sync为true时在当前线程上同步上传（UploadService的工作线程用）
	 */
	public static void uploadImageWithMode(boolean sync, Context context, File file, int type,
			ApiResponseHandler handler) throws FileNotFoundException {
		RequestParams params = new RequestParams();
		// Throws FileNotFoundException here, before any request is made, when the file can't be
		// found.
		params.put("file", file);
		params.put("type", type);
		// Uses getClient directly rather than the shared helpers, so the sync flag can choose the
		// client.
		ApiClient.getClient(context, sync).post(context, "http://app.example/api/upload/image", params,
				new ApiHttpHandler(handler));
	}
}
