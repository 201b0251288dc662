/*
 * Checks that the polling service turns incoming events into stored data, notifications and home
 * badges. A friend sends a message, and a stranger both asks to add the user and opens their
 * profile, which is a visit. The message notification, id 1, must name the sender and show the
 * text, and the chat and friend badges must each read 1. The notification's saved intent then
 * opens the chat, which must show the first message and receive the next one live.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.service.AppService;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {
    @Test
    public void pollerStoresNotifiesAndBadgesWhatArrives() {
        TestUtil.Phone me = new TestUtil.Phone("收信人");
        TestUtil.Phone friend = new TestUtil.Phone("老朋友");
        TestUtil.Phone stranger = new TestUtil.Phone("陌生人");
        // Befriending before login makes the message come from a friend, and the notification
        // title shows the friend's nickname.
        friend.befriend(me);
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        // The service is built from the intent that login queued and is given one start command,
        // with flags 0 and start id 1. Without it nothing polls and the waits below time out.
        Robolectric.buildService(AppService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);

        friend.call("http://service.example/api/msg/send", "userid=" + me.userid + "&content=在吗&contenttype=0");
        stranger.call("http://app-server.example/api/friend/reqadd", "userid=" + me.userid);
        stranger.call("http://app.example/api/user/info", "userid=" + me.userid);

        ShadowNotificationManager notices = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // The wait ends only when both notification ids and the discover badge are present,
        // because the three events may arrive in any order.
        TestUtil.waitFor(() -> notices.getNotification(1) != null && notices.getNotification(2) != null
                && home.badgeViews.get(R.id.img_discover).getVisibility() == View.VISIBLE);
        Notification message = notices.getNotification(1);
        assertEquals("老朋友", message.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("在吗", message.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("1", home.badgeViews.get(R.id.img_chat).getText().toString());
        assertEquals("1", home.badgeViews.get(R.id.img_friend).getText().toString());

        // the notification opens the chat, which rebuilds the partner from userid and takes the next message live
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(message.contentIntent).getSavedIntent()).setup().get();
        assertEquals("老朋友", chat.titleView.getText().toString());
        assertEquals(1, chat.messageAdapter.getCount());
        friend.call("http://service.example/api/msg/send", "userid=" + me.userid + "&content=回我&contenttype=0");
        // A second send must reach the open chat and make the count 2 without reopening it.
        TestUtil.waitFor(() -> chat.messageAdapter.getCount() == 2);
    }
}
