/*
 * Polls the server's notify check on a backoff schedule. It uses a short interval table while the
 * activity stack is non-empty and a longer one otherwise. Each run sends the request and then
 * advances at once, and NotifyCheckCallback may later reset the schedule.
 */
package com.zenvolio.app.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.ActivityStack;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.navigation.SessionManager;

/**
 * 通知
 * 
 */
public final class NotifyTask extends PeriodicTask {
	// normal 普通/正常的, fast 快速的

	/**
	 * 正常执行间隔（毫秒）
	 */
	private static final int[] normalIntervals = {30 * 1000, 15 * 1000,
			10 * 1000, 20 * 1000, 20 * 1000, 30 * 1000, 30 * 1000, 60 * 1000,
			60 * 1000, 120 * 1000, 120 * 1000, 180 * 1000, 180 * 1000,
			240 * 1000, 240 * 1000, 300 * 1000, 300 * 1000, 600 * 1000 };

	/**
	 * 快速执行间隔（毫秒）
	 */
	private static final int[] fastIntervals = { 6 * 1000, 7 * 1000, 8 * 1000,
			9 * 1000, 10 * 1000, 12 * 1000, 15 * 1000, 20 * 1000 };

	private boolean useFastIntervals = false; // 是否使用快速间隔

	public NotifyTask(Context context) {
		super(context);
	}

	@Override
	public int[] getIntervals() {
		// Switching tables keeps retryIndex, and advance takes the modulo of the new table's
		// length. So index 10 in normal mode becomes 11 % 8 = 3 in fast mode, which waits 9 s.
		return useFastIntervals ? fastIntervals : normalIntervals;
	}

	@Override
	final void execute() {
		try {
			// 若无登录用户，推迟下次执行
			if (SessionManager.getLoginUser() == null) {
				this.advance();
			} else {
				// 检测后台通知
				NotifyCheckCallback callback = new NotifyCheckCallback(this, this.context);
				ApiClient.getWithSharedClient(context, "http://service.example/api/notify/check", new RequestParams(), callback);

				// ActivityStack 非空时使用快速间隔
				if (ActivityStack.getStackSize() > 0) {
					// The flag is set before advance, so the next delay already comes from the
					// chosen table.
					useFastIntervals = true;
				} else {
					useFastIntervals = false;
				}
				this.advance(); // 重复执行
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.advance();
		}
	}
}
