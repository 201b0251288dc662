/*
 * Walks one chat opened from a friend's detail. It composes text with emojis, sends it and reads
 * it back on the friend's side. A send fails after the friendship is removed and succeeds when
 * tapped again once they are friends. Finally the chat is cleared. The Msg objects taken from the
 * adapter are polled directly, so their sendstatus changes are seen without re-reading the list.
 * The steps build on each other: the failed message is item 1 because the first stays at 0, and
 * both end up stored locally.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.orm.Msg;
import com.zenvolio.honey.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageSendTest {
    @Test
    public void sendsWithEmojiThenAFailedMessageIsResent() {
        TestUtil.Phone me = new TestUtil.Phone("发送者");
        TestUtil.Phone friend = new TestUtil.Phone("收信人");
        friend.befriend(me);
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);

        // friend tab → the friend → 发消息
        home.findViewById(R.id.bottom_friend).performClick();
        ListView friends = home.findViewById(R.id.friend_list);
        TestUtil.waitFor(() -> friends.getCount() == 1);
        friends.performItemClick(null, 0, 0);
        TestUtil.next(UserDetailActivity.class).findViewById(R.id.btn_send_msg).performClick();
        MessageActivity chat = TestUtil.next(MessageActivity.class);
        assertEquals("收信人", ((TextView) chat.findViewById(R.id.actionbar_title)).getText().toString());

        // text, two emojis of the panel, then its delete key, which takes the last one off whole
        TestUtil.type(chat, R.id.edit_message, "你好");
        // Puts the cursor after the two typed characters, so the emojis go at the end of the text.
        chat.messageInput.setSelection(2);
        chat.findViewById(R.id.btn_emoji).performClick();
        // The emoji pager fills after the panel opens, and its first child is taken as the grid of
        // the first page.
        TestUtil.waitFor(() -> ((ViewGroup) chat.findViewById(R.id.emoji_viewpager)).getChildCount() > 0);
        GridView grid = (GridView) ((ViewGroup) chat.findViewById(R.id.emoji_viewpager)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // Items 0 and 1 insert two emojis, and item 20 acts as the delete key. That leaves exactly
        // one bracketed code after the text, as the regex checks.
        grid.performItemClick(null, 20, 20);
        String content = chat.messageInput.getText().toString();
        assertTrue(content, content.matches("你好\\[[^\\]]+\\]"));

        chat.findViewById(R.id.btn_send).performClick();
        // Item 0 is the message just sent, still marked as sending right after the tap.
        Msg sent = (Msg) chat.messageAdapter.getItem(0);
        assertEquals(Msg.SEND_STATUS_ING, sent.sendstatus);
        TestUtil.waitFor(() -> sent.sendstatus == Msg.SEND_STATUS_SUCCESS);
        // Reads the message list from the friend's own phone, where the newest message comes
        // first.
        JSONObject got = friend.call("http://service.example/api/msg/list", "").optJSONObject("data");
        assertEquals(content, got.optJSONArray("list").optJSONObject(0).optString("content"));

        // no longer friends: the send fails; friends again: a tap on it resends it
        friend.call("http://app-server.example/api/friend/delete", "userid=" + me.userid);
        TestUtil.type(chat, R.id.edit_message, "还在吗");
        chat.findViewById(R.id.btn_send).performClick();
        Msg failed = (Msg) chat.messageAdapter.getItem(1);
        TestUtil.waitFor(() -> failed.isSendFailed());
        assertEquals("你们还不是好友，不能发送消息", ShadowToast.getTextOfLatestToast());
        ListView list = chat.findViewById(R.id.list_message);
        // Both rows must be laid out before row 1 is checked for its error icon.
        TestUtil.waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_error).getVisibility());

        friend.befriend(me);
        // Tapping the failed row resends it. The same Msg object becomes successful, and no new
        // message is added.
        list.performItemClick(list.getChildAt(1), 1, 1);
        TestUtil.waitFor(() -> failed.sendstatus == Msg.SEND_STATUS_SUCCESS);
        got = friend.call("http://service.example/api/msg/list", "").optJSONObject("data");
        assertEquals("还在吗", got.optJSONArray("list").optJSONObject(0).optString("content"));
        // Both messages are stored locally under the friend's id, and the clearing below must
        // bring that count to 0.
        assertEquals(2, Msg.countByUserId(chat, friend.userid));

        // 更多 → 清空聊天记录 → 确定
        chat.findViewById(R.id.btn_more).performClick();
        ((ViewGroup) chat.actionMenu.getContentView()).getChildAt(0).performClick();
        // Confirms the dialog opened by the first menu item, then runs the main looper so the
        // clearing takes effect before the counts are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, chat.messageAdapter.getCount());
        assertEquals(0, Msg.countByUserId(chat, friend.userid));
    }
}
