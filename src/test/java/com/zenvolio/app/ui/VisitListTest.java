/*
 * Creates a user visited by 21 others, one of whom is checked by name. After login, one poll by
 * the service must light the discover badge. The visitors list then shows 20 visitors between
 * header and footer, and a load-more first tried with no network and then with it adds the 21st.
 * The visitor's row must show a time in seconds ago, and the badge must be cleared.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.service.AppService;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisitListTest {
    /** Opening one's detail is a visit: the notify check lights the discover badge and the visitors list shows who and when,
     *  and clears the badge; of 21 visitors, load-more off the network, then on it, adds the 21st. */
    @Test
    public void aVisitLightsTheDiscoverBadgeAndListsTheVisitor() throws Exception {
        String email = TestUtil.uniqueEmail("visit");
        // Only the user id is kept, because the visitors below need it as their target and the
        // login uses the email.
        int me = TestUtil.createUser(email, "被访者").userid;
        TestUtil.Phone visitor = new TestUtil.Phone("来访者");
        visitor.call("http://app.example/api/user/info", "userid=" + me);
        for (int i = 0; i < 20; i++) {
            // Twenty more visitors make 21 in all, one more than the first page shows, so
            // load-more has exactly one row to add.
            new TestUtil.Phone("来访" + i).call("http://app.example/api/user/info", "userid=" + me);
        }

        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        // Starting the service once runs the check that lights the discover badge, and without it
        // the wait below would not end.
        Robolectric.buildService(AppService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        TestUtil.waitFor(() -> home.badgeViews.get(R.id.img_discover).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.bottom_discover).performClick();
        home.findViewById(R.id.discover_visit).performClick();
        ListView list = TestUtil.next(VisitListActivity.class).findViewById(R.id.list_xlist);
        TestUtil.waitFor(() -> list.getCount() == 22); // header, 20 rows, footer
        // The footer tap is run once without network and once with it, so a failed load-more must
        // leave the list ready to load again.
        TestUtil.loadMoreOfflineThenOnline(() -> TestUtil.footer(list).performClick());
        // 23 is header, 21 visitors and footer.
        TestUtil.waitFor(() -> list.getCount() == 23);
        assertTrue(TestUtil.findUser(list, visitor.userid) > 0);
        assertTrue(NearbyListTest.sign(list, TestUtil.findUser(list, visitor.userid)).endsWith("秒前"));
        // Running the main looper's pending tasks lets the list's badge clearing take effect
        // before the badge is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(View.VISIBLE, home.badgeViews.get(R.id.img_discover).getVisibility());
    }
}
