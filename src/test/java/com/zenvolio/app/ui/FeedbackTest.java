/*
 * Covers the feedback screen in three rounds. First it submits feedback through the form, checks
 * that it is listed, and checks the request lines that were recorded. Next it adds feedback while
 * the page is closed and checks that reopening shows it ahead of the cache. Last it pages through
 * 25 entries with a load-more that first fails offline. Each round finishes its activity, so the
 * next click on home opens a fresh one.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zenvolio.app.TestUtil;
import com.zenvolio.app.api.ApiClient;
import com.zenvolio.app.api.ApiResponse;
import com.zenvolio.app.api.ApiResponseHandler;
import com.zenvolio.app.entity.FeedbackEntity;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void submittedFeedbackIsListedAndNewerFeedbackShowsOverTheCache() {
        String email = TestUtil.uniqueEmail("feedback");
        TestUtil.Phone phone = TestUtil.createUser(email, "提意见");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        // Records each request from now on as a "METHOD url" string, the form the assertion below
        // matches.
        List<String> sent = TestUtil.recordRequests();
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.feedback_box).performClick();
        FeedbackActivity feedback = TestUtil.next(FeedbackActivity.class);
        shadowOf(feedback).setCurrentFocus(feedback.findViewById(R.id.edit_content)); // the user taps the field
        TestUtil.type(feedback, R.id.edit_content, "第一条意见");
        feedback.findViewById(R.id.btn_submit).performClick();
        ListAdapter rows = ((ListView) feedback.findViewById(R.id.feedback_list)).getAdapter();
        // The list fills only after the submit answer arrives, so the test waits for one row.
        TestUtil.waitFor(() -> rows.getCount() == 1);
        assertEquals("第一条意见", ((FeedbackEntity) rows.getItem(0)).content);
        // the logged-in requests and the feedback travel encrypted
        assertTrue(sent.toString(), sent.containsAll(List.of("POST https://app-api.example/api/feedback/fbadd",
                "POST https://app-api.example/api/feedback/fblist")));
        feedback.finish();

        // newer feedback reaches the stand-in while the page is closed; the cached page alone would miss it
        boolean[] added = new boolean[1];
        RequestParams params = new RequestParams();
        params.put("content", "第二条意见");
        // Posts the second entry directly through the client, without any screen, while the
        // feedback page is closed.
        ApiClient.request(home, "http://app-api.example/api/feedback/fbadd", params, new ApiResponseHandler(home) {
            public void onSuccess(ApiResponse response) { added[0] = response.success(); }
            public void onFailure(String message, Throwable e) { }
        });
        TestUtil.waitFor(() -> added[0]);

        // Home is still on the mine tab, so the feedback row is clickable without switching tabs
        // again.
        home.findViewById(R.id.feedback_box).performClick();
        FeedbackActivity again = TestUtil.next(FeedbackActivity.class);
        ListAdapter newer = ((ListView) again.findViewById(R.id.feedback_list)).getAdapter();
        TestUtil.waitFor(() -> newer.getCount() == 2);
        // The newest entry comes first, ahead of the first one.
        assertEquals("第二条意见", ((FeedbackEntity) newer.getItem(0)).content);
        again.finish();

        // a load-more that finds no network keeps its page: the next load-more shows it
        for (int i = 3; i <= 25; i++) {
            phone.call("https://app-api.example/api/feedback/fbadd", "content=" + i);
        }
        home.findViewById(R.id.feedback_box).performClick();
        FeedbackActivity paged = TestUtil.next(FeedbackActivity.class);
        ListAdapter pages = ((ListView) paged.findViewById(R.id.feedback_list)).getAdapter();
        // The first page holds 20 entries.
        TestUtil.waitFor(() -> pages.getCount() == 20);
        // The load-more runs offline first, which must not lose the page; the online retry then
        // brings the remaining 5.
        TestUtil.loadMoreOfflineThenOnline(paged::onLoadMore);
        TestUtil.waitFor(() -> pages.getCount() == 25);
    }
}
