/*
 * Builds explicit Intents for the app's screens, each method targeting one activity and packing
 * its arguments as extras under fixed keys such as userid, artid or refertype. The receiving
 * activity must read these extras by the same names. Users travel as JSON strings, while articles
 * and image lists travel as Serializable objects. Six methods (openReport, openImageView,
 * openForumDetail, openMessage, openFriendRequestList and openForumPost) start the Intent only
 * when doStart is true. The rest start it at once.
 */
package com.zenvolio.app.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.ui.AboutActivity;
import com.zenvolio.app.ui.FeedbackActivity;
import com.zenvolio.app.ui.ForumDetailActivity;
import com.zenvolio.app.ui.ForumPostActivity;
import com.zenvolio.app.ui.FriendAddActivity;
import com.zenvolio.app.ui.FriendFindActivity;
import com.zenvolio.app.ui.FriendRequestListActivity;
import com.zenvolio.app.ui.HomeActivity;
import com.zenvolio.app.ui.ImagePagerActivity;
import com.zenvolio.app.ui.ImageViewActivity;
import com.zenvolio.app.ui.LoginActivity;
import com.zenvolio.app.ui.MessageActivity;
import com.zenvolio.app.ui.ProfileActivity;
import com.zenvolio.app.ui.ProfileEditActivity;
import com.zenvolio.app.ui.QuickAccountActivity;
import com.zenvolio.app.ui.RegisterActivity;
import com.zenvolio.app.ui.ReportActivity;
import com.zenvolio.app.ui.UserDetailActivity;
import com.zenvolio.app.ui.UserForumListActivity;
import com.zenvolio.app.ui.WebActivity;
import com.zenvolio.app.widget.ImageViewItem;
import com.zenvolio.atils.JsonUtil;
import com.zenvolio.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * 跳转类
 */
public final class Navigator {

    public static void openFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the report screen for the item given by referType and referId. The content is first
     * passed through StringUtils.truncate with limit 200 and a ... suffix.
     */
    public static Intent openReport(Context context, int referType, int referId, String referContent, boolean doStart) {
        Intent i = new Intent(context, ReportActivity.class);

        Bundle extras = new Bundle();
        extras.putInt("refertype", referType);
        extras.putInt("referid", referId);
        extras.putString("refercontent", StringUtils.truncate(referContent, 200, "..."));
        i.putExtras(extras);

        if (doStart) {
            context.startActivity(i);
        }

        // The Intent is returned whether or not it was started, so the caller can still use it.
        return i;
    }


    /**
     * Passes both the thumbnail URL and the full image URL, under thumburl and imgurl.
     */
    public static Intent openImageView(Context context, String thumbUrl, String imgUrl, boolean doStart) {
        Intent i = new Intent(context, ImageViewActivity.class);

        Bundle extras = new Bundle();
        extras.putString("thumburl", thumbUrl);
        extras.putString("imgurl", imgUrl);

        i.putExtras(extras);

        if (doStart) {
            context.startActivity(i);
        }

        return i;
    }

    /**
     * Sends the whole ImageViewItem list under list and the index under current.
     */
    public static Intent openImagePager(Context context, List<ImageViewItem> list, int current, boolean doStart) {
        Intent i = new Intent(context, ImagePagerActivity.class);

        Bundle extras = new Bundle();
        // The cast compiles for any List but throws ClassCastException at run time if the list
        // implementation is not Serializable.
        extras.putSerializable("list", (Serializable) list);
        extras.putInt("current", current);

        i.putExtras(extras);

        context.startActivity(i);

        return i;
    }

    /**
     * artid is always sent, but the article only when non-null, so the receiver must cope with an
     * absent article key.
     */
    public static Intent openForumDetail(Context context, int artid, ForumBaseArticleEntity article, boolean doStart) {
        Intent i = new Intent(context, ForumDetailActivity.class);

        Bundle extras = new Bundle();
        extras.putInt("artid", artid);
        if (article != null) {
            extras.putSerializable("article", article);
        }
        i.putExtras(extras);

        if (doStart) {
            context.startActivity(i);
        }

        return i;
    }


    public static Intent openProfileEdit(Context context, int type, boolean doStart) {
        Intent i = new Intent(context, ProfileEditActivity.class);

        Bundle extras = new Bundle();
        i.putExtra("type", type);

        i.putExtras(extras);

        context.startActivity(i);

        return i;
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void openRegister(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    public static void openQuickAccount(Context context) {
        Intent intent = new Intent(context, QuickAccountActivity.class);
        context.startActivity(intent);
    }

    public static void openHome(Context context) {
        Intent i = new Intent(context, HomeActivity.class);
        context.startActivity(i);
    }

    public static Intent openUserDetail(Context context, int userid, BaseUserEntity user, boolean doStart) {
        Intent i = new Intent(context, UserDetailActivity.class);

        Bundle extras = new Bundle();
        extras.putInt("userid", userid);
        if (user != null) {
            // The user goes as a JSON string from JsonUtil, and only when non-null; userid is sent
            // in every case.
            extras.putString("user", JsonUtil.toJson(user));
        }
        i.putExtras(extras);

        context.startActivity(i);

        return i;
    }

    public static Intent openMessage(Context context, int userid, BaseUserEntity user, boolean doStart) {
        Intent i = new Intent(context, MessageActivity.class);

        Bundle extras = new Bundle();
        extras.putInt("userid", userid);
        if (user != null) {
            extras.putString("user", JsonUtil.toJson(user));
        }
        i.putExtras(extras);

        if (doStart) {
            context.startActivity(i);
        } else {
            // An Intent returned unstarted gets FLAG_ACTIVITY_NEW_TASK. Android requires this flag
            // to start an activity from a context that is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return i;
    }

    public static Intent openProfile(Context context, boolean doStart) {
        Intent i = new Intent(context, ProfileActivity.class);

        context.startActivity(i);

        return i;
    }

    public static void openWeb(Context context, String title, String url) {
        Intent i = new Intent(context, WebActivity.class);
        // title and url go onto the Intent as plain extras, without a separate Bundle.
        i.putExtra("title", title);
        i.putExtra("url", url);
        context.startActivity(i);
    }

    public static Intent openUserForumList(Context context, int userid, boolean doStart) {
        Intent i = new Intent(context, UserForumListActivity.class);

        Bundle extras = new Bundle();
        extras.putInt("userid", userid);
        i.putExtras(extras);

        context.startActivity(i);

        return i;
    }

    public static Intent openFriendFind(Context context, boolean doStart) {
        Intent i = new Intent(context, FriendFindActivity.class);
        context.startActivity(i);
        return i;
    }

    public static Intent openFriendRequestList(Context context, boolean doStart) {
        Intent i = new Intent(context, FriendRequestListActivity.class);

        if (doStart) {
            context.startActivity(i);
        }

        return i;
    }

    public static Intent openForumPost(Context context, boolean doStart) {
        Intent i = new Intent(context, ForumPostActivity.class);
        Bundle extras = new Bundle();
        i.putExtras(extras);
        if (doStart) {
            context.startActivity(i);
        }
        return i;
    }


    public static Intent openFriendAdd(Context context, int friendid, boolean doStart) {
        Intent i = new Intent(context, FriendAddActivity.class);
        Bundle extras = new Bundle();
        // The friend id travels under userid, the same key openUserDetail and openMessage use.
        extras.putInt("userid", friendid);
        i.putExtras(extras);
        context.startActivity(i);
        return i;
    }

    public static Intent openAbout(Context context, boolean doStart) {
        Intent i = new Intent(context, AboutActivity.class);
        context.startActivity(i);
        return i;
    }

    public static void shareText(Context c, String subject, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Wraps the ACTION_SEND plain-text intent in a chooser titled with the subject, so the
        // user picks the receiving app each time.
        c.startActivity(Intent.createChooser(shareIntent, subject));
    }
}
