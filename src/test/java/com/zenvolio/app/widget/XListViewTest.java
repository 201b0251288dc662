/*
 * Tests XListView's pull gestures with simulated touches. pull sends a down, ten moves and an up,
 * all stamped with the same time, at a fixed x. A downward pull starts a refresh and an upward
 * pull at the bottom starts a load more. A listener counts both, and a second pull before anything
 * finishes must not raise either count.
 */
package com.zenvolio.app.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The lists' pull gestures: a pull while the refresh or load more it asks for is still running starts no second one. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    /** A finger drags the list by dy px and lets go. */
    private static void pull(XListView list, int dy) {
        long t = SystemClock.uptimeMillis();
        // A downward drag starts higher on screen, at 100, and an upward one lower, at 500. For dy
        // = 400 the finger moves from 100 through 140, 180 and so on to 500, and for dy = -400
        // from 500 to 100.
        int y = dy > 0 ? 100 : 500;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The moves cover dy in ten equal steps, so the list sees a gradual drag, not a jump.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void aSecondPullWhileLoadingStartsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        activity.setContentView(list);
        // Fifty rows are more than fit on screen, so the list has a real bottom for the upward
        // pull.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(50, "行")));
        list.setLoadMoreEnabled(true);
        int[] refreshes = new int[1];
        int[] loads = new int[1];
        list.setXListViewListener(new XListViewListener() {
            public void onRefresh() { refreshes[0]++; }
            public void onLoadMore() { loads[0]++; }
        });
        // Running the main looper lets layout and posted work finish before the first touch.
        shadowOf(Looper.getMainLooper()).idle();

        pull(list, 400);
        pull(list, 400);
        // Nothing ends the first refresh, because onRefresh only counts, so the second pull
        // arrives while it is still running and must not start another.
        assertEquals(1, refreshes[0]);

        list.setSelection(list.getCount() - 1);
        // Selecting the last row and running the looper scroll the list to its end, where an
        // upward pull asks for load more.
        shadowOf(Looper.getMainLooper()).idle();
        pull(list, -400);
        pull(list, -400);
        // As with refresh, the first load more never ends, so the second upward pull must leave
        // the count at 1.
        assertEquals(1, loads[0]);
    }
}
