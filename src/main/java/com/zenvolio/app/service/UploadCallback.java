/*
 * Reports the outcome of one upload as a broadcast on UploadService.ACTION_NAME, limited to this
 * app's package. Each broadcast carries the upload id, the caller's params string and a status: 1
 * on success with the response, 2 on failure through the service, and 3 on cancel. UploadReceiver
 * maps these statuses back to its callbacks.
 */
package com.zenvolio.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;

final class UploadCallback extends ApiResponseHandler {
	
	private final UploadService service;
	private final String uploadId;
	private final String params;
	
	UploadCallback(UploadService service, Context context, String uploadId, String params) {
		super(context);
		this.service = service;
		this.uploadId = uploadId;
		this.params = params;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		Intent intent = new Intent(UploadService.ACTION_NAME);
		intent.setAction(UploadService.ACTION_NAME);
		intent.setPackage(service.getPackageName());
		Bundle b = new Bundle();
		b.putString("upload_id", uploadId);
		b.putInt("status", 1);
		b.putString("params", params);
		// The response goes into the Bundle as a Serializable so that UploadReceiver can cast it
		// back.
		b.putSerializable("response", response);
		intent.putExtras(b);
		service.sendBroadcast(intent);
	}

	@Override
	public final void onFailure(String message, Throwable e) {
		// The throwable is wrapped in a new Exception because sendFailureBroadcast takes an
		// Exception.
		service.sendFailureBroadcast(uploadId, message, new Exception(e), params);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
	}

	@Override
	public final void onCancel() {
		Intent intent = new Intent(UploadService.ACTION_NAME);
		intent.setAction(UploadService.ACTION_NAME);
		intent.setPackage(service.getPackageName());
		intent.putExtra("upload_id", uploadId);
		intent.putExtra("status", 3);
		intent.putExtra("params", params);
		service.sendBroadcast(intent);
	}
}
