/*
 * Uploads an image file from a background queue. startUpload packs the upload id, file path, type
 * and params into an intent. onHandleIntent hands the file to UploadApi with an UploadCallback,
 * and the results reach UploadReceiver subclasses as broadcasts on ACTION_NAME.
 */
package com.zenvolio.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenvolio.app.api.UploadApi;

import java.io.File;

/**
 * As an IntentService, it runs these intents one at a time on a worker thread.
 */
public class UploadService extends IntentService {
	protected static final String ACTION_NAME = "com.zenvolio.action.upload";
	public UploadService() {
		super("UploadService");
	}

	public static void startUpload(Context context, String uploadId, File file,
			int type, String params) {
		Intent service = new Intent(context, UploadService.class);
		service.putExtra("upload_id", uploadId);
		service.putExtra("file", file.getAbsolutePath());
		service.putExtra("type", type);
		service.putExtra("params", params);
		context.startService(service);
	}

	/**
	 * Status 2 marks failure; the message and exception travel along as extras.
	 */
	final void sendFailureBroadcast(String uploadId, String msg, Exception e, String params) {
		Intent intent = new Intent(ACTION_NAME);
		intent.setAction(ACTION_NAME);
		intent.setPackage(getPackageName());
		intent.putExtra("upload_id", uploadId);
		intent.putExtra("status", 2);
		intent.putExtra("params", params);
		intent.putExtra("msg", msg);
		intent.putExtra("exception", e);
		sendBroadcast(intent);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		String uploadId = intent.getStringExtra("upload_id");
		String params = intent.getStringExtra("params");
		try {
			String filePath = intent.getStringExtra("file");
			int type = intent.getIntExtra("type", 0);
			UploadApi.uploadImageWithMode(true, this, new File(filePath), type, new UploadCallback(this, this, uploadId, params));
		} catch (Exception e) {
			// An exception while starting the upload is reported as failure status 2 with the
			// message "Exception". One example is a missing file path, which makes new File throw.
			sendFailureBroadcast(uploadId, "Exception", e, params);
		}
		
		Log.i("UploadService", "Done upload service!");
	}
}
