/*
 * Handles the friend list response: on success the stored friends are replaced with the parsed
 * list and the fragment redraws its friend list, while a failure is only logged under the InitTask
 * tag.
 */
package com.zenvolio.app.fragment;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.FriendListEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.orm.Friend;

final class FriendListCallback extends ApiResponseHandler {
    final FriendFragment fragment;

    FriendListCallback(FriendFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        // A null response or a failed result leaves the stored friends and the view unchanged.
        if (apiResponse != null && apiResponse.success()) {

            FriendListEntity entity = apiResponse.getDataObject(FriendListEntity.class);
            Friend.replaceAll(fragment.context, entity);
            fragment.refreshFriendList();
        }
    }

    @Override
    public final void onFailure(String error, Throwable throwable) {
        AppLogger.error("InitTask", throwable);
    }


}
