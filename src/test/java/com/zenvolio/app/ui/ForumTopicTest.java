/*
 * Checks the topic picker opened from the post screen. A topic picked from the list, or one typed
 * in, comes back into the post's topic field. With more than 20 topics, the list loads a second
 * page. Picker results are relayed by hand: returnTo waits for the picker to finish, then hands
 * its result code and intent to the post's pending request.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumTopicTest {
    static ForumTopicActivity openPicker(ForumPostActivity post) {
        post.findViewById(R.id.topic_box).performClick();
        return TestUtil.next(ForumTopicActivity.class);
    }

    /**
     * Must run after the picker finishes. It consumes the post's next started-for-result intent,
     * so each openPicker needs exactly one returnTo before the next one.
     */
    static void returnTo(ForumPostActivity post, ForumTopicActivity picker) {
        TestUtil.waitFor(picker::isFinishing);
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aListedOrTypedTopicReturnsToThePost() {
        TestUtil.Phone me = new TestUtil.Phone("话题者");
        me.completeProfile();
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        home.findViewById(R.id.btn_create).performClick();
        ForumPostActivity post = TestUtil.next(ForumPostActivity.class);
        TextView topic = post.findViewById(R.id.topic_value);

        ForumTopicActivity picker = openPicker(post);
        ListView list = picker.findViewById(R.id.list_xlist);
        int[] at = new int[1];
        // The one-element array lets the lambda keep the found position for the click below.
        TestUtil.waitFor(() -> (at[0] = TestUtil.findRow(list, "情感"::equals)) >= 0);
        list.performItemClick(null, at[0], 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        returnTo(post, picker);
        assertEquals("情感", topic.getText().toString());

        picker = openPicker(post);
        // Typed with surrounding # signs; the post shows the topic without them.
        TestUtil.type(picker, R.id.edit_topic, "#周末去哪#");
        picker.findViewById(R.id.btn_create).performClick();
        returnTo(post, picker);
        assertEquals("周末去哪", topic.getText().toString());

        // with more than 20 topics, load-more off the network, then on it, adds page 2
        int totals = me.call("http://api.example/api/forum/topiclist", "pagesize=1").optJSONObject("data").optInt("totals");
        // Adds articles with fresh topics until totals passes 20: it runs from totals through 20,
        // so totals 18 adds 3 and reaches 21. When totals is already above 20, nothing is added.
        for (int i = totals; i <= 20; i++) {
            me.call("http://api.example/api/forum/artsave", "title=t&content=c&topic=话题" + System.nanoTime());
        }
        picker = openPicker(post);
        ListView topics = picker.findViewById(R.id.list_xlist);
        TestUtil.waitFor(() -> topics.getCount() == 22); // header, 20 rows, footer
        TestUtil.loadMoreOfflineThenOnline(() -> TestUtil.footer(topics).performClick());
        TestUtil.waitFor(() -> topics.getCount() > 22);
        // page counts from 1, so 2 means exactly one more page loaded despite the offline attempt.
        assertEquals(2, picker.page);
    }
}
