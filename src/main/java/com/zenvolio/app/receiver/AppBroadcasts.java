/*
 * Static helpers that send the app's broadcasts by fixed action strings, and register one receiver
 * for a list of actions. Receivers only get these intents if their filters use exactly the same
 * action strings.
 */
package com.zenvolio.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;

public final class AppBroadcasts {
  public static void sendFriendRequest(Context context) {
    Intent intent = new Intent();
    intent.setAction("com.zenvolio.receiver.friend_request");
    context.sendBroadcast(intent);
  }

  /**
   * All given actions go into one IntentFilter, so the receiver gets every one of them through a
   * single registration; the caller must unregister it on the same context.
   */
  public static void registerActions(Context context, BroadcastReceiver receiver,
      String... actions) {
    IntentFilter filter = new IntentFilter();
    for (String action : actions) {
      filter.addAction(action);
    }
    context.registerReceiver(receiver, filter);
  }

  public static void sendForumArticle(Context context, String type,
      ForumBaseArticleEntity article) {
    Intent intent = new Intent();
    intent.setAction("com.zenvolio.receiver.forum_article");
    Bundle bundle = new Bundle();
    bundle.putString("type", type);
    // Receivers read the extras back under the keys "type" and "article"; the article travels as a
    // Serializable copy.
    bundle.putSerializable("article", article);
    intent.putExtras(bundle);
    context.sendBroadcast(intent);
  }

  public static void sendNewVisit(Context context) {
    Intent intent = new Intent();
    intent.setAction("com.zenvolio.receiver.new_visit");
    context.sendBroadcast(intent);
  }

  public static void sendFriend(Context context) {
    Intent intent = new Intent();
    intent.setAction("com.zenvolio.receiver.friend");
    context.sendBroadcast(intent);
  }
}
