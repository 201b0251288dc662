/*
 * Robolectric checks that PrefsHelper returns the caller's default for unstored keys, that
 * NotificationUtil keeps each notification's own tap intent and vibrates for the given time, and
 * that DownloadHandler and ApkUtil.download report through notification text without starting an
 * activity. The static helpers read posted notifications back by id from the shadow notification
 * manager.
 */
package com.zenvolio.atils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.ui.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowNotificationManager notices() {
        // The shadow records every notification posted through the real manager, so tests can look
        // them up by id.
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static String shown(int id) {
        Notification notification = notices().getNotification(id);
        // Gives null when nothing is posted under that id, so a missing notification fails the
        // equality check instead of throwing.
        return notification == null ? null : shadowOf(notification).getContentText().toString();
    }

    @Test
    public void prefsAnswerTheCallersDefaultForKeysNeverStored() {
        PrefsHelper prefs = new PrefsHelper(context(), "defaults");
        Date since = new Date(1000000L);
        // Nothing is written first, so each typed getter must hand back exactly the default it was
        // given.
        assertEquals(7, prefs.getInt("count", 7));
        assertEquals("无", prefs.getString("name", "无"));
        assertEquals(since, prefs.getDate("since", since));
    }

    @Test
    public void notificationsKeepTheirOwnExtrasAndVibrateForTheAskedTime() {
        for (int id = 1; id <= 2; id++) {
            Intent open = new Intent(context(), MessageActivity.class).putExtra("userid", id);
            // Both notifications are posted before either is checked, so the second post has had
            // its chance to overwrite the first one's extras.
            NotificationUtil.showNotification(context(), "消息" + id, "你好", open, id, false);
        }
        for (int id = 1; id <= 2; id++) {
            // getSavedIntent is Robolectric's record of the Intent the PendingIntent was built
            // from.
            Intent tapped = shadowOf(notices().getNotification(id).contentIntent).getSavedIntent();
            // The fallback 0 never matches, since ids start at 1, so a lost extra fails.
            assertEquals(id, tapped.getIntExtra("userid", 0));
        }

        NotificationUtil.vibrate(context(), 200);
        // The shadow vibrator keeps the duration of the last vibrate call.
        assertEquals(200, shadowOf((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void downloadShowsTheShareOfLargeOrUnsizedFilesAndInstallsOnlyWhenAsked() {
        File apk = new File(context().getFilesDir(), "app.apk");
        // 30,000,000 of 40,000,000 bytes is 75%; 30,000,000 × 100 is 3,000,000,000, beyond the int
        // range, so the sizes test large totals.
        new DownloadHandler(apk, context(), "下载", 7, "app.apk", false).onProgress(30000000, 40000000);
        assertEquals("正在下载 75% ...", shown(7));
        // A total of -1 marks an unknown size, and the expected text then carries no percentage.
        new DownloadHandler(apk, context(), "下载", 8, "app.apk", false).onProgress(4096, -1);
        assertEquals("正在下载 ...", shown(8));

        ApkUtil.download(context(), "http://app.example/files/app-1.1.apk", apk, "下载", false);
        // Polls until some notification shows the success text, since the download finishes off
        // the test thread.
        TestUtil.waitFor(() -> notices().getAllNotifications().stream()
                .anyMatch(n -> "下载成功！点击这里安装".equals(shadowOf(n).getContentText().toString())));
        // No activity may have been started, which with false as the last argument means no
        // installer was opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
