/*
 * Builds the chat tab view, fills it from the stored summaries through refreshData, and reloads it
 * on each broadcast of the message action. A tap opens the conversation with that user. A long
 * press keeps the summary in selectedSummary and asks for confirmation, and onConfirmed later
 * deletes it from both the store and the list. The receiver registered in onCreateView is
 * unregistered in onDestroy.
 */
package com.zenvolio.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.adapter.ChatListAdapter;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.orm.Summary;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.app.widget.TipsView;
import com.zenvolio.atils.ResourceUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

import java.util.List;

/**
 * Chat tab. It lists the stored conversations (t_summary), newest first with their unread counts,
 * and reloads them when a message broadcast arrives.
 */
public class ChatFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	TextView titleView = null;
	ListView chatList = null;
	ChatListAdapter chatAdapter = null;
	TipsView tipsView = null;

	/**
	 * 长按选中、等待确认删除的会话
	 */
	Summary selectedSummary = null;

	@Override
	public final void refreshData() {
		// Cleared first so repeated shows don't duplicate rows.
		chatAdapter.clear();
		List<Summary> summaries = Summary.listRecent(context);
		if (summaries != null && summaries.size() > 0) {
			tipsView.hide();
			for (Summary summary : summaries) {
				chatAdapter.add(summary);
			}
		} else {
			tipsView.showMessage("暂无消息");
		}
	}

	/**
	 * 删除会话：只删除会话摘要，聊天记录保留
	 */
	final void onConfirmed() {
		// selectedSummary is set by the long press and may be null if the item lookup returned
		// null. Clearing it afterwards means a second confirm does nothing.
		if (selectedSummary != null) {
			// Deleted from storage before it leaves the adapter, so the row disappears only after
			// the store call has returned.
			selectedSummary.delete(context);
			chatAdapter.remove(selectedSummary);
			selectedSummary = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		contentView = inflater.inflate(R.layout.fragment_chat, container,
				false);

		// 注册接收器
		AppBroadcasts.registerActions(context, chatReceiver, "com.zenvolio.receiver.message");

		titleView = (TextView) contentView.findViewById(R.id.actionbar_title);
		titleView.setText(ResourceUtil.getString(context, R.string.title_message));

		chatList = (ListView) contentView.findViewById(R.id.list_chat);
		chatList.setOnItemClickListener(this);
		chatList.setOnItemLongClickListener(this);
		chatAdapter = new ChatListAdapter(context, chatList);
		chatList.setAdapter(chatAdapter);

		tipsView = (TipsView) contentView.findViewById(R.id.xtips);
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreateView; the receiver is a field, so the same instance
		// gets unregistered.
		context.unregisterReceiver(chatReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Summary summary = (Summary) chatAdapter.getItem(position);
		if (summary != null)
			Navigator.openMessage(context, summary.userid, null, true);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedSummary = (Summary) chatAdapter.getItem(position);
		ViewUtil.showDialog(context, "删除会话", "确定删除该会话吗？", new ChatDialogConfirmListener(this));
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * Reloads the list when the service has stored new messages.
	 */
	private BroadcastReceiver chatReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on every broadcast of the message action and rebuilds the whole list.
			refreshData();
		}
	};
}
