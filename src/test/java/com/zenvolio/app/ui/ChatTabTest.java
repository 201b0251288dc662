/*
 * Drives the chat tab with two senders and the message service running. The test checks that
 * conversations are ordered by newest message and that unread counts appear per row and in the tab
 * badge. Opening a chat with a user who is no longer a friend offers a friend request. Replying to
 * the other chat moves it first and clears every unread count.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.orm.Friend;
import com.zenvolio.app.orm.Msg;
import com.zenvolio.app.orm.Summary;
import com.zenvolio.app.service.AppService;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {
    @Test
    public void newestConversationFirstWithUnreadCountsClearedWhenOpened() throws Exception {
        TestUtil.Phone me = new TestUtil.Phone("我");
        TestUtil.Phone bai = new TestUtil.Phone("小白");
        TestUtil.Phone chen = new TestUtil.Phone("小陈");
        bai.befriend(me);
        chen.befriend(me);
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        // The service started at login is run by hand; it polls for the incoming messages the list
        // depends on.
        Robolectric.buildService(AppService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);

        bai.call("http://service.example/api/msg/send", "userid=" + me.userid + "&content=一&contenttype=0");
        bai.call("http://service.example/api/msg/send", "userid=" + me.userid + "&content=二&contenttype=0");
        // Waits over a second so that 小陈's message is clearly later than 小白's two messages.
        Thread.sleep(1100);
        chen.call("http://service.example/api/msg/send", "userid=" + me.userid + "&content=三&contenttype=0");
        // 小陈 removes the friendship after sending, so the chat remains while the friend list loses
        // this user.
        chen.call("http://app-server.example/api/friend/delete", "userid=" + me.userid);

        home.findViewById(R.id.bottom_chat).performClick();
        ListView chats = home.findViewById(R.id.list_chat);
        // Waits for both effects: two conversations, and the friend list down to one.
        TestUtil.waitFor(() -> chats.getCount() == 2 && Friend.getFriends(home).size() == 1);
        assertEquals("小陈", ((Summary) chats.getItemAtPosition(0)).nickname);
        // Row 1 is 小白's chat with two unread messages.
        assertEquals("2", ((TextView) chats.getAdapter().getView(1, null, chats).findViewById(R.id.txt_new_count)).getText().toString());
        // The badge totals all unread messages: 2 from 小白 plus 1 from 小陈 gives 3.
        assertEquals("3", home.badgeViews.get(R.id.img_chat).getText().toString());

        // 小陈 is no longer a friend: the chat offers the friend request
        chats.performItemClick(null, 0, 0);
        TestUtil.next(MessageActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work on the main looper so the activity started by the button is queued
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(chen.userid, add.getIntExtra("userid", 0));

        // 小白's chat lists both sides once I answer; the reply puts it first, read
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        chats.performItemClick(null, 1, 1);
        MessageActivity chat = TestUtil.next(MessageActivity.class);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        TestUtil.type(chat, R.id.edit_message, "来了");
        chat.findViewById(R.id.btn_send).performClick();
        // Items 0 and 1 are the two received messages, so item 2 is the reply; the test waits for
        // its send to succeed.
        TestUtil.waitFor(() -> ((Msg) chat.messageAdapter.getItem(2)).sendstatus == Msg.SEND_STATUS_SUCCESS);
        assertEquals(Msg.MSG_TYPE_RECEIVE, ((Msg) chat.messageAdapter.getItem(0)).msgtype);
        assertEquals(Msg.MSG_TYPE_SEND, ((Msg) chat.messageAdapter.getItem(2)).msgtype);

        home.findViewById(R.id.bottom_chat).performClick();
        assertEquals("小白", ((Summary) chats.getItemAtPosition(0)).nickname);
        // The read chat hides its unread counter with INVISIBLE.
        assertEquals(View.INVISIBLE, chats.getAdapter().getView(0, null, chats).findViewById(R.id.txt_new_count).getVisibility());
        assertEquals(0, Summary.countUnread(home));
    }
}
