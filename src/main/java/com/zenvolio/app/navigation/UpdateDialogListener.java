package com.zenvolio.app.navigation;

import android.content.DialogInterface;

import com.zenvolio.app.entity.VersionEntity;

final class UpdateDialogListener
	implements android.content.DialogInterface.OnClickListener
{
	final VersionEntity entity;
	final VersionCheckCallback owner;

	UpdateDialogListener(VersionCheckCallback versioncheckcallback, VersionEntity versionentity)
	{
		this.owner = versioncheckcallback;
		this.entity = versionentity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		AppUpdater.startDownload(owner.context2, entity.fileurl, entity.downtype);
	}
}
