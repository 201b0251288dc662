/*
 * Requests a user's photo list through the shared asynchronous client, identified only by the
 * userid parameter.
 */
package com.zenvolio.app.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public final class PhotoApi {

	/**
	 * 用户的照片墙，data为PhotoListEntity
	 */
	public static void loadPhotos(Context context, int userid, ApiResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		ApiClient.getWithSharedClient(context, "http://app.example/api/photo/list", params, handler);
	}
}
