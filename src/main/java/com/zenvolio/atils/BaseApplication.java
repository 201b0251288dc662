/*
 * Application subclass whose only added behaviour is getDirPath, which builds and creates a
 * per-app folder under external storage.
 */
package com.zenvolio.atils;

import android.app.Application;
import android.text.TextUtils;

import com.zenvolio.app.AppContext;

import java.io.File;

public class BaseApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Builds root/packageName/dirName, e.g. "root/com.zenvolio.app/logs" for "logs", and creates
	 * it if missing. The path is returned even if mkdirs fails, and an exception returns whatever
	 * had been built so far. When storage isn't mounted the root is "", so the path starts at "/".
	 */
	public static String getDirPath(String dirName) {
		String path = "";
		try {
			String appName = DeviceInfo.getPackageName(AppContext.getInstance());
			path = DeviceInfo.getExternalStoragePath();
			path = path + "/" + appName;
			if (!TextUtils.isEmpty(dirName)) {
				path = path + "/" + dirName;
			}
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
}
