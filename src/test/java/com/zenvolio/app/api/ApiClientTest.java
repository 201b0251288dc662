/*
 * Fires 100 requests at once through ApiClient's shared client, spread over five hosts, and checks
 * that every one reports success. The counters are atomic because handler callbacks may run off
 * the test thread. onFinish counts every request, success or failure, so the wait ends even when
 * some fail, and the assertion then shows how many succeeded.
 */
package com.zenvolio.app.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenvolio.app.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private static final String[] HOSTS = {"http://app-server.example", "http://api.example", "http://app.example",
            "http://service.example", "https://app-api.example"};

    /**
     * Requests that run at once on the shared client, as the home screen's do, each get their own answer
     * (sharing one HttpContext, a request once took another's released connection: "Connection has been shut down").
     */
    @Test
    public void concurrentRequestsAllSucceed() {
        Context context = RuntimeEnvironment.getApplication();
        // ok counts only successful responses; done counts finished requests of any outcome.
        AtomicInteger ok = new AtomicInteger(), done = new AtomicInteger();
        for (int n = 0; n < 100; n++) {
            // n % 5 cycles through the five hosts, 20 requests each.
            ApiClient.getWithSharedClient(context, HOSTS[n % 5] + "/api/app/config", null, new ApiResponseHandler(context) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.success()) ok.incrementAndGet();
                }

                @Override
                public void onFailure(String message, Throwable e) {
                }

                @Override
                public void onFinish() {
                    done.incrementAndGet();
                }
            });
        }
        // Blocks until all 100 have finished, so ok is final when it is checked.
        TestUtil.waitFor(() -> done.get() == 100);
        assertEquals(100, ok.get());
    }
}
