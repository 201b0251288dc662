/*
 * Chat screen for one partner, identified by the userid extra. onCreate resolves the partner
 * either from a JSON user extra or from stored summary and friend records, wires the views and
 * registers a broadcast receiver. onResume and every broadcast rebuild the whole conversation from
 * local storage through loadMessages. Sending stores a Msg as in progress, shows it, updates the
 * partner's Summary and then posts it, while a callback object reports back through
 * updateSendStatus, showError, onLoginExpired and refreshUi. summary is shared state: loadMessages
 * creates or loads it, and it must exist before sendMessage or clearMessages run.
 */
package com.zenvolio.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.ActivityStack;
import com.zenvolio.app.adapter.MsgAdapter;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.orm.DbHelper;
import com.zenvolio.app.orm.Friend;
import com.zenvolio.app.orm.Msg;
import com.zenvolio.app.orm.Summary;
import com.zenvolio.app.receiver.AppBroadcasts;
import com.zenvolio.app.widget.ActionMenu;
import com.zenvolio.app.widget.EmojiPanelView;
import com.zenvolio.app.widget.MenuActionListener;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.atils.NotificationUtil;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：显示与一个用户的本地消息，发送文本和表情消息
 */
public class MessageActivity extends BaseLoginActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MenuActionListener {

    ImageButton backButton = null;
    TextView titleView = null;

    ListView messageList = null;
    /**
     * Holds the rows shown in messageList. loadMessages clears and refills it, and the send
     * callbacks redraw it after changing a message's status.
     */
    MsgAdapter messageAdapter = null;

    EditText messageInput = null;
    View sendButton = null;
    View moreButton = null;
    View emojiButton = null;
    View keyboardButton = null;
    EmojiPanelView emojiPanel = null;

    /**
     * The page dots of MessagePageChangeListener. The emoji panel keeps its own dots.
     */
    ArrayList<View> dotViews = new ArrayList<View>();

    /**
     * Created on the first tap of the more button and reused for later taps.
     */
    ActionMenu actionMenu = null;

    /**
     * The partner's id, 0 when the intent has no userid extra; it keys the Msg and Summary lookups
     * and the delete in clearMessages.
     */
    int userId = 0;

    /**
     * 聊天对象，通知打开时没有传入，由userid重建
     */
    BaseUserEntity targetUser = null;

    /**
     * 对方的会话摘要，提供对方头像
     */
    Summary summary = null;

    /**
     * 正在重发的消息
     */
    Msg retryMsg = null;

    /**
     * Rebuilds the partner from the stored summary and friend list when no user was passed.
     * Only a stored friend counts as friendship 1.
     */
    private void loadTargetUser() {
        targetUser = new BaseUserEntity();
        targetUser.userid = userId;
        // Summary values are copied first, so a matching friend entry read afterwards overrides
        // nickname and avatar.
        Summary stored = Summary.findSummary(context, userId, Summary.REFERTYPE_MSG);
        if (stored != null) {
            targetUser.nickname = stored.nickname;
            targetUser.avatar = stored.avatar;
        }
        List<Friend> friends = Friend.getFriends(context);
        if (friends != null) {
            // The loop does not stop at a match, so if the list holds several entries for userId,
            // the last one wins.
            for (Friend friend : friends) {
                if (friend.userid == userId) {
                    targetUser.nickname = friend.nickname;
                    targetUser.avatar = friend.avatar;
                    targetUser.friendship = friend.friendship;
                }
            }
        }
    }

    /**
     * Reloads the conversation from t_msg and marks the partner's summary read.
     */
    private void loadMessages() {
        // Looked up again on every call, so a summary saved by sendMessage since the last load is
        // picked up.
        summary = Summary.findSummary(context, userId, Summary.REFERTYPE_MSG);
        if (summary == null) {
            // Not stored until the first message is sent.
            summary = new Summary();
            summary.userid = userId;
            summary.referid = userId;
            summary.refertype = Summary.REFERTYPE_MSG;
            summary.nickname = targetUser.nickname;
            // This avatar comes from getAvatarUrl, whereas loadTargetUser copies the raw avatar
            // field.
            summary.avatar = targetUser.getAvatarUrl();
        } else if (summary.unreadcount > 0) {
            // A stored summary is only saved when there is a count to reset, so opening an already
            // read conversation writes nothing.
            summary.unreadcount = 0;
            summary.save(context);
        }
        messageAdapter.setSummary(summary);

        // Clearing before the refill means each resume or broadcast rebuilds the list rather than
        // appending duplicate rows.
        messageAdapter.clear();
        List<Msg> msgs = Msg.listByUserId(context, userId);
        if (msgs != null) {
            for (Msg msg : msgs) {
                messageAdapter.addMessage(msg);
            }
        }
        // Runs after the refill, so the scroll counts the rows just added.
        refreshUi();
    }

    /**
     * Sends the message's content and contenttype addressed to targetUser.userid; the callback
     * receives the start, result and finish events of the request.
     */
    private void postMessage(Msg msg, ApiResponseHandler callback) {
        RequestParams params = new RequestParams();
        params.put("userid", targetUser.userid);
        params.put("content", msg.content);
        params.put("contenttype", msg.contenttype);
        ApiClient.post(context, "http://service.example/api/msg/send", params, callback);
    }

    /**
     * The message is stored and shown at once, then sent. MessageSendCallback sets its status.
     */
    private void sendMessage() {
        String content = messageInput.getText().toString();
        // An empty field returns before anything is stored or sent.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        Msg msg = new Msg();
        // userid holds the partner's id even though the login user is the sender; clearMessages
        // deletes by this column, so sent and received messages are both removed.
        msg.userid = userId;
        msg.senduserid = loginUser.userid;
        msg.receiveuserid = userId;
        msg.msgtype = Msg.MSG_TYPE_SEND;
        msg.contenttype = Msg.CONTENT_TYPE_TEXT;
        msg.content = content;
        msg.createtime = DateUtil.formatNow();
        msg.sendstatus = Msg.SEND_STATUS_ING;
        // Saved with SEND_STATUS_ING before the request, so the message is already in storage and
        // shown as pending whatever the request's outcome.
        msg.save(context);
        messageAdapter.addMessage(msg);

        // The partner's summary takes this message as its preview; for a summary that loadMessages
        // only built in memory, this save is its first.
        summary.content = content;
        summary.lasttime = msg.createtime;
        summary.save(context);

        // The field is cleared before the post, so from here on the text exists only in msg.
        messageInput.setText("");
        postMessage(msg, new MessageSendCallback(this, context, msg));
    }

    /**
     * Persists the new status and redraws the list; the send callback calls it at start, on
     * success and on failure.
     */
    final void updateSendStatus(Msg msg, int sendstatus) {
        msg.sendstatus = sendstatus;
        msg.save(context);
        messageAdapter.notifyDataSetChanged();
    }

    final void showError(String message) {
        ViewUtil.showToast(context, message);
    }

    /**
     * 登录已过期：清除登录用户，关闭所有页面并打开登录页
     */
    final void onLoginExpired() {
        // Reached from the send and resend callbacks when the response code is 2001; the session
        // is cleared, every screen on the stack is finished and the stack emptied before login
        // opens.
        SessionManager.setLoginUser(null);
        ActivityStack.finishAll();
        ActivityStack.clearStack();
        Navigator.openLogin(context);
    }

    /**
     * Scrolls to the newest message once the list has laid out.
     */
    final void refreshUi() {
        // Each call queues a new runnable, so several calls in a row simply repeat the scroll.
        messageList.post(new MessageScrollRunnable(this));
    }

    /**
     * 清空聊天记录
     */
    final void clearMessages() {
        // The helper is closed in finally, so it is released even when the delete throws; a failed
        // delete is only logged, and the list and summary are still cleared below.
        DbHelper dbHelper = null;
        try {
            dbHelper = new DbHelper(context);
            // Removes every message keyed to the partner, sent and received alike.
            dbHelper.deleteWhere(Msg.class, "userid=?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            Log.e("MessageActivity", StringUtils.getStackTrace(e));
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        messageAdapter.clear();
        // A summary not stored yet stays unstored.
        if (!summary.isNew()) {
            // A stored summary is kept with an empty preview rather than deleted.
            summary.content = "";
            summary.save(context);
        }
    }

    @Override
    public final void onMenuItemSelected(int menuId) {
        // Item 1, the only one added in onClick, opens a confirmation dialog instead of clearing
        // at once.
        switch (menuId) {
            case 1:
                ViewUtil.showDialog(context, "清空聊天记录", "确定清空与TA的聊天记录吗？", new MessageDeleteDialogListener(this));
                break;
            default:
                break;
        }
        // The menu is dismissed for every id, unknown ones included.
        actionMenu.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.btn_send:
                sendMessage();
                break;
            case R.id.btn_more:
                // Built once, anchored to the more button; its listener is this activity, so a
                // chosen item comes back through onMenuItemSelected.
                if (actionMenu == null) {
                    actionMenu = new ActionMenu(context);
                    actionMenu.setAnchor(moreButton);
                    actionMenu.setActionListener(this);
                    actionMenu.addItem(1, "清空聊天记录");
                }
                actionMenu.show();
                break;
            case R.id.btn_emoji:
            case R.id.btn_keyboard:
                // Both buttons share one action, toggling the emoji panel.
                emojiPanel.toggle();
                break;
            default:
                break;
        }
    }

    /**
     * A tap on a failed message of one's own sends it again.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Msg msg = (Msg) messageAdapter.getItem(position);
        // Received messages and messages of one's own that did not fail are ignored.
        if (msg != null && msg.msgtype == Msg.MSG_TYPE_SEND && msg.isSendFailed()) {
            // The resend callback is built without the message, so the message is passed to it
            // through this field.
            retryMsg = msg;
            // A new time, so the resent message is not taken as failed after 30 s of sending.
            retryMsg.createtime = DateUtil.formatNow();
            postMessage(retryMsg, new MessageResendCallback(this, context));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        Intent data = getIntent();
        // 0 when the intent carries no userid.
        userId = data.getIntExtra("userid", 0);
        String userJson = data.getStringExtra("user");
        // A user passed as JSON is taken as it stands; otherwise loadTargetUser rebuilds one from
        // userId.
        if (!StringUtils.isEmpty(userJson)) {
            targetUser = JsonUtil.fromJson(userJson, BaseUserEntity.class);
        } else {
            loadTargetUser();
        }

        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(targetUser.nickname);
        backButton = (ImageButton) findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);

        messageList = (ListView) findViewById(R.id.list_message);
        messageList.setOnItemClickListener(this);
        messageAdapter = new MsgAdapter(context, messageList);
        messageList.setAdapter(messageAdapter);

        messageInput = (EditText) findViewById(R.id.edit_message);
        // Text and focus changes are handed to helper listeners bound to this activity.
        messageInput.addTextChangedListener(new MessageInputWatcher(this));
        messageInput.setOnFocusChangeListener(new MessageFocusListener(this));
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        emojiButton = findViewById(R.id.btn_emoji);
        emojiButton.setOnClickListener(this);
        keyboardButton = findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(this);

        emojiPanel = (EmojiPanelView) findViewById(R.id.emoji_panel);
        // The panel is tied to messageInput, which is the field sendMessage reads.
        emojiPanel.setEditText(messageInput);
        emojiPanel.setEmojiPanelListener(new MessageSoftKeyboardListener(this));

        // 新消息广播
        AppBroadcasts.registerActions(context, receiver, "com.zenvolio.receiver.message");

        // Only friends can chat, so anyone else is offered the friend request.
        if (targetUser.friendship != 1) {
            // Shown on every create while friendship is not 1, which includes a rebuilt partner
            // with no stored friend entry.
            ViewUtil.showDialog(context, "加为好友", "你们还不是好友，加为好友后才能聊天，现在去打招呼？", new MessageFriendAddDialogListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so broadcasts stop reaching this activity once
        // it is destroyed.
        context.unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also resets the unread count each time the page comes back to the front.
        loadMessages();
        NotificationUtil.cancelNotification(context, 1);
        TCAgent.onResume(this);
    }

    /**
     * Messages the service stored while this page is open are shown at once.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the whole list from storage instead of reading the intent, so the broadcast
            // needs no payload.
            loadMessages();
        }
    };
}
