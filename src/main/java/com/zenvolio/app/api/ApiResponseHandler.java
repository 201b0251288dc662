/*
 * Base class for request callbacks. Subclasses must implement onSuccess and onFailure, while
 * start, API error, finish and cancel default to doing nothing.
 */
package com.zenvolio.app.api;

import android.content.Context;

/**
 * 接口回调。方法都在发起请求的线程上调用：onStart，然后onSuccess（每个解析成功的返回都会调用，
 * code不为0时还会再调用onApiError）或者onFailure（网络错误、解析错误），最后onFinish。
 */
public abstract class ApiResponseHandler {

	protected final Context context;

	public ApiResponseHandler(Context context) {
		this.context = context;
	}

	public void onStart() {
	}

	public abstract void onSuccess(ApiResponse response);

	/**
	 * code不为0时在onSuccess之后调用
	 */
	public void onApiError(ApiResponse response) {
	}

	public abstract void onFailure(String message, Throwable e);

	public void onFinish() {
	}

	/**
	 * Forwarded from loopj when a request is cancelled.
	 */
	public void onCancel() {
	}
}
