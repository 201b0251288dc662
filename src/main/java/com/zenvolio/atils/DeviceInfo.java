/*
 * Gathers device, app-package, network and storage facts for the rest of the app. Most facts are
 * cached in static fields after the first successful lookup, so later calls skip the system
 * services. A context passed to any lookup is remembered by resolveContext, so later calls may
 * pass null. getUniqueId picks an identifier by trying several system sources in turn, falling
 * back to a random UUID kept in a file. Failures are printed and leave the cached default in
 * place, so callers get a blank or zero value rather than an exception.
 */
package com.zenvolio.atils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zenvolio.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class DeviceInfo {
	
	/**
	 * First non-null context seen by resolveContext; it is never replaced, and it stands in
	 * whenever a caller passes null.
	 */
	private static Context appContext = null;

	/**
	 * Each cached string uses "" to mean not yet looked up, so a lookup that comes back empty is
	 * retried on the next call.
	 */
	private static String uniqueId = "";
	private static String model = "";
	
	private static String androidId = "";
	private static String imei = "";
	private static String subscriberId = "";
	private static String macAddress = "";
	private static String bluetoothAddress = "";
	
	/**
	 * Unlike the other caches, null marks unread here; it is set once the INSTALLATION file has
	 * been read.
	 */
	private static String installationId = null;
	
	private static String osVersion = "";
	private static int sdkInt = 0;
	
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	
	/**
	 * Shared by getPackageName, getVersionName and getVersionCode, so after one success the
	 * package manager isn't queried again by any of them.
	 */
	private static PackageInfo packageInfo = null;
	private static ApplicationInfo applicationInfo = null;
	private static String packageName = "";
	private static String versionName = "";
	private static int versionCode = 0;
	
	/**
	 * -1 means unread; getChannelId's first call replaces it with 0 or more, so a failed read is
	 * not retried.
	 */
	private static int channelId = -1;
	
	public static int getProtocolVersion() {
		return 1;
	}

	/**
	 * Width and height are filled together from the same display metrics, so whichever getter runs
	 * first caches both. Returns 0 while no context is known.
	 */
	public static int getScreenWidth(Context context) {
		try {
			if (screenWidth > 0) {
				return screenWidth;
			}
			Context ctx = resolveContext(context);
			if (ctx == null) {
				return 0;
			}
			if (screenWidth <= 0) {
				DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
				screenWidth = dm.widthPixels;
				screenHeight = dm.heightPixels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		try {
			if (screenHeight > 0) {
				return screenHeight;
			}
			Context ctx = resolveContext(context);
			if (screenWidth <= 0) {
				DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
				screenWidth = dm.widthPixels;
				screenHeight = dm.heightPixels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenHeight;
	}

	public static String getOsVersion() {
		if (!StringUtils.isEmpty(osVersion)) {
			return osVersion;
		}
		osVersion = android.os.Build.VERSION.RELEASE;
		return osVersion;
	}

	public static int getSdkInt() {
		if (sdkInt > 0) {
			return sdkInt;
		}
		sdkInt = android.os.Build.VERSION.SDK_INT;
		return sdkInt;
	}

	/**
	 * Spaces become underscores, e.g. "Pixel 4 XL" gives "Pixel_4_XL".
	 */
	public static String getModel() {
		try {
			if (!StringUtils.isEmpty(model)) {
				return model;
			}
			model = android.os.Build.MODEL.replaceAll(" ", "_");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Tries the Android ID, IMEI, IMSI, Wi-Fi MAC, installation UUID and Bluetooth address in that
	 * order, and caches the first non-empty one. The installation id is created on demand, so it
	 * normally ends the chain, and Bluetooth is reached only when that file can't be written or
	 * read.
	 */
	public static String getUniqueId(Context context) {
		try {
			if (!StringUtils.isEmpty(uniqueId)) {
				return uniqueId;
			}
			Context ctx = resolveContext(context);
			
			uniqueId = getAndroidId(ctx);
			if (!StringUtils.isEmpty(uniqueId)) {
				return uniqueId;
			}
			uniqueId = getImei(ctx);
			if (!StringUtils.isEmpty(uniqueId)) {
				return uniqueId;
			}
			uniqueId = getImsi(ctx);
			if (!StringUtils.isEmpty(uniqueId)) {
				return uniqueId;
			}
			uniqueId = getMacAddress(ctx);
			if (!StringUtils.isEmpty(uniqueId)) {
				return uniqueId;
			}
			uniqueId = getInstallationId(ctx);
			if (!StringUtils.isEmpty(uniqueId)) {
				return uniqueId;
			}
			uniqueId = getBluetoothAddress(ctx);
			if (!StringUtils.isEmpty(uniqueId)) {
				return uniqueId;
			}
			return uniqueId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uniqueId;
	}

	public static String getPackageName(Context context) {
		try {
			String result = packageName;
			if (result != null && result.length() > 0) {
				return result;
			}
			Context ctx = resolveContext(context);
			if (packageInfo == null) {
				packageInfo = ctx.getPackageManager().getPackageInfo(
						ctx.getPackageName(), 0);
			}
			result = packageInfo.packageName;
			packageName = result;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

	public static String getVersionName(Context context) {
		try {
			String result = versionName;
			if (!StringUtils.isEmpty(result)) {
				return result;
			}
			Context ctx = resolveContext(context);
			if (packageInfo == null) {
				packageInfo = ctx.getPackageManager().getPackageInfo(
						ctx.getPackageName(), 0);
			}
			result = packageInfo.versionName;
			versionName = result;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * A cached 0 counts as unset, so it triggers a new lookup.
	 */
	public static int getVersionCode(Context context) {
		try {
			int result = versionCode;
			if (result > 0) {
				return result;
			}
			Context ctx = resolveContext(context);
			if (packageInfo == null) {
				packageInfo = ctx.getPackageManager().getPackageInfo(
						ctx.getPackageName(), 0);
			}
			result = packageInfo.versionCode;
			versionCode = result;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns "" when external storage isn't mounted; getDirPath and getStorageRoot build on that.
	 */
	public static String getExternalStoragePath(){
		if(isExternalStorageMounted()) {
			File file = Environment.getExternalStorageDirectory();
			if(file != null) {
				return file.getAbsolutePath();
			}
		}
		return "";
	}
	
	/**
	 * Reads the CHANNEL_ID meta-data entry, e.g. 12 gives 12. A missing entry becomes the text
	 * "null", which Integer.valueOf rejects. Missing meta-data makes data null, so data.get
	 * throws. Both cases end in the catch and leave the channel at 0.
	 */
	public static int getChannelId(Context context) {
		try {
			if (channelId >= 0) {
				return channelId;
			}
			Bundle data = getMetaData(context);
			String strChanelId = "" + data.get("CHANNEL_ID");
			if (strChanelId != null && strChanelId.length() > 0) {
				channelId = Integer.valueOf(strChanelId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (channelId < 0) {
			channelId = 0;
		}
		return channelId;
	}

	public static String getVersionWithChannel(Context context) {
		String versionName = DeviceInfo.getVersionName(context);
		int channel = DeviceInfo.getChannelId(context);
		if (channel > 0) {
			versionName = versionName + "." + channel;
		}
		return versionName;
	}

	//是否有网络连接
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		try {
			ConnectivityManager conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			// A connection still being set up already counts as available.
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** return value = 1: wifi
	 *  2: cmnet
	 *  3: other mobile APN
	 *  0: no network, unknown type or mobile without APN info
	 */
	public static int getNetworkType(Context context) {
		int result = 0;
		try {

			ConnectivityManager conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			if (netInfo != null) {
				int type = netInfo.getType();
				if (type == ConnectivityManager.TYPE_MOBILE) {

					String extraInfo = netInfo.getExtraInfo();

					// A mobile network with no extra info keeps 0. The APN is lower-cased before
					// comparing, so "CMNET" also gives 2.
					if (!StringUtils.isEmpty(extraInfo)) {
						if (extraInfo.toLowerCase().equals("cmnet")) {
							result = 2;
						} else {
							result = 3;
						}
					}
				} else if (type == ConnectivityManager.TYPE_WIFI) {
					result = 1;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Tries external storage first, then the internal files dir, then the cache dir; returns "" if
	 * none gives a path.
	 */
	public static String getStorageRoot(Context context) {
		String rootDir = "";
		if (isExternalStorageMounted()) {
			rootDir = getExternalStoragePath();
		}
		if (StringUtils.isEmpty(rootDir)) {
			File externalDir = context.getFilesDir();
			if (externalDir != null) {
				rootDir = externalDir.getAbsolutePath();
			}
		}
		if (StringUtils.isEmpty(rootDir)) {
			File externalDir = context.getFilesDir();
			if (externalDir != null) {
				rootDir = externalDir.getAbsolutePath();
			}
		}
		if (StringUtils.isEmpty(rootDir)) {
			File cacheDir = context.getCacheDir();
			if (cacheDir != null) {
				rootDir = cacheDir.getAbsolutePath();
			}
		}
		if (StringUtils.isEmpty(rootDir)) {
			File sdcard = new File("file://sdcard");
			if (sdcard.exists()) {
				rootDir = sdcard.getAbsolutePath();
			}
		}
		String subDir = null;
		if (!StringUtils.isEmpty(rootDir)) {
			if (!StringUtils.isEmpty(subDir)) {
				rootDir = rootDir + "/" + subDir;
			}
		}
		return rootDir;
	}

	/**
	 * Stores the first non-null context and substitutes it for later null arguments. A non-null
	 * argument is always returned as is. With both null it returns null, and the caller's next
	 * dereference throws into its catch block.
	 */
	private static Context resolveContext(Context context) {
		if (appContext == null && context != null) {
			appContext = context;
		} else if (appContext != null && context == null) {
			context = appContext;
		}
		return context;
	}

	private static String getAndroidId(Context context) {
		try {
			String result = androidId;
			if (!StringUtils.isEmpty(result)) {
				return result;
			}
			Context ctx = resolveContext(context);
			result = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			// One fixed ANDROID_ID value is treated as absent, so getUniqueId moves on to the next
			// source.
			if (result != null
					&& result.equalsIgnoreCase("9774d56d682e549c")) {
				result = "";
			}
			androidId = result;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return androidId;
	}

	private static String getImei(Context context) {
		String result = imei;
		try {
			if (!StringUtils.isEmpty(result)) {
				return result;
			}
			Context ctx = resolveContext(context);
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception from the telephony service, such as a missing permission, is caught,
			// and the previous cached value is returned.
			result = tm.getDeviceId();
			imei = result;
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	private static String getImsi(Context context) {
		String result = subscriberId;
		try {
			if (!StringUtils.isEmpty(result)) {
				return result;
			}
			Context ctx = resolveContext(context);
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			result = tm.getSubscriberId();
			subscriberId = result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String getMacAddress(Context context) {
		String result = macAddress;
		try {
			if (!StringUtils.isEmpty(result)) {
				return result;
			}
			Context ctx = resolveContext(context);
			WifiManager wifi = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);

			WifiInfo info = wifi.getConnectionInfo();
			result = info.getMacAddress();
			macAddress = result;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String getBluetoothAddress(Context context) {
		String result = bluetoothAddress;
		try {
			if (!StringUtils.isEmpty(result)) {
				return result;
			}
			// Called only to record the context; the Bluetooth adapter doesn't use one. A null
			// adapter throws into the catch and returns the cached value.
			resolveContext(context);

			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			result = adapter.getAddress();
			bluetoothAddress = result;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Synchronized so two threads can't both create the file. The first call writes a random UUID
	 * to files/INSTALLATION if the file is absent, then reads the file back. The id therefore
	 * lasts across launches until the app's data is cleared.
	 */
	private synchronized static String getInstallationId(Context context) {
		String id = "";
		try {
			Context ctx = resolveContext(context);
			if (installationId == null) {
				File installation = new File(ctx.getFilesDir(), "INSTALLATION");
				try {
					if (!installation.exists()) {
						FileOutputStream out = new FileOutputStream(
								installation);
						String installId = UUID.randomUUID().toString();
						out.write(installId.getBytes());
						out.close();
					}
					RandomAccessFile f = new RandomAccessFile(installation, "r");
					// Reads the whole file, so the id is exactly its contents, e.g. 36 characters
					// for a UUID string.
					byte[] bytes = new byte[(int) f.length()];
					f.readFully(bytes);
					f.close();
					installationId = new String(bytes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			id = installationId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Returns null if the lookup fails or the app declares no meta-data; applicationInfo is cached
	 * after the first success.
	 */
	private static Bundle getMetaData(Context context) {
		Bundle data = null;
		try {
			Context ctx = resolveContext(context);
			if (applicationInfo == null) {
				applicationInfo = ctx
						.getPackageManager()
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);
			}
			data = applicationInfo.metaData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
