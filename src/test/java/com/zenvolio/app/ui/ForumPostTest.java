/*
 * Holds two checks on the forum post screen. The first logs in with a known last GPS fix and posts
 * an anonymous article with one picked photo. It then checks the article's place as the newest
 * tab's first row, its saved latitude and longitude, and that the uploaded file's bytes equal the
 * picked image. The second destroys the screen before any fix exists, supplies one afterwards, and
 * runs the main looper for six seconds, expecting no log lines tagged ForumPostActivity.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.entity.PhotoEntity;
import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.fragment.ForumTabsTest;
import com.zenvolio.honey.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {
    @Test
    public void postedArticleWithPhotoAndPositionTopsTheNewestList() throws Exception {
        TestUtil.Phone me = new TestUtil.Phone("发帖者");
        me.completeProfile();
        // A last known GPS location of 31.25 and 121.5 is set before login so the post screen can
        // read it; the saved article must carry the same two values.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        ListView newest = ForumTabsTest.newest(home);
        // With more than two rows, older articles are present, so landing at position 1 later
        // proves the new article went on top.
        TestUtil.waitFor(() -> newest.getCount() > 2);

        home.findViewById(R.id.btn_create).performClick();
        ForumPostActivity post = TestUtil.next(ForumPostActivity.class);
        String title = "今天" + System.nanoTime();
        TestUtil.type(post, R.id.edit_title, title);
        TestUtil.type(post, R.id.edit_content, "晴天");
        // Turns anonymous posting on; isAnonym checks it after the post.
        post.findViewById(R.id.anonym_value).performClick();
        GridView photos = post.findViewById(R.id.photo_box);
        photos.performItemClick(null, 0, 0); // the upload tile
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        // The picker is asked for at most 8 photos.
        assertEquals(8, pick.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        File photo = TestUtil.image(post, "sun.jpg");
        // No picker activity runs, so its result is fed back by hand with the chosen file's path
        // in EXTRA_RESULT.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(List.of(photo.getPath()))));
        assertEquals(2, photos.getAdapter().getCount()); // the photo, then the upload tile
        post.findViewById(R.id.actionbar_submit).performClick();
        TestUtil.waitFor(post::isFinishing);

        int at = ForumTabsTest.row(newest, title);
        assertEquals(1, at); // first row, under the pull header
        ForumBaseArticleEntity article = (ForumBaseArticleEntity) newest.getItemAtPosition(at);
        assertTrue(article.isAnonym());
        JSONObject saved = me.call("http://app.example/api/forum/artinfo", "artid=" + article.artid).optJSONObject("data");
        // The 1e-9 tolerance compares the doubles read back from JSON closely without requiring
        // bit equality.
        assertEquals(31.25, saved.optDouble("latitude"), 1e-9);
        assertEquals(121.5, saved.optDouble("longitude"), 1e-9);
        // the photo went up before the post: its file id is one of mine and holds the picked image
        int fileid = ((PhotoEntity) photos.getAdapter().getItem(0)).fileid;
        assertTrue(fileid > 0);
        // The photo save call for this fileid returns a url, whose content is downloaded and
        // compared byte for byte with the local file.
        String url = me.call("http://app.example/api/photo/save", "fileid=" + fileid).optJSONObject("data").optString("url");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(url).openStream().readAllBytes());
    }

    /** Leaving the post before any position is known stops the location requests. */
    @Test
    public void leavingBeforeAFixStopsLocating() {
        // The screen runs through its whole lifecycle to destroyed before any location is
        // available.
        Robolectric.buildActivity(ForumPostActivity.class).setup().pause().stop().destroy();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Logs are cleared after the location is set, so only what is logged during the idle
        // period counts.
        ShadowLog.clear();
        // Six seconds of main-looper time lets any pending or delayed location work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // An empty list means nothing was logged under that tag after the screen was destroyed.
        assertEquals(List.of(), ShadowLog.getLogsForTag("ForumPostActivity"));
    }
}
