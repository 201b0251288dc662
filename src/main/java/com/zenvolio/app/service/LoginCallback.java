/*
 * Handles the reload of the current user that InitTask starts. A parsed user replaces the session
 * user, and a body that cannot be parsed is logged and shown as a toast. Code 1005 clears the
 * session, and transport failures are only logged.
 */
package com.zenvolio.app.service;

import android.content.Context;
import android.util.Log;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.ViewUtil;

final class LoginCallback extends ApiResponseHandler {
	private final InitTask initTask;

	LoginCallback(InitTask initTask, Context context) {
		super(context);
		this.initTask = initTask;
	}

	@Override
	public final void onSuccess(ApiResponse response) {

		if (response != null && response.success()) {
			LoginUserEntity user = response.getDataObject(LoginUserEntity.class);
			// A successful response whose data cannot be mapped to LoginUserEntity lands here; the
			// raw data is logged before the toast is shown.
			if (user == null) { // 后台数据解析错误
				AppLogger.info("无法获取Json数据，返回："
						+ response.data + "，内容：" + response.getData());
				ViewUtil.showToast(initTask.context, "登录失败，未知错误!");
			} else { // 登录成功
				// Replaces the session user with the fresh copy, which later InitTask and
				// NotifyTask runs read through getLoginUser.
				SessionManager.setLoginUser(user);
			}
			
		}
	}

	@Override
	public final void onApiError(ApiResponse response) {
		try {
		      if(response.code == 1005){
	                SessionManager.clearLoginUser(); //用户没有登录，清除信息
	            }
		} catch (Exception e) {
		      Log.e("task","handle error code error",e);
		}
	}

	@Override
	public final void onFailure(String message, Throwable error) {
		AppLogger.error("InitTask", error);
	}
}
