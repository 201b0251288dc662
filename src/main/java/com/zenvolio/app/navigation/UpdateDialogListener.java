/*
 * Dialog click listener that starts downloading the offered version, using the caller context held
 * by the VersionCheckCallback; every button wired to it starts the download, since onClick ignores
 * which one was pressed.
 */
package com.zenvolio.app.navigation;

import android.content.DialogInterface;

import com.zenvolio.app.entity.VersionEntity;

final class UpdateDialogListener
	implements DialogInterface.OnClickListener
{
	final VersionEntity entity;
	final VersionCheckCallback owner;

	UpdateDialogListener(VersionCheckCallback callback, VersionEntity entity)
	{
		this.owner = callback;
		this.entity = entity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		AppUpdater.startDownload(owner.callerContext, entity.fileurl, entity.downtype);
	}
}
