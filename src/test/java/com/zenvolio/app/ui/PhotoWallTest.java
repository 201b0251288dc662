/*
 * Drives the profile photo wall through the camera route. Each upload taps the upload tile and
 * picks the camera item. It answers the camera and crop requests by writing a PNG to the file each
 * one asked for, then waits for the wall to reload. With two photos saved, the test sets the first
 * as the avatar, deletes it, and checks that the last remaining photo may not be deleted.
 * MediaScanner must be registered before the first camera request. The helpers rely on each dialog
 * and started activity being the latest one recorded.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.entity.PhotoEntity;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest {
    @Test
    public void photosAreUploadedSetAsAvatarAndDeleted() throws Exception {
        // Registered under the media store's authority, so the camera request's output file
        // resolves to itself.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        String email = TestUtil.uniqueEmail("photos");
        TestUtil.createUser(email, "照片墙");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.profile_box).performClick();
        ProfileActivity profile = TestUtil.next(ProfileActivity.class);
        // A new user's wall holds only the upload tile.
        assertEquals(1, profile.photoAdapter.getCount());

        upload(profile);
        upload(profile);
        assertEquals(3, profile.photoAdapter.getCount());
        // Kept for comparison, first with the avatar and then with the new first photo after the
        // deletion.
        PhotoEntity first = (PhotoEntity) profile.photoAdapter.getItem(0);

        manage(profile, 0, 0); // 设为头像
        reloaded();
        assertEquals(first.url, SessionManager.getLoginUser().getAvatarUrl());

        manage(profile, 0, 1); // 删除照片
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion completes asynchronously, hence the wait for one photo plus the tile.
        TestUtil.waitFor(() -> profile.photoAdapter.getCount() == 2);
        assertNotEquals(first.id, ((PhotoEntity) profile.photoAdapter.getItem(0)).id);
        manage(profile, 0, 1); // the last photo may not be deleted
        assertEquals("照片太少，不允许删除了哦！", ShadowToast.getTextOfLatestToast());
        // After the refusal the wall still holds one photo and the tile.
        assertEquals(2, profile.photoAdapter.getCount());
    }

    /** Taps the upload tile, takes a photo with the camera, crops it and waits for it on the wall. */
    private static void upload(ProfileActivity profile) throws Exception {
        // The upload tile is the last item, so its position is count - 1, and the count must rise
        // by one after the upload.
        int count = profile.photoAdapter.getCount();
        profile.photoGrid.performItemClick(null, count - 1, count - 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拍照上传
        // The crop request is taken only after the camera result has been answered.
        answer(profile, started()); // the camera
        answer(profile, started()); // the crop
        reloaded();
        assertEquals(count + 1, profile.photoAdapter.getCount());
    }

    /** Waits until the wall has been loaded again from the stand-in after a save (its progress shown and closed). */
    private static void reloaded() {
        // The wait ends when the latest dialog is the loading progress dialog, already closed and
        // showing its loading message. A dialog still showing or carrying another message keeps
        // the wait going.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing()
                && "正在加载资料...".equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
    }

    /** Writes an image where the camera or crop request asked for it and answers the request. */
    private static void answer(ProfileActivity profile, Intent request) throws Exception {
        // The output Uri is a file Uri, so its path is written to directly, and the 20-by-20 PNG
        // serves as the captured or cropped image.
        Files.write(new File(request.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).toPath(), TestUtil.png(20, 20));
        // Delivers RESULT_OK with no data for that request, so the image exists only in the output
        // file.
        shadowOf(profile).receiveResult(request, ProfileActivity.RESULT_OK, null);
    }

    /** Long-presses a photo and picks an item of its menu. */
    private static void manage(ProfileActivity profile, int position, int item) {
        // Calls the grid's long-click listener directly, with no row view, for the photo at that
        // position, then clicks the chosen item of the list dialog it shows.
        profile.photoGrid.getOnItemLongClickListener().onItemLongClick(profile.photoGrid, null, position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * The system's media provider, as far as the camera request needs it: Android hands a file:// camera output
     * of an app targeting SDK 22 to the media scanner; this one answers with the same file.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * The remaining provider methods hold nothing: queries and types return null, inserts
         * return null, and deletes and updates report 0 rows.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static Intent started() {
        // Takes the next activity intent that the application has started and the test has not yet
        // consumed.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
