/*
 * Application subclass that keeps its first created instance for static access and starts the
 * TCAgent SDK on startup.
 */
package com.zenvolio.app;

import com.zenvolio.atils.BaseApplication;
import com.tendcloud.tenddata.TCAgent;

public class AppContext extends BaseApplication
{
	private static AppContext instance = null;

	public static AppContext getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		if (instance == null)
			instance = this;
		TCAgent.init(this);
	}
}
