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
	public final void onSuccess(ApiResponse json) {

		if (json != null && json.success()) {
			LoginUserEntity load = json.getDataObject(LoginUserEntity.class);
			if (load == null) { // 后台数据解析错误
				AppLogger.info("无法获取Json数据，返回："
						+ json.data + "，内容：" + json.getData());
				ViewUtil.showToast(initTask.context, "登录失败，未知错误!");
			} else { // 登录成功
				SessionManager.setLoginUser(load);
			}
			
		}
	}

	@Override
	public final void onApiError(ApiResponse json) {
		try {
		      if(json.code == 1005){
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
