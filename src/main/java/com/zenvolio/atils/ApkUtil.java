/*
 * Builds the system intent that opens an APK in the package installer, and starts HTTP downloads
 * whose progress and outcome DownloadHandler reports as notifications. Each download gets its own
 * client and the next counter value, starting at 1001, which the handler uses as its notification
 * id.
 */
package com.zenvolio.atils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;

import java.io.File;

public final class ApkUtil {

	private static AsyncHttpClient client = null;
	private static int requestCounter = 1000;
	/**
	 * 60 * 10 * 1000 ms = 600000 ms, i.e. ten minutes, used as both the connect and the response
	 * timeout.
	 */
	private static int timeout = 60 * 10 * 1000;
	
	// 创建安装APK的Intent
	public static Intent createInstallIntent(Context context, File file, boolean newDoc) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		return intent;
	}

	// 下载APK文件
	public static void download(Context context, String url, File localFile, String tag, boolean autoInstall) {
		requestCounter++;
		client = new AsyncHttpClient();
		client.setConnectTimeout(timeout);
		client.setResponseTimeout(timeout);
		client.setUserAgent("Sampleapp/1.0.0(Android " + DeviceInfo.getOsVersion() + ")");
		client.get(url, new DownloadHandler(localFile, context, tag, requestCounter, url, autoInstall));
	}

}
