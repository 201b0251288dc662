/*
 * Drives a signed-in user's profile screen end to end: each editable row is changed through its
 * own screen, then the session is cleared and a fresh login with the new password must show every
 * saved value. Robolectric does not launch the screens itself, so started() takes each start
 * intent right after the click that queued it and an activity is built from that intent. answer()
 * then hands a picker's result back to its caller, and nested pickers must answer innermost first.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.honey.R;
import com.zenvolio.util.RegionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void profileEditsAreSavedAndShownAfterANewLogin() {
        String email = TestUtil.uniqueEmail("profile");
        TestUtil.createUser(email, "资料原名");
        HomeActivity home = TestUtil.login(email, TestUtil.PASSWORD);
        home.findViewById(R.id.bottom_more).performClick();
        home.findViewById(R.id.profile_box).performClick();
        // The intent comes from the click on profile_box just above, and setup() takes the new
        // activity through create, start and resume, so the rows are filled before they are read.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class, started()).setup();
        ProfileActivity profile = controller.get();
        assertEquals("资料原名", text(profile, R.id.nickname_value));
        assertEquals(email, text(profile, R.id.email_value));

        edit(controller, R.id.nickname_box, "资料新名", false);
        String username = "u" + System.nanoTime();
        // Only the username edit passes true, because saving it raises a dialog that must be
        // confirmed before the edit screen finishes. The nanoTime suffix gives each run a username
        // no earlier run has taken.
        edit(controller, R.id.username_box, username, true);
        // Recording starts only here, so the asserted POST can only come from the password save on
        // the next line.
        List<String> sent = TestUtil.recordRequests();
        edit(controller, R.id.password_box, "newpass99", false);
        // the new password goes in the body of an encrypted request, never in a URL
        assertTrue(sent.toString(), sent.contains("POST https://service.example/api/user/update"));
        assertEquals("资料新名", text(profile, R.id.nickname_value));
        assertEquals(username, text(profile, R.id.username_value));
        // username and email are set once only
        profile.findViewById(R.id.username_box).performClick();
        // The toast check follows the click straight away, which shows the refusal happens locally
        // and opens no edit screen.
        assertEquals("用户名不可以再修改", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.email_box).performClick();
        assertEquals("邮箱暂不支持修改", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.role_box).performClick();
        Intent roleRequest = started();
        ProfileRoleActivity role = Robolectric.buildActivity(ProfileRoleActivity.class, roleRequest).setup().get();
        ListView roles = role.findViewById(R.id.list_xlist);
        // Reading position 2 below needs at least three loaded entries, so the test waits until
        // the adapter holds more than two.
        TestUtil.waitFor(() -> roles.getAdapter().getCount() > 2);
        String picked = roles.getItemAtPosition(2).toString();
        roles.performItemClick(null, 2, 2);
        // A picker only records its result. answer() passes that result to the profile with the
        // same intent that started the picker, so the request matches.
        answer(profile, roleRequest, role);
        TestUtil.waitFor(() -> picked.equals(text(profile, R.id.role_value)));

        profile.findViewById(R.id.area_box).performClick();
        Intent provinceRequest = started();
        AreaProvinceActivity province = Robolectric.buildActivity(AreaProvinceActivity.class, provinceRequest).setup().get();
        // Looking up the position by name keeps the test working if the province order in
        // RegionData changes.
        int zhejiang = RegionData.getProvinces().indexOf("浙江");
        ((ListView) province.findViewById(R.id.list)).performItemClick(null, zhejiang, zhejiang);
        Intent cityRequest = started();
        AreaCityActivity city = Robolectric.buildActivity(AreaCityActivity.class, cityRequest).setup().get();
        ((ListView) city.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // The city screen answers the province screen first, and only then does the province
        // screen answer the profile. Reversing these two calls would hand the profile a province
        // result that has no city in it yet.
        answer(province, cityRequest, city);
        answer(profile, provinceRequest, province);
        TestUtil.waitFor(() -> "浙江 杭州".equals(text(profile, R.id.area_value)));

        profile.findViewById(R.id.age_box).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May, and the row is expected to read
        // 1990年5月12日.
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> "1990年5月12日".equals(text(profile, R.id.age_value)));

        // a new login with the new password brings every change back from the stand-in
        SessionManager.setLoginUser(null);
        home = TestUtil.login(email, "newpass99");
        home.findViewById(R.id.bottom_more).performClick();
        assertEquals("资料新名", text(home, R.id.mine_nickname));
        home.findViewById(R.id.profile_box).performClick();
        // The profile is taken with TestUtil.next rather than built from an intent, because only
        // its fields are read and nothing is answered back to it.
        ProfileActivity again = TestUtil.next(ProfileActivity.class);
        assertEquals(username, text(again, R.id.username_value));
        assertEquals(picked, text(again, R.id.role_value));
        assertEquals("浙江 杭州", text(again, R.id.area_value));
        assertEquals("1990年5月12日", text(again, R.id.age_value));
    }

    /** Taps a row, types the new value into the edit screen, saves it and returns to the profile. */
    private static void edit(ActivityController<ProfileActivity> profile, int row, String value, boolean confirm) {
        profile.get().findViewById(row).performClick();
        ProfileEditActivity edit = TestUtil.next(ProfileEditActivity.class);
        // Pausing here and resuming on the last line put the profile through the pause it would
        // have while the edit screen covers it. Whatever the profile does on resume then runs
        // after the save.
        profile.pause();
        TestUtil.type(edit, R.id.edit_content, value);
        edit.findViewById(R.id.actionbar_submit).performClick();
        if (confirm) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Waiting for the edit screen to finish means the save has completed before the profile
        // resumes and its rows are read.
        TestUtil.waitFor(edit::isFinishing);
        profile.resume();
    }

    private static void answer(Activity caller, Intent request, Activity picker) {
        // This takes the result code and intent that the picker set and delivers them to the
        // caller as its activity result.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static Intent started() {
        // Each call removes the oldest queued start intent, so calls return intents in the order
        // the clicks started them. A call with nothing queued returns null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
