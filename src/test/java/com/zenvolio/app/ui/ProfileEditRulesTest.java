/*
 * Puts a login user straight into SessionManager. For each edit type it opens the profile edit
 * screen, enters a bad value and reads the toast shown on submit. A valid username brings a
 * confirmation dialog instead. Once the session user has a username, the username screen closes
 * itself on open and shows a toast.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each edit type's check on the edit screen refuses a bad value before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditRulesTest {
    @Test
    public void eachEditTypeChecksItsValue() {
        LoginUserEntity user = new LoginUserEntity();
        user.nickname = "规则";
        user.email = "rules@test.example";
        SessionManager.setLoginUser(user);

        // Each type is paired with a value that just breaks its rule: a blank value, 5 characters,
        // 4 letters, an address with no dot after the @, and 10 digits. Type 7 is refused whatever
        // the value.
        assertEquals("昵称不能为空", submit(1, " "));
        assertEquals("密码长度必须6个字符以上", submit(2, "12345"));
        assertEquals("用户名不合法", submit(3, "abcd"));
        assertEquals("邮箱不正确", submit(4, "rules@test"));
        assertEquals("手机号不正确", submit(5, "2380013800"));
        assertEquals("不支持此项修改", submit(7, "x"));

        // a valid username is only sent after the user confirms it can never change again
        submit(3, "abcde");
        assertEquals("用户名一经设置后，不允许再修改。确定保存？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // once set, the username screen refuses to open
        user.username = "abcde";
        // The user is stored again with the username set, so the next screen opened reads it.
        SessionManager.setLoginUser(user);
        ProfileEditActivity closed = open(3);
        assertTrue(closed.isFinishing());
        assertEquals("您已经设置用户名，不可以再修改", ShadowToast.getTextOfLatestToast());
    }

    private static String submit(int type, String value) {
        // Cleared first, so the returned text can only come from this submit, and null means no
        // toast was shown.
        ShadowToast.reset();
        ProfileEditActivity edit = open(type);
        TestUtil.type(edit, R.id.edit_content, value);
        edit.findViewById(R.id.actionbar_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static ProfileEditActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class).putExtra("type", type);
        // The intent carries the type extra and the screen goes through setup, so the screen's
        // open-time checks have run before it is returned.
        return Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
    }
}
