/*
 * Places three users at growing distances east of a random point and gives the device that point
 * as its last GPS location. It then checks that the nearby list puts them nearest first, each with
 * its distance band. Each user records its position by calling the nearby list with its own
 * coordinates. The second test destroys the nearby screen before any position is known. It then
 * checks that the screen writes no further logs once a position appears.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.entity.NearbyEntity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearbyListTest {
    /** The phone's position goes to the stand-in; the others with a position come nearest first, with their distance. */
    @Test
    public void nearbyListsOthersNearestFirstWithTheirDistance() {
        // The longitude falls between 100 and 120. The three users sit 0.002, 0.01 and 0.05
        // degrees east of it, all at latitude 30.
        double lon = 100 + Math.random() * 20, lat = 30;
        TestUtil.Phone far = new TestUtil.Phone("远处"), near = new TestUtil.Phone("近处"), middle = new TestUtil.Phone("中间");
        // Each user's own call with its coordinates records its position, which makes it a
        // candidate for other users' nearby lists.
        far.call("http://api.example/api/discover/nearbylist", "longitude=" + (lon + 0.05) + "&latitude=" + lat);
        near.call("http://api.example/api/discover/nearbylist", "longitude=" + (lon + 0.002) + "&latitude=" + lat);
        middle.call("http://api.example/api/discover/nearbylist", "longitude=" + (lon + 0.01) + "&latitude=" + lat);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(lon);
        here.setLatitude(lat);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadowed LocationManager returns this as the last known GPS location, so the list
        // screen can read it as the device's position.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        String email = TestUtil.uniqueEmail("nearby");
        TestUtil.createUser(email, "定位者");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_discover).performClick();
        home.findViewById(R.id.discover_nearby).performClick();
        ListView list = TestUtil.next(NearbyListActivity.class).findViewById(R.id.list_xlist);
        // Waits until the farthest user appears in the list, and takes a findUser result above 0
        // as found.
        TestUtil.waitFor(() -> TestUtil.findUser(list, far.userid) > 0);

        int n = TestUtil.findUser(list, near.userid), m = TestUtil.findUser(list, middle.userid), f = TestUtil.findUser(list, far.userid);
        // Positions must rise from the near user to the middle one to the far one.
        assertTrue(0 < n && n < m && m < f);
        // Compares each neighbouring pair of positions from 1 up to the one before the last, which
        // skips the first and last positions of the list.
        for (int i = 2; i < list.getCount() - 1; i++) {
            assertTrue(((NearbyEntity) list.getItemAtPosition(i - 1)).distance <= ((NearbyEntity) list.getItemAtPosition(i)).distance);
        }
        // Each user's distance band is read from the sign line of the row built for that user.
        assertEquals("100米以内", sign(list, n));
        assertEquals("900米以内", sign(list, m));
        assertEquals("4公里以内", sign(list, f));
    }

    /** Leaving the list before any position is known stops the location requests. */
    @Test
    public void leavingBeforeAFixStopsLocating() {
        // The screen is set up, then paused, stopped and destroyed at once, before any position is
        // known.
        Robolectric.buildActivity(NearbyListActivity.class).setup().pause().stop().destroy();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A position appears only after the screen is gone, so any location listener still
        // registered could react to it now.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        ShadowLog.clear();
        // Lets six seconds of posted main-looper work run. No log may then appear under the
        // screen's tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of(), ShadowLog.getLogsForTag("NearbyListActivity"));
    }

    /** The last line of the row the list shows at position. */
    static String sign(ListView list, int position) {
        // Builds a fresh row for that position from the adapter and returns its sign text.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt_sign)).getText().toString();
    }
}
