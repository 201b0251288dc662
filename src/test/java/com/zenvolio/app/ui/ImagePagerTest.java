/*
 * Saves two profile photos, 30 and 40 pixels wide, then opens the second one from the profile's
 * photo grid and checks the pager. Its indicator reads position over count, and both pages load
 * their images. Moving to the first page updates the indicator. The lock menu item locks the pager
 * and switches its title.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.widget.ImageViewPager;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerTest {
    @Test
    public void profilePhotosOpenInThePagerWhichLocks() {
        TestUtil.Phone me = new TestUtil.Phone("看图者");
        for (int width : new int[] {30, 40}) {
            // Each width gives a distinct image, so the pages' loaded drawables can be told apart
            // by width alone.
            me.call("http://app.example/api/photo/save", "fileid=" + me.upload(TestUtil.png(width, 20)));
        }
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.profile_box).performClick();
        ProfileActivity profile = TestUtil.next(ProfileActivity.class);
        TestUtil.waitFor(() -> profile.photoAdapter.getCount() == 3); // two photos and the upload tile
        // Grid position 1 is the second of the two photos, which is why the indicator starts at
        // 2/2.
        profile.photoGrid.performItemClick(profile.photoGrid.getChildAt(1), 1, 1);

        ImagePagerActivity pager = TestUtil.next(ImagePagerActivity.class);
        TextView indicator = pager.findViewById(R.id.view_indicator);
        assertEquals("2/2", indicator.getText().toString());
        Set<Integer> widths = new TreeSet<>();
        // The set is rebuilt on each poll, with 0 for any page whose image has not loaded. The
        // wait ends once the pager's pages show exactly the widths 30 and 40.
        TestUtil.waitFor(() -> {
            widths.clear();
            for (int i = 0; i < pager.viewPager.getChildCount(); i++) {
                ImageView page = (ImageView) pager.viewPager.getChildAt(i);
                widths.add(page.getDrawable() == null ? 0 : page.getDrawable().getIntrinsicWidth());
            }
            return widths.equals(Set.of(30, 40));
        });
        pager.viewPager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());

        Menu menu = shadowOf(pager).getOptionsMenu();
        assertEquals("锁定", menu.findItem(R.id.menu_lock).getTitle().toString());
        // Performs the lock item through the options menu that Robolectric keeps for the activity,
        // in place of a user tap.
        menu.performIdentifierAction(R.id.menu_lock, 0);
        assertTrue(((ImageViewPager) pager.viewPager).isLocked());
        assertEquals("解锁", menu.findItem(R.id.menu_lock).getTitle().toString());
    }
}
