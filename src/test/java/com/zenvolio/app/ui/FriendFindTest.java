package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendFindTest {
    @Test
    public void findsPeopleByNicknameFromTheRequestMenu() {
        String nickname = "寻人" + System.nanoTime() % 1000000;
        TestUtil.Phone other = new TestUtil.Phone(nickname);
        TestUtil.Phone me = new TestUtil.Phone("我");
        HomeActivity home = TestUtil.login(me.email, TestUtil.PASSWORD);
        FriendFindActivity find = FriendSteps.openFind(home);

        TestUtil.type(find, R.id.search_input, nickname.substring(2));
        find.findViewById(R.id.search_button).performClick();
        ListView list = find.findViewById(R.id.find_list);
        TestUtil.waitFor(() -> list.getCount() == 1);
        assertEquals(nickname, FriendSteps.text(list.getAdapter().getView(0, null, list), R.id.txt_nickname));
        list.performItemClick(null, 0, 0);
        assertEquals(other.userid, TestUtil.next(UserDetailActivity.class).userId);

        find.findViewById(R.id.search_clear).performClick();
        assertEquals(0, list.getCount());
        assertEquals("", find.searchInput.getText().toString());
    }
}
