/*
 * Handles a tap on a friend request row: for the accept button it sends that request's requestid
 * with type 1 through ApiClient.getWithSharedClient. The reply goes to an AcceptFriendCallback,
 * which updates the same adapter.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.orm.FriendRequest;
import com.zenvolio.honey.R;

public final class AcceptClickListener implements android.view.View.OnClickListener {

    final FriendRequestAdapter adapter;

    /**
     * Not final, because FriendRequestAdapter rewrites it when a recycled row is rebound. The
     * request is therefore looked up from adapter.requests at click time rather than fixed at
     * construction.
     */
    int position;

    public AcceptClickListener(FriendRequestAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        FriendRequest request = (FriendRequest) adapter.requests.get(position);
        switch (v.getId()) {
            case R.id.btn_accept:
                Context context = adapter.context;
                int requestid = request.requestid;
                AcceptFriendCallback callback = new AcceptFriendCallback(this, adapter.context, request);
                RequestParams params = new RequestParams();
                params.put("requestid", requestid);
                params.put("type", 1);
                ApiClient.getWithSharedClient(context, "http://api.example/api/friend/reqaccept", params, callback);
                break;
        }
    }
}
