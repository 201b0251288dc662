/*
 * Feeds a ListView with a compact list of forum articles showing only avatar, nickname and title.
 * The list is created on the first addArticle, and clear, removeArticle and updateArticle match
 * articles by artid the same way as in ForumArticleAdapter. getView inflates
 * layout_forum_tiny_list_item once per new row, caches three views in a TinyListViewHolder kept as
 * the row's tag, and binds the data inline. Only the avatar is clickable: its position is stored
 * under R.id.tag_id and onClick forwards it to the ItemClickListener.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.app.entity.FriendUserEntity;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.util.StringUtils;
import com.zenvolio.honey.R;

import java.util.LinkedList;

public final class ForumTinyListAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private LinkedList<ForumBaseArticleEntity> articles;
    private ListView listView;
    private ItemClickListener listener;

    public ForumTinyListAdapter(Context context, ListView listView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    public void clear() {
        if (null == articles) return;
        articles.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the first article with a matching artid is removed; no refresh happens when nothing
     * matches.
     */
    public void removeArticle(int id) {
        if (null == articles || articles.size() <= 0) return;
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).artid == id) {
                articles.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void addArticle(ForumBaseArticleEntity art) {
        if (null == articles)
            articles = new LinkedList<>();
        articles.addLast(art);
        notifyDataSetChanged();
    }

    public void updateArticle(ForumBaseArticleEntity art) {
        // Articles with artid zero or below, or absent from the list, are ignored rather than
        // added.
        if (null == art || art.artid <= 0) return;
        if (null == articles || articles.size() <= 0) return;
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).artid == art.artid) {
                articles.set(i, art);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return null == articles ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return null == articles ? null : articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumBaseArticleEntity entity = articles.get(position);
        TinyListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TinyListViewHolder(this);
            convertView = inflater.inflate(R.layout.layout_forum_tiny_list_item, null);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.img_avatar);
            viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.txt_nickname);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TinyListViewHolder) convertView.getTag();
        }
        // Listener and position are reset on every bind because a recycled row may now show a
        // different position.
        viewHolder.avatarView.setOnClickListener(this);
        viewHolder.avatarView.setTag(R.id.tag_id, position);
        // An article counts as anonymous when flagged so or when it has no user, which also keeps
        // user from being dereferenced below.
        final boolean isAnonymous = entity.isAnonym() || entity.user == null;
        final FriendUserEntity user = entity.user;
        // The avatar URL tags the view, so a load still pending for the row's earlier article is
        // dropped by TinyAvatarCallback.
        viewHolder.avatarView.setTag(isAnonymous ? null : user.getAvatarUrl());
        if (isAnonymous) {
            // Anonymous rows get a fixed label and picture; their null tag means a pending load
            // from an earlier article never matches.
            viewHolder.nicknameView.setText("匿名");
            viewHolder.avatarView.setImageResource(R.drawable.img_anonym);
        } else {
            viewHolder.nicknameView.setText(StringUtils
                    .truncate(user.nickname, 20, "..."));
            // The default picture is shown first so a recycled row drops the previous user's
            // avatar; with an empty URL no load starts and it stays.
            viewHolder.avatarView.setImageResource(R.drawable.img_avatar);
            if (!StringUtils.isEmpty(user.getAvatarUrl())) {
                String imgUrl = user.getAvatarUrl();
                // The callback holds the holder, not the position, and checks the view's tag again
                // when the image arrives.
                ImageLoader.loadImage(viewHolder.adapter.context, imgUrl, new TinyAvatarCallback(viewHolder));
            }
        }
        viewHolder.titleView.setText(entity.title);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            int position = (int) view.getTag(R.id.tag_id);
            listener.onItemChildClick(position, view);
        }
    }
}
