/*
 * Passes forum article broadcasts on to a HomeIndexFragment by editing its article adapter or
 * reloading its list. A "delete" with an article removes that article id. A "new" refreshes the
 * list only when the fragment's channelId is 1. Any other type replaces the matching row with the
 * article it carries.
 */
package com.zenvolio.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;

class ArticleReceiver extends BroadcastReceiver {
    final HomeIndexFragment fragment;

    ArticleReceiver(HomeIndexFragment homeIndexFragment) {
        fragment = homeIndexFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.zenvolio.receiver.forum_article"))
        {
            ForumBaseArticleEntity article = (ForumBaseArticleEntity) intent
                    .getSerializableExtra("article");
            String type = intent.getStringExtra("type");
            // A "delete" that carries no article falls through to the last branch, where the null
            // check stops it, so nothing happens.
            if (type.equalsIgnoreCase("delete") && article != null)
                fragment.articleAdapter.removeArticle(article.artid);
            else if (type.equalsIgnoreCase("new"))
            {
                if (fragment.channelId == 1)
                    fragment.refreshList();
            }
            else
            {
                if (article != null)
                    fragment.articleAdapter.updateArticle(article);
            }
        }
    }
}
