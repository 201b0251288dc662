/*
 * Reports a friend from their detail menu. Choosing the other reason with no comment must be
 * refused with a toast and keep the screen open, and adding a comment must let the report go
 * through.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Test
    public void reportsAUserWithTheCommentOtherNeeds() {
        TestUtil.Phone me = new TestUtil.Phone("我");
        TestUtil.Phone friend = new TestUtil.Phone("被举报者");
        friend.befriend(me);
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        UserDetailActivity detail = FriendSteps.openOnlyFriend(home);
        FriendSteps.menu(detail, "举报用户");
        ReportActivity report = TestUtil.next(ReportActivity.class);

        report.findViewById(R.id.rb_other).performClick();
        report.findViewById(R.id.actionbar_submit).performClick();
        assertEquals("其它原因，请补充说明。", ShadowToast.getTextOfLatestToast());
        // The check is local: the screen is still open straight after the tap, and no wait is
        // needed.
        assertFalse(report.isFinishing());

        TestUtil.type(report, R.id.edit_comment, "发广告骚扰");
        report.findViewById(R.id.actionbar_submit).performClick();
        // The success toast is read only after the screen finishes, so it comes from the accepted
        // report.
        TestUtil.waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
