/*
 * Handles app update actions: a forum indicator timestamp, starting the download of a new version,
 * and the remote version check. checkVersion sends a request whose VersionCheckCallback decides on
 * an update, and startDownload acts on it. The download either hands the link to a browser or
 * saves the APK under the app directory.
 */
package com.zenvolio.app.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvolio.app.AppConfig;
import com.zenvolio.app.AppContext;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.atils.ApkUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.HashUtils;
import com.zenvolio.util.StringUtils;

import java.io.File;

public final class AppUpdater {
	public static void saveForumIndicatorTime() {
		// Stores the current time in the shared app_config store under forum_new_indicator_time.
		AppConfig.getAppConfig().putDate("forum_new_indicator_time", DateUtil.getNow());
	}

	// downType 2 opens the link in a browser; any other value downloads the APK into the app directory
	static void startDownload(Context context, String url, int downType) {
		if (downType == 2) {
			if (StringUtils.isEmpty(url)) {
				ViewUtil.showToast(context, "The link is not found!");
			} else {
				try {
					// prefer the stock browser, fall back to any handler of the link
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					context.startActivity(intent);
				} catch (Exception e) {
					// Without a direct handler, any app that accepts the link is tried, and if
					// that also fails, a dialog shows the URL so the user can enter it by hand.
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						context.startActivity(intent);
					} catch (Exception e2) {
						ViewUtil.showDialog(context, "无法调用浏览器下载", "请打开浏览器，输入下面网址下载：" + url);
					}
				}
			}
		} else {
			// The file name is the MD5 hash of the URL, so the same link always maps to the same
			// APK path.
			String path = AppContext.getInstance().getDirPath("app") + "/" + HashUtils.hash(url, "MD5") + ".apk";
			ApkUtil.download(context, url, new File(path), "下载最新版本", true);
		}
	}

	public static void checkVersion(Context context, boolean showResult) {
		String url = "http://app-server.example/api/app/version";
		// The same context serves as the handler's context and as the caller context later used
		// for toasts, dialogs and downloads.
		ApiClient.getWithSharedClient(context, url, null, new VersionCheckCallback(context, showResult, context));
	}
}
