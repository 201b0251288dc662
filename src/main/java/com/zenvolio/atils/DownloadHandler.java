/*
 * Receives one APK download's callbacks and mirrors each stage (start, throttled progress,
 * success, failure) into a single notification keyed by notifyId and titled with tag. On success
 * the notification carries an install intent. With autoInstall the installer is also launched
 * directly.
 */
package com.zenvolio.atils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenvolio.util.DateUtil;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.Date;

import org.apache.http.Header;

final class DownloadHandler extends FileAsyncHttpResponseHandler {

	final Context context;
	final String tag;
	final int notifyId;
	final String url;
	final boolean autoInstall;

	/**
	 * Null until the first progress callback, so the first update is always shown.
	 */
	private Date lastNotifyTime = null;

	DownloadHandler(File targetFile, Context context, String tag, int notifyId, String url, boolean autoInstall) {
		super(targetFile);
		this.context = context;
		this.tag = tag;
		this.notifyId = notifyId;
		this.url = url;
		this.autoInstall = autoInstall;
	}

	@Override
	public final void onProgress(int downloadSize, int totalSize) {
		super.onProgress(downloadSize, totalSize);
		// 每秒最多更新一次通知
		Date now = DateUtil.getNow();
		// Allows at most one update per second: after an update at t=400 ms, callbacks before
		// t=1400 ms are skipped.
		if (lastNotifyTime == null || DateUtil.addSeconds(lastNotifyTime, 1).getTime() <= now.getTime()) {
			lastNotifyTime = DateUtil.getNow();
			// Long arithmetic keeps downloadSize * 100 from overflowing int, e.g. 5242880 of
			// 10485760 bytes shows 50%. A total of 0 or less shows no percentage.
			NotificationUtil.showNotification(context, tag, "正在下载 " + (totalSize > 0 ? downloadSize * 100L / totalSize + "% " : "") + "...", null, notifyId, false);
		}
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, File localFile) {
		if (localFile.exists()) {
			Intent intent = ApkUtil.createInstallIntent(context, localFile, false);
			NotificationUtil.showNotification(context, tag, "下载成功！点击这里安装", intent, notifyId, false);
			if (autoInstall) {
				// The intent carries FLAG_ACTIVITY_NEW_TASK, so it can be started from a
				// non-activity context.
				context.startActivity(intent);
			}
		} else {
			NotificationUtil.showNotification(context, tag, "下载失败，文件无法保存！", null, notifyId, false);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable t, File localFile) {
		Log.e("ApkAtil", "下载出错：" + url, t);
		NotificationUtil.showNotification(context, tag, "下载失败，可能网络中断或者异常，请稍后重试。", null, notifyId, false);
	}

	@Override
	public final void onStart() {
		super.onStart();
		NotificationUtil.showNotification(context, tag, "准备下载...", null, notifyId, false);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
	}
}
