/*
 * Checks the scratch-photo screen opened from the discover tab. On first open a tip dialog
 * appears, and its negative button closes the screen. On the second open another user's photo
 * loads under a cover view, and touch events sweep the cover row by row while it is drawn onto an
 * offscreen bitmap until it hides itself. Native graphics mode makes the Canvas and Bitmap drawing
 * real. The menu's single item then reloads with the cover shown again, and tapping the panel
 * opens the shown user's detail.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FondleTest {
    /** The tip once; then another user's photo under a cover that touch scratches away; 换一张 loads another; the panel opens that user. */
    @Test
    public void scratchPhotoShowsAnotherUsersPhotoUnderTheCover() {
        // A second user, with completeProfile called, is created first so that there is someone
        // else's photo to show.
        new TestUtil.Phone("有照片的").completeProfile();
        String email = TestUtil.uniqueEmail("fondle");
        TestUtil.createUser(email, "摸一摸");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_discover).performClick();
        home.findViewById(R.id.discover_fondle).performClick();
        FondleActivity first = TestUtil.next(FondleActivity.class);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("摸摸搭需要上传照片功能才能使用，点击这里进入上传！", shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The tip's negative button closes this screen, so the next click below starts a fresh
        // FondleActivity.
        TestUtil.waitFor(first::isFinishing);

        home.findViewById(R.id.discover_fondle).performClick();
        FondleActivity fondle = TestUtil.next(FondleActivity.class);
        // Both the user and the photo drawable arrive asynchronously, so the wait covers both: a
        // user other than the logged-in one and a loaded image.
        TestUtil.waitFor(() -> fondle.user.userid != SessionManager.getUserId() && fondle.photoView.getDrawable() != null);
        assertEquals(fondle.user.nickname, ((TextView) fondle.findViewById(R.id.txt_nickname)).getText().toString());

        View cover = fondle.findViewById(R.id.rubbler);
        // The cover must be as wide as the photo for the sweep below to reach every column.
        assertEquals(fondle.photoWidth, cover.getWidth());
        // the screen draws the cover after each stroke, as the display does
        Canvas screen = new Canvas(Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888));
        long t = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Each row runs across the full width and back, with the direction flipped every 20
        // pixels, so the strokes zigzag down to the bottom edge. For example, a height of 100
        // gives rows at y 0, 20, 40, 60, 80 and 100. The cover is drawn after every row.
        for (int y = 0; y <= cover.getHeight(); y += 20) {
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, y % 40 == 0 ? 0 : cover.getWidth(), y, 0));
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, y % 40 == 0 ? cover.getWidth() : 0, y, 0));
            cover.draw(screen);
        }
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, cover.getHeight(), 0));
        // Redraws the cover on every poll until it has set itself GONE.
        TestUtil.waitFor(() -> {
            cover.draw(screen);
            return cover.getVisibility() == View.GONE;
        });

        // The more button is clicked twice; after that moreMenu's content view holds exactly one
        // item.
        fondle.findViewById(R.id.actionbar_more).performClick();
        fondle.findViewById(R.id.actionbar_more).performClick();
        ViewGroup menu = (ViewGroup) fondle.moreMenu.getContentView();
        assertEquals(1, menu.getChildCount());
        assertEquals("换一张", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        // Right after 换一张 the cover is visible again, before the next user arrives.
        assertEquals(View.VISIBLE, cover.getVisibility());
        // This wait only checks that the loaded user is not the logged-in one, not that it differs
        // from the previous photo's user.
        TestUtil.waitFor(() -> fondle.user.userid != SessionManager.getUserId());

        fondle.findViewById(R.id.view_panel).performClick();
        // The detail screen receives the shown user's id in the userid extra.
        assertEquals(fondle.user.userid, TestUtil.next(UserDetailActivity.class).getIntent().getIntExtra("userid", 0));
    }
}
