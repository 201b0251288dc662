/*
 * Follows an avatar change from the profile screen. The test picks a gallery image, feeds it to
 * the crop step, writes the crop result where the crop intent asks, and returns it. It then waits
 * until the upload sets the user's avatar URL and the image cache holds the exact cropped bytes,
 * and logs in again to see the URL kept.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.CacheUtil;
import com.zenvolio.honey.R;
import com.zenvolio.util.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    @Test
    public void pickedAndCroppedAvatarIsUploadedSavedAndShown() throws Exception {
        String email = TestUtil.uniqueEmail("avatar");
        TestUtil.createUser(email, "换头像");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.profile_box).performClick();
        ProfileActivity profile = TestUtil.next(ProfileActivity.class);

        profile.findViewById(R.id.avatar_box).performClick();
        // Item 0 of the chooser dialog is the gallery pick, as the ACTION_PICK check below
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = TestUtil.image(profile, "picked.jpg"); // the image in the gallery
        // Simulates the gallery returning the picked file; the app answers by starting a crop on
        // that same URI.
        shadowOf(profile).receiveResult(pick, ProfileActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = started();
        assertEquals(Uri.fromFile(picked), crop.getData());
        byte[] cropped = TestUtil.png(20, 20); // the crop app writes its result where it was asked to
        // Writes the cropped bytes to the file named in the crop intent's EXTRA_OUTPUT; a crop app
        // fills that file itself.
        Files.write(new File(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).toPath(), cropped);
        // The result carries no data intent, so the app has to read the crop from the output file.
        shadowOf(profile).receiveResult(crop, ProfileActivity.RESULT_OK, null);

        TestUtil.waitFor(() -> !SessionManager.getLoginUser().getAvatarUrl().isEmpty());
        String url = SessionManager.getLoginUser().getAvatarUrl();
        // The cache key is "img_" plus the MD5 of the avatar URL; the upload and the cache write
        // finish at different times, so the test waits for each one separately.
        TestUtil.waitFor(() -> CacheUtil.loadBytes(profile, "img_" + HashUtils.hash(url, "MD5")) != null);
        // A byte-for-byte match shows that the cache holds the uploaded crop rather than the
        // picked original.
        assertArrayEquals(cropped, CacheUtil.loadBytes(profile, "img_" + HashUtils.hash(url, "MD5")));

        // Clearing the session user forces the next login to load the profile from the server
        // instead of reusing local state.
        SessionManager.setLoginUser(null);
        TestUtil.login(email, TestUtil.PASSWORD);
        assertEquals(url, SessionManager.getLoginUser().getAvatarUrl());
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
