/*
 * Sets a 50-by-30 avatar through the user's profile update. The test then taps the avatar on the
 * profile screen and checks that the full-image screen loads the image at its own width of 50.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTest {
    @Test
    public void avatarTapShowsTheFullImage() {
        TestUtil.Phone me = new TestUtil.Phone("头像主");
        me.call("http://service.example/api/user/update", "avatarfileid=" + me.upload(TestUtil.png(50, 30)));
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.profile_box).performClick();
        ProfileActivity profile = TestUtil.next(ProfileActivity.class);
        profile.findViewById(R.id.avatar_value).performClick();

        ImageViewActivity view = TestUtil.next(ImageViewActivity.class);
        // The image loads asynchronously, so its width is read only once a drawable is set.
        TestUtil.waitFor(() -> view.photoView.getDrawable() != null);
        assertEquals(50, view.photoView.getDrawable().getIntrinsicWidth());
    }
}
