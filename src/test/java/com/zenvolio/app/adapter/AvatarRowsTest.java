/*
 * Checks that five list adapters reset a row's avatar when the row is rebound to an item with no
 * usable picture. Otherwise a slow load started for the previous item could leave its picture on
 * the recycled row. Each case fills a ListView with one item that has a picture file and lays it
 * out so the row starts loading. It then replaces the item with one that lacks an avatar or is
 * anonymous and lays out again. Finally it drains the main looper so the earlier load finishes
 * before the drawable is checked.
 */
package com.zenvolio.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvolio.app.TestUtil;
import com.zenvolio.app.entity.FriendUserEntity;
import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.entity.ForumEntity.ForumCommentEntity;
import com.zenvolio.app.orm.Friend;
import com.zenvolio.app.orm.FriendRequest;
import com.zenvolio.honey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row recycled for someone without an avatar keeps the default avatar while the earlier row's picture is still loading. */
@RunWith(RobolectricTestRunner.class)
public class AvatarRowsTest {
    /**
     * Robolectric's application context; every ListView and adapter below is built on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Path of a real image file from TestUtil, so the first bind has an avatar to load; every case
     * reuses the same path.
     */
    private final String picture = TestUtil.image(context, "avatar.jpg").getPath();

    /** Lays the list out as the screen does, rebinding its rows to the adapter's current items. */
    private static void layout(ListView list) {
        // Fixed 480 by 800 EXACTLY specs give the list room for its row. Without measure and
        // layout the ListView creates no children, and getChildAt(0) would find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** After the row showed an avatar, swap swaps the list to someone without one; then the first load ends. */
    private static void assertDefaultAvatarAfter(ListView list, Runnable swap) {
        // The first layout binds the row to the item with a picture, which starts its load; the
        // second layout, after swap, rebinds that same recycled row.
        layout(list);
        swap.run();
        layout(list);
        // Idling the main looper runs whatever the first load posted, so the assertion sees
        // whether the late result overwrote the default avatar.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView avatar = list.getChildAt(0).findViewById(R.id.img_avatar);
        // The shadow records the resource a drawable was created from, so the row must show a
        // drawable built from the default avatar resource.
        assertEquals(R.drawable.img_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    private FriendUserEntity user(String avatar) {
        FriendUserEntity user = new FriendUserEntity();
        // The id follows the avatar, 1 with a picture and 2 without, so the two users in one case
        // never share an id.
        user.userid = avatar == null ? 2 : 1;
        user.nickname = "小白";
        user.avatar = avatar;
        return user;
    }

    private ForumCommentEntity comment(int commentid, FriendUserEntity user, int isanonym) {
        ForumCommentEntity comment = new ForumCommentEntity();
        comment.commentid = commentid;
        comment.user = user;
        comment.isanonym = isanonym;
        comment.content = "hi";
        return comment;
    }

    private Friend friend(String avatar) {
        Friend friend = new Friend();
        friend.nickname = "小白";
        friend.avatar = avatar;
        return friend;
    }

    private FriendRequest request(String avatar) {
        FriendRequest request = new FriendRequest();
        request.nickname = "小白";
        request.avatar = avatar;
        return request;
    }

    private ForumBaseArticleEntity article(FriendUserEntity user) {
        ForumBaseArticleEntity article = new ForumBaseArticleEntity();
        article.title = "心事";
        article.user = user;
        return article;
    }

    @Test
    public void recycledRowsKeepTheDefaultAvatar() {
        ListView friends = new ListView(context);
        FriendListAdapter friendAdapter = new FriendListAdapter(context, friends);
        friends.setAdapter(friendAdapter);
        friendAdapter.addFriend(friend(picture));
        assertDefaultAvatarAfter(friends, () -> {
            friendAdapter.clear();
            friendAdapter.addFriend(friend(null));
        });

        ListView users = new ListView(context);
        UserListAdapter userAdapter = new UserListAdapter(context, users);
        users.setAdapter(userAdapter);
        userAdapter.addEntity(user(picture));
        assertDefaultAvatarAfter(users, () -> {
            userAdapter.clear();
            userAdapter.addEntity(user(null));
        });

        ListView comments = new ListView(context);
        ForumCommentListAdapter commentAdapter = new ForumCommentListAdapter(context, comments);
        comments.setAdapter(commentAdapter);
        commentAdapter.addComment(comment(7, user(picture), 0));
        assertDefaultAvatarAfter(comments, () -> {
            commentAdapter.clear();
            // The user still has a picture, but isanonym 1 must make the row show the default
            // avatar anyway.
            commentAdapter.addComment(comment(8, user(picture), 1)); // anonymous
        });

        ListView requests = new ListView(context);
        FriendRequestAdapter requestAdapter = new FriendRequestAdapter(context, requests);
        requests.setAdapter(requestAdapter);
        requestAdapter.add(request(picture));
        assertDefaultAvatarAfter(requests, () -> {
            requestAdapter.clear();
            requestAdapter.add(request(null));
        });

        ListView articles = new ListView(context);
        ForumTinyListAdapter articleAdapter = new ForumTinyListAdapter(context, articles);
        articles.setAdapter(articleAdapter);
        articleAdapter.addArticle(article(user(picture)));
        assertDefaultAvatarAfter(articles, () -> {
            articleAdapter.clear();
            articleAdapter.addArticle(article(user(null)));
        });
    }
}
