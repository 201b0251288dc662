/*
 * Fills the post screen's title and content, presses submit and reads back the latest toast, to
 * check each local refusal in turn. It also checks that no progress dialog appears and that the
 * screen stays open.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The post's checks: a title (at most 40, a Chinese character counting 2) and content, or nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostChecksTest {
    /**
     * Each test method gets a new instance, so each one starts with a fresh post screen.
     */
    final ForumPostActivity post = Robolectric.buildActivity(ForumPostActivity.class).setup().get();

    /**
     * Returns the latest toast text; if this submit shows no toast, the previous text comes back
     * unchanged.
     */
    String submit(String title, String content) {
        TestUtil.type(post, R.id.edit_title, title);
        TestUtil.type(post, R.id.edit_content, content);
        post.findViewById(R.id.actionbar_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void titleAndContentAreRequiredAndTheTitleIsShort() {
        assertEquals("标题不能为空", submit("", "内容"));
        // Twenty-one Chinese characters count as 42, which is over the limit of 40.
        assertEquals("标题太长了", submit("一二三四五六七八九十一二三四五六七八九十一", "内容"));
        // Twenty characters count as exactly 40, which is allowed, so here the empty content is
        // what gets refused.
        assertEquals("内容不能为空", submit("一二三四五六七八九十一二三四五六七八九十", ""));
        assertNull(ShadowDialog.getLatestDialog()); // no 正在发布... : nothing was sent
        assertFalse(post.isFinishing());
    }
}
