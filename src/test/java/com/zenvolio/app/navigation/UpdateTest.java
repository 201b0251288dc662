/*
 * Walks through the update flow from the first offer to the installer. Home start shows an update
 * dialog on its own, and the version row shows a second one. Accepting the second starts a
 * download whose finished file is handed to the installer as an APK and announced in a
 * notification. The test compares dialogs by identity so it can tell the two offers apart.
 */
package com.zenvolio.app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        String email = TestUtil.uniqueEmail("update");
        TestUtil.createUser(email, "升级者");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        // home start checks quietly and offers the stand-in's version 2
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog onStart = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.1", shadowOf(onStart).getTitle().toString());

        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.version_box).performClick();
        // Compares references, so the dialog already shown at start does not count; only a new
        // dialog ends the wait.
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != onStart);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.1", shadowOf(offer).getTitle().toString());
        // The positive button starts the download; the install intent appears only once the file
        // is complete.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] install = new Intent[1];
        // A lambda cannot assign a local variable, so the intent is stored through a one-element
        // array.
        TestUtil.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file the install intent points at is opened as a zip; try-with-resources closes it
        // even if the assertion fails.
        try (ZipFile apk = new ZipFile(new File(install[0].getData().getPath()))) {
            // The archive's version.txt must carry vercode=2, which shows that the newer build was
            // downloaded.
            assertTrue(new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes()).contains("vercode=2"));
        }
        // Takes the first posted notification; if nothing was posted, get(0) throws.
        Notification done = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("下载成功！点击这里安装", shadowOf(done).getContentText().toString());
    }
}
