/*
 * Acts on the notify check that NotifyTask polls, reading a parsed CheckEntity one counter at a
 * time. Unread messages trigger a message-list fetch, and friend requests trigger a request-list
 * fetch. Visits are added to the stored visit count and broadcast, and new friends are broadcast.
 * If messages, requests or friends were reported, the task's backoff restarts from its first,
 * shortest interval.
 */
package com.zenvolio.app.service;

import android.content.Context;
import android.util.Log;

import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.api.FriendApi;
import com.zenvolio.app.entity.CheckEntity;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.util.StringUtils;

final class NotifyCheckCallback extends ApiResponseHandler {
	private final NotifyTask notifyTask;

	NotifyCheckCallback(NotifyTask notifyTask, Context context) {
		super(context);
		this.notifyTask = notifyTask;
	}

	@Override
	public final void onSuccess(ApiResponse response) {

		// Visits alone leave this false, so they never shorten the polling interval.
		boolean notify = false;

		if (response != null && response.code == 0) {
			CheckEntity checkobj = response.getDataObject(CheckEntity.class);
			if (checkobj != null) {

				MessageNotifier notifier = new MessageNotifier(notifyTask.context);
				if (checkobj.msgnum > 0) {
					Log.d("NotifyTask", "Received msgnum is " + checkobj.msgnum);
					int msgnum = checkobj.msgnum;
					if (msgnum > 0) {
						// 提示新信息
						try {
							LoginUserEntity userobj = SessionManager.getLoginUser();
							if (userobj != null) {
								// The fetch needs a logged-in user; if the session has been
								// cleared in the meantime, no request is sent, but notify is still
								// set.
								ApiClient.getWithSharedClient(notifier.context, "http://service.example/api/msg/list", null, new MessageListCallback(notifier, notifier.context, userobj));
							}
						} catch (Exception e) {
							Log.e("NotifyHandler", StringUtils.getStackTrace(e));
						}
						notify = true;
					}
				}

				if (checkobj.visitnum > 0) {
					Log.d("NotifyTask", "Received visitnum is " + checkobj.visitnum);
					int visitnum = checkobj.visitnum;
					if (visitnum > 0) {
						// 内存存储访问数量
						int newnum = SessionManager.getVisitCount();
						// Counts accumulate across checks: a stored 3 plus a reported 2 stores 5.
						newnum += visitnum;
						SessionManager.setVisitCount(newnum);
					}
					// 广播此次来访
					AppBroadcasts.sendNewVisit(notifier.context);
				}

				if (checkobj.requestnum > 0) {
					Log.d("NotifyTask", "Received friend requestnum is " + checkobj.requestnum);
					int requestnum = checkobj.requestnum;
					if (requestnum > 0) {
						// 提示新好友请求
						try {
							FriendApi.loadRequestList(notifier.context, 
									new FriendRequestCallback(notifier, notifier.context));
						} catch (Exception e) {
							Log.e("NotifyHandler", StringUtils.getStackTrace(e));
						}
						notify = true;
					}
				}
				
				if (checkobj.friendnum > 0) {
					Log.d("NotifyTask", "Received friendnum is " + checkobj.friendnum);
					int friendnum = checkobj.friendnum;
					if (friendnum > 0) {
						// 新朋友加你了
						AppBroadcasts.sendFriend(notifier.context);
					}
					notify = true;
				}
			}
		}

		// 本次有新通知，重新设置通知任务
		if (notify) {
			// NotifyTask.execute has already advanced the schedule, and reset replaces that
			// pending run. In fast mode, for example, an index advanced to 4 would wait 10 s;
			// reset brings it back to index 0, which waits 6 s.
			notifyTask.reset();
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
