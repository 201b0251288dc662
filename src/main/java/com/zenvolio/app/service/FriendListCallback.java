/*
 * Handles the friend-list response that InitTask requests. A successful, parsed, non-empty list
 * replaces the stored friends, code 1005 clears the logged-in user, and transport failures are
 * only logged.
 */
package com.zenvolio.app.service;

import android.content.Context;
import android.util.Log;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.FriendListEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.orm.Friend;

final class FriendListCallback extends ApiResponseHandler {
	private final InitTask initTask;

	FriendListCallback(InitTask initTask, Context context) {
		super(context);
		this.initTask = initTask;
	}

	@Override
	public final void onSuccess(ApiResponse response) {

		if (response != null && response.success()) {
			FriendListEntity friendList = response.getDataObject(FriendListEntity.class);
			if (friendList == null) { // 后台数据解析错误
				
			} else {
				// An empty or null list is skipped, so the stored friends are kept rather than
				// wiped.
				if(friendList.list != null && friendList.list.size() > 0){
					Friend.replaceAll(initTask.context, friendList);
				}
			}
			
		}
	}

	@Override
	public final void onApiError(ApiResponse response) {
		// The try also catches a null response, whose field access would throw; the exception is
		// only logged.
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
