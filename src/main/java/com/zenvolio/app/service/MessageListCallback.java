/*
 * Receives the message list that is fetched after a notify check reports unread messages. A
 * non-empty list is handed to MessageNotifier to store and notify, and then an app-wide broadcast
 * tells listeners that new messages exist. Code 1005 clears the session, and transport failures
 * are only logged.
 */
package com.zenvolio.app.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.entity.MessageListEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.SessionManager;

final class MessageListCallback extends ApiResponseHandler {
	private final MessageNotifier notifier;
	private final LoginUserEntity user;
	
	MessageListCallback(MessageNotifier notifier, Context context, LoginUserEntity userobj) {
		super(context);
		this.notifier = notifier;
		this.user = userobj;
	}

	@Override
	public final void onSuccess(ApiResponse response) {

		if (response != null && response.code == 0) {
			MessageListEntity msgobj = response.getDataObject(MessageListEntity.class);
			// A missing or empty list does nothing, so no broadcast goes out when the server
			// returns zero messages.
			if (msgobj != null && msgobj.list != null && msgobj.list.size() > 0) {
				notifier.saveMessages(notifier.context, msgobj);

				// 发送广播通知显示新消息
				Context context = notifier.context;
				Intent sendIntent = new Intent();
				sendIntent.setAction("com.zenvolio.receiver.message");
				// The broadcast carries no extras, so receivers learn only that saving was
				// attempted; it is sent even when saveMessages returns false.
				context.sendBroadcast(sendIntent);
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
