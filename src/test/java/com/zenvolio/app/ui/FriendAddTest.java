/*
 * Finds another user by nickname search, opens their detail and sends a greeting without typing
 * anything. It then checks the receiver's request count and request list. The hint shown in the
 * empty box is the message that gets sent.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendAddTest {
    @Test
    public void greetsAFoundUserWithTheDefaultMessage() {
        // A suffix below a million keeps the nickname unique enough for the search to return
        // exactly one hit.
        String nickname = "被问候" + System.nanoTime() % 1000000;
        TestUtil.Phone other = new TestUtil.Phone(nickname);
        TestUtil.Phone me = new TestUtil.Phone("问候者");
        me.completeProfile();
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        FriendFindActivity find = FriendSteps.openFind(home);
        TestUtil.type(find, R.id.search_input, nickname);
        find.findViewById(R.id.search_button).performClick();
        ListView list = find.findViewById(R.id.find_list);
        TestUtil.waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        UserDetailActivity detail = TestUtil.next(UserDetailActivity.class);
        detail.findViewById(R.id.btn_add_friend).performClick();

        FriendAddActivity add = TestUtil.next(FriendAddActivity.class);
        // The default greeting is built from the sender's nickname.
        assertEquals("Hi，我是问候者", add.contentEdit.getHint().toString());
        add.findViewById(R.id.actionbar_submit).performClick();
        TestUtil.waitFor(add::isFinishing);
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        // The receiver's pending request count is 1 after the send.
        assertEquals(1, other.call("http://app.example/api/notify/check", "").optJSONObject("data").optInt("requestnum"));
        // The first request in the list is taken as this one; the receiver was just created, so it
        // has only this request.
        JSONObject request = other.call("http://app-server.example/api/friend/reqlist", "")
                .optJSONObject("data").optJSONArray("list").optJSONObject(0);
        assertEquals("Hi，我是问候者", request.optString("content"));
        assertEquals(me.userid, request.optJSONObject("user").optInt("userid"));
    }
}
