/*
 * Adapts loopj's byte-level callbacks to ApiResponseHandler, and forwards start, finish and cancel
 * unchanged.
 */
package com.zenvolio.app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * loopj回调：把返回的JSON解析为ApiResponse后交给ApiResponseHandler。
 * 在发起请求的线程上创建，所以回调也在那个线程上执行。
 */
final class ApiHttpHandler extends AsyncHttpResponseHandler {
	final ApiResponseHandler handler;

	ApiHttpHandler(ApiResponseHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void onStart() {
		handler.onStart();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] body) {
		ApiResponse response = new ApiResponse();
		try {
			// Any problem here is caught and reported as a parse failure, whether the body is
			// null, the text isn't a JSON object or code is missing.
			JsonObject json = JsonParser.parseString(new String(body, "UTF-8")).getAsJsonObject();
			response.code = json.get("code").getAsInt();
			JsonElement msg = json.get("msg");
			response.msg = (msg == null || msg.isJsonNull()) ? null : msg.getAsString();
			JsonElement data = json.get("data");
			// Kept as JSON text, so a string value keeps its quotes: data ok is stored as the text
			// "ok" with the quotes included.
			response.data = (data == null || data.isJsonNull()) ? null : data.toString();
		} catch (Exception e) {
			handler.onFailure("数据解析错误", e);
			return;
		}
		// Called outside the try, so an exception thrown by the handler itself isn't turned into a
		// parse failure.
		handler.onSuccess(response);
		if (!response.success()) {
			handler.onApiError(response);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		handler.onFailure("网络连接失败：" + statusCode, error);
	}

	@Override
	public final void onFinish() {
		handler.onFinish();
	}

	@Override
	public final void onCancel() {
		handler.onCancel();
	}
}
