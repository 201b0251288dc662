/*
 * Dialog confirmation handler that asks the server to delete ProfileActivity's selectedPhoto,
 * sending its id as the only request parameter and passing the reply to PhotoDeleteCallback.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;

final class PhotoDeleteClickListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;

    PhotoDeleteClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RequestParams params = new RequestParams();
        // selectedPhoto must already be set when the dialog is confirmed.
        params.put("id", activity.selectedPhoto.id);
        ApiClient.getWithSharedClient(activity.context, "http://app.example/api/photo/delete", params, new PhotoDeleteCallback(this, activity.context));
    }
}
