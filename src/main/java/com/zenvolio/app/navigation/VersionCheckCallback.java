/*
 * Handles the version check response: it compares the server's version code with the installed one
 * and either downloads at once or asks first. When showResult is set, progress, failure and
 * up-to-date messages are shown to the user. Without it, the check stays silent unless an update
 * is offered.
 */
package com.zenvolio.app.navigation;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.VersionEntity;
import com.zenvolio.atils.DeviceInfo;
import com.zenvolio.atils.ViewUtil;

final class VersionCheckCallback extends ApiResponseHandler
{
	final boolean showResult;
	final Context callerContext;

	VersionCheckCallback(Context context, boolean showResult, Context callerContext)
	{
		super(context);
		this.showResult = showResult;
		this.callerContext = callerContext;
	}

	/**
	 * Error responses from the API are ignored, even when showResult is set.
	 */
	@Override
	public final void onApiError(ApiResponse response)
	{
	}

	@Override
	public final void onFailure(String message, Throwable throwable)
	{
		if (this.showResult)
			ViewUtil.showToast(this.callerContext, "检查更新失败，请检查网络");
	}

	@Override
	public final void onFinish()
	{
		if (this.showResult)
			ViewUtil.dismissProgress();
	}

	@Override
	public final void onStart()
	{
		if (this.showResult)
			ViewUtil.showProgress(this.callerContext, "版本检测", "正在检查更新...");
	}

	@Override
	public final void onSuccess(ApiResponse response)
	{
		try
		{
			VersionEntity entity = response.getDataObject(VersionEntity.class);
			// A null entity or updatetype 0 means no update; only then is the up-to-date toast
			// shown.
			if ((entity != null) && (entity.updatetype != 0))
			{
				int versionCode = DeviceInfo.getVersionCode(this.callerContext);
				// If the server's vercode is not higher than the installed one, nothing is shown,
				// even when showResult is set.
				if (entity.vercode > versionCode)
				{
					// update types 2 and 3 start the download without asking
					if ((entity.updatetype == 2) || (entity.updatetype == 3))
						AppUpdater.startDownload(this.callerContext, entity.fileurl, entity.downtype);
					else
						ViewUtil.showDialog(this.callerContext, "发现新版本" + entity.vername, entity.vermsg,
								new UpdateDialogListener(this, entity));
				}
			}
			else if (this.showResult)
			{
				ViewUtil.showToast(this.callerContext, "您已是最新版本");
			}
		}
		catch (Throwable throwable)
		{
			throwable.printStackTrace();
		}
	}

}
