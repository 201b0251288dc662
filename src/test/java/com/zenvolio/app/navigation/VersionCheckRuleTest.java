/*
 * Feeds VersionCheckCallback three made-up answers directly, with no server involved, and counts
 * the dialogs it shows. Only one dialog is allowed, titled with the newer version's name.
 */
package com.zenvolio.app.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenvolio.app.api.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Only a version code above the installed one (1) is offered. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckRuleTest {
    @Test
    public void onlyANewerVersionIsOffered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses vercodes 0, 1 and 2 against an installed code of 1: 0 is older, 1 is equal, and
        // only 2 is newer.
        for (int vercode = 0; vercode <= 2; vercode++) {
            ApiResponse response = new ApiResponse();
            // Builds the JSON by hand; for vercode 2 the string is
            // {"vercode":2,"vername":"v2","updatetype":1}.
            response.data = "{\"vercode\":" + vercode + ",\"vername\":\"v" + vercode + "\",\"updatetype\":1}";
            // A new callback is built for each answer, so a dialog cannot be suppressed by state
            // left over from an earlier call.
            new VersionCheckCallback(activity, true, activity).onSuccess(response);
        }
        // Counts every dialog shown in the test, so one for vercode 0 or 1 would raise the count
        // above 1.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertEquals("发现新版本v2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
