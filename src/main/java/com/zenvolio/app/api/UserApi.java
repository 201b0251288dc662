/*
 * Calls the current-user endpoints through the shared asynchronous client. Apart from the
 * parameters the caller builds for updateUser, no user id is sent.
 */
package com.zenvolio.app.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public final class UserApi {

	/**
	 * 当前登录用户的信息，data为LoginUserEntity
	 */
	public static void loadMyUser(Context context, ApiResponseHandler handler) {
		ApiClient.getWithSharedClient(context, "http://service.example/api/user/myinfo", null, handler);
	}

	/**
	 * 修改当前用户的资料，data为修改后的LoginUserEntity
	 */
	public static void updateUser(Context context, RequestParams params, ApiResponseHandler handler) {
		// params come entirely from the caller, and the update is sent as a GET request like the
		// other calls here.
		ApiClient.getWithSharedClient(context, "http://service.example/api/user/update", params, handler);
	}

	public static void logout(Context context, ApiResponseHandler handler) {
		ApiClient.getWithSharedClient(context, "http://service.example/api/user/logout", null, handler);
	}
}
