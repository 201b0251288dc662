/*
 * Builds a friend with a signature, a role, a 60-pixel avatar and three saved photos, then opens
 * them from the friend tab. Detail data arrives later than the screen appears, so taps made before
 * it must do nothing. Once loaded, the screen must show the text fields and the send message
 * button, hide add friend, and list the photos in the order they were saved.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.entity.PhotoEntity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {
    @Test
    public void showsTheUserTheirPhotosInOrderAndTheFriendButtons() {
        TestUtil.Phone me = new TestUtil.Phone("我");
        TestUtil.Phone friend = new TestUtil.Phone("有照片的人");
        // The update sets signature, role and avatar in one call, and the avatar file id comes
        // from uploading a 60 by 60 PNG.
        friend.call("http://service.example/api/user/update", "sign=" + "爱拍照" + "&role=" + "文艺青年"
                + "&avatarfileid=" + friend.upload(TestUtil.png(60, 60)));
        int[] photos = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each save returns the new photo's id under data.id, and these are kept in save order
            // for the final check.
            photos[i] = friend.call("http://app.example/api/photo/save", "fileid=" + friend.upload(TestUtil.PNG))
                    .optJSONObject("data").optInt("id");
        }
        friend.befriend(me);
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);

        home.findViewById(R.id.bottom_friend).performClick();
        ListView friends = home.findViewById(R.id.friend_list);
        TestUtil.waitFor(() -> friends.getCount() == 1);
        friends.performItemClick(null, 0, 0); // the friend tab passes only the id
        ActivityController<UserDetailActivity> shown = Robolectric.buildActivity(UserDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().resume();
        UserDetailActivity detail = shown.get();
        detail.findViewById(R.id.actionbar_more).performClick(); // taps before the profile has come: nothing yet
        // An avatar tap before loading must not open anything or fail.
        detail.imgAvatar.performClick();
        shown.visible();
        // Both conditions are needed: userDetail set alone does not prove the scroll view was
        // shown.
        TestUtil.waitFor(() -> detail.userDetail != null && detail.scrollView.getVisibility() == View.VISIBLE);
        assertEquals("有照片的人", detail.txtNickname.getText().toString());
        assertEquals("爱拍照", detail.txtSign.getText().toString());
        assertEquals("文艺青年", detail.txtRole.getText().toString());
        assertEquals(View.VISIBLE, detail.btnSendMsg.getVisibility());
        assertEquals(View.GONE, detail.btnAddFriend.getVisibility());
        // The width of 60 shows the uploaded avatar was decoded into the view.
        TestUtil.waitFor(() -> detail.imgAvatar.getDrawable().getIntrinsicWidth() == 60);
        TestUtil.waitFor(() -> detail.gridAdapter.getCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Comparing ids by position shows the grid keeps the order the photos were saved in.
            assertEquals(photos[i], ((PhotoEntity) detail.gridAdapter.getItem(i)).id);
        }
    }
}
