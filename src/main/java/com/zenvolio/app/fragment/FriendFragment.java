/*
 * Shows the logged-in user's friends and a badge counting unread friend requests, inside an
 * XScrollView whose pull refresh and load more are switched off. refreshData redraws both from
 * local storage through Friend and FriendRequest. On its first call only, it also asks FriendApi
 * for fresh friend and request lists, passing callbacks that hold this fragment. A FriendReceiver,
 * registered in onCreateView for the friend and friend request actions and unregistered in
 * onDestroy, repeats those network loads when either broadcast arrives. Tapping a row opens that
 * friend's user detail, and tapping the new-friend item opens the request list.
 */
package com.zenvolio.app.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.adapter.FriendListAdapter;
import com.zenvolio.app.api.FriendApi;
import com.zenvolio.app.navigation.CountFormatter;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.orm.Friend;
import com.zenvolio.app.orm.FriendRequest;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.app.widget.XScrollViewListener;
import com.zenvolio.app.widget.XScrollView;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;

import java.util.List;

public class FriendFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XScrollViewListener {

	TextView titleView = null;
	View friendListLayout = null;
	XScrollView scrollView;
	ListView friendList;
	FriendListAdapter friendAdapter = null;
	TextView newFriendBadge = null;
	View newFriendButton = null;
    boolean firstLoad = true;

	@Override
	public final void refreshData() {
		if (loginUser == null)
			ViewUtil.showToast(context, R.string.unlogin_error);
		else {
			refreshRequestIndicator();
			refreshFriendList();
		}
        // The network loads run on the first call even when no user is logged in. Clearing
        // firstLoad afterwards means later calls only redraw from local data, and the receiver
        // drives further fetches.
        if (firstLoad)
        {
            loadFriends();
            loadFriendRequests();
            firstLoad = false;
        }
	}

	protected final void loadFriends()
	{
	    FriendApi.loadFriendList(context, new FriendListCallback(this,context));
	}
    protected final void loadFriendRequests()
    {
        FriendApi.loadRequestList(context, new FriendRequestListCallback(this,context));
    }
	
	public final void refreshFriendList()
	{
	    // Clearing first makes each call rebuild the rows instead of appending duplicates. A null
	    // or empty local list leaves the adapter empty.
	    friendAdapter.clear();
	    // first from local
	    List<Friend> localFriends = Friend.getFriends(context);
        if (localFriends != null && localFriends.size() > 0)
        {
            for (Friend f : localFriends)
            {
                friendAdapter.addFriend(f);
            }
        }
        
        friendAdapter.notifyDataSetChanged();
        // The ListView is nested in the scroll view's content, so its height is recomputed after
        // the rows change.
        ViewUtil.fixListViewHeight(friendList);
	}
	
	public final void refreshRequestIndicator()
	{
	    // Any count above zero shows the badge with CountFormatter's text. Zero hides the badge
	    // entirely.
	    int reqCount = FriendRequest.countUnread(context);
        if (reqCount > 0)
        {
            newFriendBadge.setVisibility(View.VISIBLE);
            newFriendBadge.setText(CountFormatter.formatCount(reqCount));
        }
        else
        {
            newFriendBadge.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Pull refresh and load more are disabled on the scroll view in onCreateView, so these
	 * listener methods have nothing to do.
	 */
	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_new_friend:
			Navigator.openFriendRequestList(context,true);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.fragment_friend, container,
				false);

		
		// 注册接收器
        AppBroadcasts.registerActions(context, friendReceiver, "com.zenvolio.receiver.friend", "com.zenvolio.receiver.friend_request");
        
		titleView = (TextView) contentView.findViewById(R.id.actionbar_title);
		titleView.setText(ResourceUtil.getString(context, R.string.home_friend));

		// The list layout is inflated on its own and handed to the scroll view through
		// addContentView. This is why friend_list is looked up in friendListLayout and not in
		// contentView.
		friendListLayout = View.inflate(context, R.layout.layout_friend, null);
		scrollView = (XScrollView) contentView.findViewById(R.id.scroll_view);
		scrollView.setPullRefreshEnabled(false);
		scrollView.setLoadMoreEnabled(false);
		scrollView.setScrollLoadEnabled(false);
		scrollView.setRefreshListener(this);
		scrollView.setHeaderHint(DateUtil.formatNow("H:m:s"));
		friendList = (ListView) friendListLayout.findViewById(R.id.friend_list);
		friendList.setFocusable(false);
		friendList.setFocusableInTouchMode(false);
		friendList.setOnItemClickListener(this);
		friendAdapter = new FriendListAdapter(context, friendList);
		friendList.setAdapter(this.friendAdapter);
		scrollView.addContentView(friendListLayout);

		
		newFriendButton = contentView.findViewById(R.id.item_new_friend);
		newFriendButton.setOnClickListener(this);
		newFriendBadge = (TextView) contentView.findViewById(R.id.txt_new_friend_indicate);
		// The badge starts hidden until refreshRequestIndicator finds unread requests.
		newFriendBadge.setVisibility(View.GONE);
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(friendReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Friend entity = (Friend) friendAdapter.getItem(position);
		// A null item at the clicked position is ignored.
		if (entity != null)
			Navigator.openUserDetail(context, entity.userid, null, true);
	}

	/**
	 * The receiver is built together with the fragment, so the instance registered in onCreateView
	 * is the same one unregistered in onDestroy.
	 */
	private BroadcastReceiver friendReceiver = new FriendReceiver(this);

}
