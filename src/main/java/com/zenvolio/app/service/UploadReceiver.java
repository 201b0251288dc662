/*
 * Base receiver for upload results. Subclasses register it for UploadService.ACTION_NAME, and
 * onReceive turns the status extra into a call to onUploadSuccess or onUploadError. Both failure
 * and cancel reach onUploadError.
 */
package com.zenvolio.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.zenvolio.app.api.ApiResponse;

public abstract class UploadReceiver extends BroadcastReceiver {
	
	public abstract void onUploadSuccess(final String uploadId, final ApiResponse response, final String params);

	public abstract void onUploadError(final String uploadId, final String params);
	
	public final void register(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UploadService.ACTION_NAME);
		// Android 13 added the export flag; registering as not exported limits delivery to this
		// app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, intentFilter);
		}
	}
	
	public final void unregister(Context context) {
		// This must follow a register on the same context; Android throws IllegalArgumentException
		// when unregistering a receiver that is not registered.
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && UploadService.ACTION_NAME.equals(intent.getAction())) {
			// A missing status reads as 0, which matches no case, so such intents are ignored.
			int status = intent.getIntExtra("status", 0);
			String uploadId = intent.getStringExtra("upload_id");
			String params = intent.getStringExtra("params");
			
			Log.i("UploadReceiver", "upload reciever, uploadId:" + uploadId + ", status:" + status);
			
			switch (status) {
			case 1: // 成功
				ApiResponse response = (ApiResponse) intent
						.getSerializableExtra("response");
				this.onUploadSuccess(uploadId, response, params);
				break;
			case 2: // 失败
			case 3: // 取消
				intent.getStringExtra("msg");
				intent.getSerializableExtra("exception");
				this.onUploadError(uploadId, params);
				break;
			}
		}
	}
}
