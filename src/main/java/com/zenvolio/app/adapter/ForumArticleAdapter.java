/*
 * Feeds a ListView with forum articles held in an in-memory list that is created on the first
 * addArticle, so until then the adapter reports zero rows. getView inflates layout_forum_item once
 * per new row, caches its child views in a ForumItemViewHolder kept as the row's tag, and on every
 * call hands the article and position to that holder. The holder registers this adapter as click
 * listener on the row's child views with the position stored under R.id.tag_id; onClick reads it
 * back and forwards the click to the ItemClickListener. Each mutator that changes the list calls
 * notifyDataSetChanged so the ListView rebinds.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.entity.ForumEntity.ForumBaseArticleEntity;
import com.zenvolio.honey.R;

import java.util.LinkedList;

public final class ForumArticleAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Stays null until the first addArticle; clear empties it but keeps it non-null.
     */
    private LinkedList<ForumBaseArticleEntity> articles;
    /**
     * Passed to every holder so avatar callbacks can find a row's image view by tag after an async
     * load.
     */
    private ListView listView;
    private ItemClickListener listener;

    public ForumArticleAdapter(Context context, ListView listView) {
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
     * Removes only the first article whose artid matches: with artids [5, 7, 5], removeArticle(5)
     * leaves [7, 5]. No refresh happens when nothing matches.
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

    /**
     * Uses the keyed tag R.id.tag_id, so the plain tag that avatar loading sets on the same view
     * is left untouched. A recycled row overwrites the stored position on each bind, so a click
     * reports the row's current position.
     */
    public void bindClickListener(int position, View... views) {
        if (null == views) return;
        for (View v : views) {
            v.setOnClickListener(this);
            v.setTag(R.id.tag_id, position);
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

    /**
     * Replaces the first article with the same artid in place; articles with artid zero or below,
     * or not yet in the list, are ignored rather than added.
     */
    public void updateArticle(ForumBaseArticleEntity art) {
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
        // The id is just the position, so it shifts for later rows after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumBaseArticleEntity entity = articles.get(position);
        ForumItemViewHolder viewHolder;
        // Views are looked up once per inflated row; recycled rows reuse the holder from the tag.
        if (convertView == null) {
            viewHolder = new ForumItemViewHolder(this, context, listView);
            convertView = inflater.inflate(R.layout.layout_forum_item, null);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
            viewHolder.role = (TextView) convertView.findViewById(R.id.txt_role);
            viewHolder.sex = (ImageView) convertView.findViewById(R.id.img_sex);
            viewHolder.age = (TextView) convertView.findViewById(R.id.txt_age);
            viewHolder.constellation = (TextView) convertView.findViewById(R.id.txt_constellation);
            viewHolder.area = (TextView) convertView.findViewById(R.id.txt_area);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.summary = (TextView) convertView.findViewById(R.id.txt_content);
            viewHolder.topic = (TextView) convertView.findViewById(R.id.txt_topic);
            viewHolder.topicArea = convertView.findViewById(R.id.layout_likes);
            viewHolder.likeButton = (ImageButton) convertView.findViewById(R.id.img_likes);
            viewHolder.likes = (TextView) convertView.findViewById(R.id.txt_likes);
            viewHolder.actionArea = convertView.findViewById(R.id.layout_comments);
            viewHolder.shareButton = (ImageButton) convertView.findViewById(R.id.img_comments);
            viewHolder.comments = (TextView) convertView.findViewById(R.id.txt_comments);
            viewHolder.footerArea = convertView.findViewById(R.id.layout_more);
            viewHolder.moreButton = (ImageButton) convertView.findViewById(R.id.img_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ForumItemViewHolder) convertView.getTag();
        }
        viewHolder.bind(entity, position);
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
