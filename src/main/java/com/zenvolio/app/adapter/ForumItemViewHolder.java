/*
 * Row holder for ForumArticleAdapter that fills a row through the inherited bindArticle and then
 * wires its clickable child views back to the adapter.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.widget.ListView;

import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.entity.FriendUserEntity;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.util.StringUtils;
import com.zenvolio.honey.R;

public final class ForumItemViewHolder extends ForumArticleItemView {
    ListView listView;
    final ForumArticleAdapter adapter;

    public ForumItemViewHolder(ForumArticleAdapter adapter, Context context, ListView listView) {
        super(context);
        this.adapter = adapter;
        this.listView = listView;
    }

    public void bind(ForumBaseArticleEntity art, int position) {
        super.bindArticle(art);
        // Nine child views get the adapter as listener and this row's position, so
        // ItemClickListener learns which view of which row was tapped.
        adapter.bindClickListener(position, avatar, topicArea, likeButton, likes, actionArea,
                shareButton, comments, footerArea, moreButton);
    }

    @Override
    public void bindUser(FriendUserEntity user, int artid, boolean isAnonym) {
        // The tag lets the async image callback find the view still showing this row
        String tag = "img_art_" + artid;
        avatar.setTag(tag);
        // A null user or an anonymous article shows the anonymous picture and starts no load;
        // otherwise the default picture covers the row until the download, started only for a
        // non-empty URL, replaces it through ForumAvatarCallback.
        if (user == null || isAnonym) {
            avatar.setImageResource(R.drawable.img_anonym);
        } else {
            avatar.setImageResource(R.drawable.img_avatar);
            String imgUrl = user.getAvatarUrl();
            if (!StringUtils.isEmpty(user.getAvatarUrl())) {
                ImageLoader.loadImage(context, imgUrl,
                        new ForumAvatarCallback(this, tag));
            }
        }
    }
}
