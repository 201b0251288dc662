/*
 * Requests one page of the new-user list through the shared asynchronous client, sending the page
 * number and size as pageno and pagesize.
 */
package com.zenvolio.app.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public final class DiscoverApi {

	/**
	 * 新人列表，data为UserListEntity
	 */
	public static void loadDiscoverList(Context context, int page, int pageSize, ApiResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("pageno", page);
		params.put("pagesize", pageSize);
		ApiClient.getWithSharedClient(context, "http://app.example/api/discover/newlist", params, handler);
	}
}
