/*
 * Opens every activity the manifest declares, one after another, for a logged-in user. It first
 * creates a forum article and an uploaded photo owned by another user. One intent carrying every
 * extra the screens read is then built for each activity, and the test pauses after each launch so
 * that early network answers are handled. Any exception during setup fails the test.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.widget.ImageViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Every activity the manifest declares opens for a logged-in user, with the extras the app gives it. */
@RunWith(RobolectricTestRunner.class)
public class DeclaredActivitiesTest {
    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        String email = TestUtil.uniqueEmail("decl");
        TestUtil.createUser(email, "声明者");
        TestUtil.Phone other = new TestUtil.Phone("别人");
        // The new article's id supplies the artid extra for the forum screens.
        int artid = other.call("http://api.example/api/forum/artsave", "title=t&content=c").optJSONObject("data").optInt("artid");
        // Uploads the PNG first, then saves it as a photo; the returned URL serves as every image
        // extra.
        String image = other.call("http://app.example/api/photo/save", "fileid=" + other.upload(TestUtil.PNG))
                .optJSONObject("data").optString("url");
        TestUtil.login(email, TestUtil.PASSWORD);
        // GET_ACTIVITIES fills in the activities array from the manifest's declarations.
        ActivityInfo[] declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Guards against a short or empty list, which would let the loop pass without opening
        // anything.
        assertTrue(declared.length > 40);
        for (ActivityInfo info : declared) {
            // The same extras go to every screen; each screen reads only the ones it needs.
            Intent intent = new Intent().setClassName(info.packageName, info.name)
                    .putExtra("userid", other.userid).putExtra("artid", artid).putExtra("type", 1)
                    .putExtra("refertype", 1).putExtra("referid", other.userid).putExtra("refercontent", "别人")
                    .putExtra("title", "标题").putExtra("url", "http://app.example/api/page/terms")
                    .putExtra("thumburl", image).putExtra("imgurl", image)
                    .putExtra("list", new ArrayList<>(Arrays.asList(new ImageViewItem(image, image))));
            // asSubclass throws if a declared name is not an Activity; setup runs the activity
            // from create through resume.
            Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            long end = System.currentTimeMillis() + 400; // its first answers from the stand-in arrive
            TestUtil.waitFor(() -> System.currentTimeMillis() > end);
        }
    }
}
