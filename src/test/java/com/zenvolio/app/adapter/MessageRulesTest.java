/*
 * Tests row rules of the chat adapters: MsgAdapter's send progress and error icons, its time
 * label, and ChatListAdapter's unread badge. The badge comes from Summary, which is fed by
 * messages stored through DbHelper. Rows come from getView(position, null, null), so each one is
 * freshly inflated and bound, and visibility or text is read straight from it.
 */
package com.zenvolio.app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.entity.MessageEntity;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.orm.DbHelper;
import com.zenvolio.app.orm.Msg;
import com.zenvolio.app.orm.Summary;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a bare message with fixed content; the tests only look at its type, status and time.
     */
    private static Msg msg(int msgtype, int sendstatus, String createtime) {
        Msg msg = new Msg();
        msg.msgtype = msgtype;
        msg.sendstatus = sendstatus;
        msg.createtime = createtime;
        msg.content = "hi";
        return msg;
    }

    /**
     * Formats the moment the given number of seconds ago; the long multiplier keeps seconds times
     * 1000 in long arithmetic.
     */
    private static String secondsAgo(int seconds) {
        return DateUtil.formatNow(new Date(System.currentTimeMillis() - seconds * 1000L), null);
    }

    private static int shown(MsgAdapter adapter, int position, int id) {
        return adapter.getView(position, null, null).findViewById(id).getVisibility();
    }

    @Test
    public void sendingShowsProgressUntilSentAndFailsOnErrorOrAfterThirtySeconds() {
        // A blank login user is set before MsgAdapter is built for send rows.
        SessionManager.setLoginUser(new LoginUserEntity());
        MsgAdapter adapter = new MsgAdapter(context, new ListView(context));
        adapter.addMessage(msg(Msg.MSG_TYPE_SEND, Msg.SEND_STATUS_ING, secondsAgo(0)));
        adapter.addMessage(msg(Msg.MSG_TYPE_SEND, Msg.SEND_STATUS_ING, secondsAgo(31)));
        adapter.addMessage(msg(Msg.MSG_TYPE_SEND, Msg.SEND_STATUS_SUCCESS, secondsAgo(31)));
        adapter.addMessage(msg(Msg.MSG_TYPE_SEND, Msg.SEND_STATUS_FAIL, secondsAgo(0)));
        // Expected progress and error visibility per row. Sending just now shows progress, and
        // sending for 31 seconds counts as failed. Success shows neither, even when old, and fail
        // shows the error at once.
        int[][] progressAndError = {{View.VISIBLE, View.GONE}, {View.GONE, View.VISIBLE},
                {View.GONE, View.GONE}, {View.GONE, View.VISIBLE}};
        for (int i = 0; i < 4; i++) {
            assertEquals("progress " + i, progressAndError[i][0], shown(adapter, i, R.id.pb_doing));
            assertEquals("error " + i, progressAndError[i][1], shown(adapter, i, R.id.img_error));
        }
    }

    @Test
    public void timeIsHiddenWithinSixtySecondsOfThePreviousMessage() {
        MsgAdapter adapter = new MsgAdapter(context, new ListView(context));
        adapter.setSummary(new Summary());
        // Gaps from the previous message are 30 s (hidden), 70 s (shown) and 59 s (hidden); the
        // first message has no predecessor and shows its time.
        String[] times = {"2024-05-01 10:00:00", "2024-05-01 10:00:30", "2024-05-01 10:01:40", "2024-05-01 10:02:39"};
        for (String time : times) {
            adapter.addMessage(msg(Msg.MSG_TYPE_RECEIVE, Msg.SEND_STATUS_NONE, time));
        }
        int[] expected = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 4; i++) {
            assertEquals("time " + i, expected[i], shown(adapter, i, R.id.txt_time));
        }
    }

    @Test
    public void unreadCountsAddUpPerConversationAndShowNFromNine() {
        DbHelper db = new DbHelper(context);
        // Nine unread messages from one sender at seconds 0 to 8, plus one from another sender,
        // make 10 unread across conversations.
        for (int i = 0; i < 9; i++) {
            Msg.saveFromEntity(db, received(7, "小白", "2024-05-01 10:00:0" + i));
        }
        Msg.saveFromEntity(db, received(8, "小陈", "2024-05-01 11:00:00"));
        db.close();
        assertEquals(10, Summary.countUnread(context));

        ChatListAdapter adapter = new ChatListAdapter(context, null);
        for (Summary summary : Summary.listRecent(context)) {
            adapter.add(summary);
        }
        // The conversation with the latest message comes first: the sender with one message shows
        // "1", while the one with nine shows "N" rather than a number.
        assertEquals("1", ((TextView) adapter.getView(0, null, null).findViewById(R.id.txt_new_count)).getText().toString());
        assertEquals("N", ((TextView) adapter.getView(1, null, null).findViewById(R.id.txt_new_count)).getText().toString());
    }

    private static MessageEntity received(int userid, String nickname, String createtime) {
        MessageEntity entity = new MessageEntity();
        entity.user = new BaseUserEntity();
        entity.user.userid = userid;
        entity.user.nickname = nickname;
        entity.senduserid = userid;
        entity.content = "hi";
        entity.createtime = createtime;
        return entity;
    }
}
