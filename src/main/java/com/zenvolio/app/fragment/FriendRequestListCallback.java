/*
 * Handles the friend request list response: a successful, non-empty list is saved through
 * FriendRequest.saveList, and every onSuccess call refreshes the fragment's request indicator; a
 * transport failure is only logged.
 */
package com.zenvolio.app.fragment;

import android.content.Context;

import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.FriendRequestListEntity;
import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.app.orm.FriendRequest;

final class FriendRequestListCallback extends ApiResponseHandler {
    final FriendFragment fragment;

    FriendRequestListCallback(FriendFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.success()) {
            FriendRequestListEntity entity = apiResponse.getDataObject(FriendRequestListEntity.class);
            // Nothing is saved when the entity, its list, or the list's items are missing.
            if (entity != null && entity.list != null && entity.list.size() > 0) {
                FriendRequest.saveList(fragment.context, entity);
            }
        }

        // Runs outside the success check, so the indicator is refreshed even when this response
        // saved nothing.
        fragment.refreshRequestIndicator();
    }

    @Override
    public final void onFailure(String error, Throwable throwable) {
        AppLogger.error("InitTask", throwable);
    }


}
