/*
 * Opens About from the mine tab of a newly logged-in user and checks the page title and the
 * version label it shows.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutShowsTheAppVersion() {
        String email = TestUtil.uniqueEmail("about");
        TestUtil.createUser(email, "关于");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.about_box).performClick();
        // next() yields the activity the click started, which must be an AboutActivity.
        AboutActivity about = TestUtil.next(AboutActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.version_value)).getText().toString());
    }
}
