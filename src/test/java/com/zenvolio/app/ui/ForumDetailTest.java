/*
 * Exercises an article's detail screen as seen by its writer. The article and a stranger's comment
 * are created by direct server calls, and the writer opens the article from the newest tab. The
 * writer then replies to the comment, sends a second answer, deletes the reply and finally deletes
 * the whole article. The static helpers find a comment row by its content, render a row to read
 * one text view, and press the latest dialog's positive button. Rows are looked up again after
 * every change because positions shift as comments arrive or go.
 */
package com.zenvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.entity.ForumEntity.ForumCommentEntity;
import com.zenvolio.app.fragment.ForumTabsTest;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumDetailTest {
    /**
     * Returns the list position of the first ForumCommentEntity with matching content, or -1 when
     * there is none, as the article check at the end relies on.
     */
    static int comment(ListView list, String content) {
        return TestUtil.findRow(list, o -> o instanceof ForumCommentEntity && content.equals(((ForumCommentEntity) o).content));
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so it works
     * for rows that are off screen.
     */
    static String text(ListView list, int at, int id) {
        return ((TextView) list.getAdapter().getView(at, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Assumes the latest dialog is an AlertDialog; anything else fails the test with a
     * ClassCastException.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void writerRepliesToACommentThenDeletesItAndTheArticle() {
        TestUtil.Phone writer = new TestUtil.Phone("楼主");
        // nanoTime keeps the title unique, so the row lookup finds this run's article and not an
        // older one.
        String title = "求助" + System.nanoTime();
        // The article is saved through the writer's Phone, and artid is read from the data object
        // of the reply.
        int artid = writer.call("http://api.example/api/forum/artsave", "title=" + title + "&content=anyone")
                .optJSONObject("data").optInt("artid");
        new TestUtil.Phone("路人").call("http://app.example/api/forum/commentsave", "artid=" + artid + "&content=first");
        HomeActivity home = TestUtil.login(writer.email, TestUtil.PASSWORD);
        ListView newest = ForumTabsTest.newest(home);
        newest.performItemClick(null, ForumTabsTest.row(newest, title), 0);
        ForumDetailActivity detail = TestUtil.next(ForumDetailActivity.class);

        ListView comments = detail.findViewById(R.id.list_xlist);
        TestUtil.waitFor(() -> comment(comments, "first") >= 0);
        int at = comment(comments, "first");
        // The stranger's comment is the only one, so it is labeled as the first floor.
        assertEquals("第1楼", text(comments, at, R.id.txt_info));
        comments.performItemClick(null, at, 0); // someone else's comment: reply to it
        TextView edit = detail.findViewById(R.id.edit_content);
        assertEquals("回复 第1楼", edit.getHint().toString());
        shadowOf(detail).setCurrentFocus(edit); // the user taps the box
        TestUtil.type(detail, R.id.edit_content, "谢谢");
        detail.findViewById(R.id.btn_submit).performClick();
        TestUtil.waitFor(() -> comment(comments, "谢谢") >= 0);
        // The reply carries a quote of the comment it answers: the nickname, a full-width colon, a
        // space, then the content.
        assertEquals("路人： first", text(comments, comment(comments, "谢谢"), R.id.quote_content));
        // The newest tab's entity for this article must reach 2 comments, first plus the reply,
        // which shows the list picks up changes made on the detail screen.
        TestUtil.waitFor(() -> ((ForumBaseArticleEntity) newest.getItemAtPosition(ForumTabsTest.row(newest, title))).comments == 2);
        shadowOf(detail).setCurrentFocus(null); // no view has focus when the next answer comes
        // The second answer is sent with no focused view; the test only checks that it gets
        // listed.
        TestUtil.type(detail, R.id.edit_content, "顶");
        detail.findViewById(R.id.btn_submit).performClick();
        TestUtil.waitFor(() -> comment(comments, "顶") >= 0);

        // Unlike the stranger's comment above, which started a reply, tapping the writer's own
        // comment leads to a deletion confirmed by the dialog.
        comments.performItemClick(null, comment(comments, "谢谢"), 0); // own comment: delete it
        confirm();
        TestUtil.waitFor(() -> comment(comments, "谢谢") < 0);
        // Deleting the reply leaves the comment it quoted in place.
        assertTrue(comment(comments, "first") >= 0);

        detail.findViewById(R.id.actionbar_more).performClick(); // own article: delete it
        confirm();
        // Confirming the article deletion finishes the detail screen, and the article row
        // disappears from the newest tab.
        TestUtil.waitFor(detail::isFinishing);
        assertEquals(-1, TestUtil.findRow(newest, o -> o instanceof ForumBaseArticleEntity && ((ForumBaseArticleEntity) o).artid == artid));
        // Afterwards the server answers artinfo for this id with code 1004.
        assertEquals(1004, writer.call("http://app.example/api/forum/artinfo", "artid=" + artid).optInt("code"));
    }
}
