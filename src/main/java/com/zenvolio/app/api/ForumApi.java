/*
 * Requests one page of forum articles of the given type through the shared asynchronous client,
 * passing type, page number and page size as query parameters.
 */
package com.zenvolio.app.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public final class ForumApi {

	/**
	 * 心事列表，data为ForumEntity.ArtListEntity
	 */
	public static void loadForumArticles(Context context, int type, int page, int pageSize, ApiResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("pageno", page);
		params.put("pagesize", pageSize);
		ApiClient.getWithSharedClient(context, "http://api.example/api/forum/artlist", params, handler);
	}
}
