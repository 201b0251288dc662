/*
 * Forwards friend and friend request broadcasts to FriendFragment, which then re-fetches the
 * friend list or the request list from the network. The two checks are independent ifs, so each
 * action starts only its own load.
 */
package com.zenvolio.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class FriendReceiver extends BroadcastReceiver {
    final FriendFragment fragment;

    FriendReceiver(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals("com.zenvolio.receiver.friend"))
        {
            Log.d("FriendFragment", "FriendFragment Friend Reciever notify!");
            fragment.loadFriends();
        }
        if (action.equals("com.zenvolio.receiver.friend_request"))
        {
            Log.d("FriendFragment", "FriendFragment friendrequest Reciever notify!");
            fragment.loadFriendRequests();
        }
    }
}
