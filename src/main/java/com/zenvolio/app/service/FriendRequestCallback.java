/*
 * Handles the friend-request list that is fetched when a notify check reports pending requests. A
 * non-empty result is saved, announced by an app broadcast and shown as a notification that opens
 * the request list. Code 1005 clears the login, and failures are only logged.
 */
package com.zenvolio.app.service;

import android.content.Context;
import android.util.Log;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.FriendRequestListEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.orm.FriendRequest;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.atils.NotificationUtil;

final class FriendRequestCallback extends ApiResponseHandler {
	private final MessageNotifier notifier;
	
	FriendRequestCallback(MessageNotifier notifier, Context context) {
		super(context);
		this.notifier = notifier;
	}

	@Override
	public final void onSuccess(ApiResponse response) {

		// Success is judged here by checking for code 0 directly, rather than by calling
		// response.success().
		if (response != null && response.code == 0) {
			FriendRequestListEntity listEntity = response.getDataObject(FriendRequestListEntity.class);
			// Nothing is saved, broadcast or shown when the list is missing or empty, so a
			// zero-length reply produces no notification.
			if(listEntity != null && listEntity.list != null && listEntity.list.size() > 0){
				FriendRequest.saveList(notifier.context, listEntity);
				AppBroadcasts.sendFriendRequest(notifier.context);
				// 通知
				NotificationUtil.showNotification(notifier.context, "好友请求通知",
						"有朋友请求加你为好友！",
						Navigator.openFriendRequestList(notifier.context, false),
						2, true);
			}
		}
	}

	@Override
	public final void onApiError(ApiResponse response) {
		try {
			// Any exception here, including one from a null response, is caught and logged.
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
