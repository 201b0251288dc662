/*
 * Sends the friend-related requests through the shared asynchronous client. The two list calls
 * send no parameters, and setUserBlocked serves both blocking and unblocking.
 */
package com.zenvolio.app.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public final class FriendApi {

	/**
	 * 好友列表，data为FriendListEntity
	 */
	public static void loadFriendList(Context context, ApiResponseHandler handler) {
		ApiClient.getWithSharedClient(context, "http://app-server.example/api/friend/list", null, handler);
	}

	/**
	 * 好友请求列表，data为FriendRequestListEntity
	 */
	public static void loadRequestList(Context context, ApiResponseHandler handler) {
		ApiClient.getWithSharedClient(context, "http://app-server.example/api/friend/reqlist", null, handler);
	}

	/**
	 * 拉黑或取消拉黑
	 */
	public static void setUserBlocked(Context context, int userId, boolean blocked, ApiResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userId);
		// The flag is sent as 1 to block and 0 to unblock.
		params.put("isblock", blocked ? 1 : 0);
		ApiClient.getWithSharedClient(context, "http://app-server.example/api/friend/block", params, handler);
	}
}
