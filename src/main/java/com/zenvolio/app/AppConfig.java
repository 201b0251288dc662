/*
 * Keeps the app's preference stores and the configuration sent by the server, and supplies the
 * share text built from it. The stores are opened once, when the class is first used, with the
 * context from AppContext.getInstance(), so that instance must already be set by then. saveConfig
 * updates an in-memory cache and writes the entity as JSON. getConfig fills the cache from that
 * JSON on its first read after startup. getShareText reads through getConfig and falls back to a
 * string resource.
 */
package com.zenvolio.app;

import android.content.Context;

import com.zenvolio.app.entity.ConfigEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.PrefsHelper;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;

public final class AppConfig
{
	private static Context context = null;
	private static PrefsHelper appConfig = null;
	private static PrefsHelper versionConfig = null;
	private static PrefsHelper serverConfig = null;
	private static ConfigEntity configEntity = null;

	static
	{
		context = AppContext.getInstance();
		serverConfig = new PrefsHelper(context, "server_config");
		appConfig = new PrefsHelper(context, "app_config");
		// The store name includes the current version code, so after an upgrade this opens a
		// different, initially empty store.
		versionConfig = new PrefsHelper(context, "version_config_" + DeviceInfo.getVersionCode(context));
	}

	public static PrefsHelper getVersionConfig()
	{
		return versionConfig;
	}

	public static void saveConfig(ConfigEntity entity)
	{
		try
		{
			// The cache is set before serializing, so even if the JSON write fails, getConfig
			// still returns this entity for the rest of the process.
			configEntity = entity;
			serverConfig.putString("CONFIG_FROM_SERVER", JsonUtil.toJson(entity));
			return;
		}
		catch (Exception e)
		{
			AppLogger.error(e);
			e.printStackTrace();
		}
	}

	public static PrefsHelper getAppConfig()
	{
		return appConfig;
	}

	public static ConfigEntity getConfig()
	{
		try
		{
			// Once the cache is non-null it is never re-read from storage; while nothing is saved,
			// every call re-reads the store.
			if (configEntity == null)
			{
				String str = serverConfig.getString("CONFIG_FROM_SERVER", null);
				if (!StringUtils.isEmpty(str))
					configEntity = JsonUtil.fromJson(str, ConfigEntity.class);
			}
		}
		catch (Exception e)
		{
			AppLogger.error(e);
			e.printStackTrace();
		}
		return configEntity;
	}

	public static String getShareText()
	{
		String str = "";
		try
		{
			ConfigEntity entity = getConfig();
			// The server template wins only when present and non-empty; if anything throws, the
			// empty string is returned.
			if ((entity == null) || (StringUtils.isEmpty(entity.sharetpl)))
				str = ResourceUtil.getString(context, R.string.share_content);
			else
				str = entity.sharetpl;
		}
		catch (Exception e)
		{
			AppLogger.error(e);
			e.printStackTrace();
		}
		return str;
	}
}
