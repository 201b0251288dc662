/*
 * Feeds a ListView with conversation summaries, one row each showing avatar, nickname, last
 * message, relative time and an unread badge. Callers fill it with add, remove and clear, and each
 * of these notifies the list so it redraws. Rows are inflated once and then recycled through a
 * holder kept in the view's tag. Each bind resets the avatar and, when the summary has one,
 * requests it through ImageLoader with a tag derived from that summary.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.orm.Summary;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.HashUtils;
import com.zenvolio.util.StringUtils;

import java.util.LinkedList;

public final class ChatListAdapter extends BaseAdapter {

    /**
     * Null until the first add; getCount and getItem treat null as an empty list.
     */
    private LinkedList<Summary> summaries;

    private Context context;

    private LayoutInflater inflater;

    ListView listView;

    public ChatListAdapter(Context context, ListView listView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    public final void clear() {
        if (summaries != null) {
            summaries.clear();
            notifyDataSetChanged();
        }
    }

    public final void add(Summary summary) {
        if (summaries == null) {
            summaries = new LinkedList<Summary>();
        }
        summaries.addLast(summary);
        notifyDataSetChanged();
    }

    public final void remove(Summary summary) {
        if (summaries != null) {
            summaries.remove(summary);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return (summaries == null) ? 0 : summaries.size();
    }

    @Override
    public final Object getItem(int position) {
        return (summaries == null) ? null : summaries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ChatItemViewHolder viewHoder = null;

        // Needs no null check: getCount returns 0 while the list is null, so the ListView never
        // asks for a row then.
        final Summary summary = summaries.get(position);

        if (view == null) {
            viewHoder = new ChatItemViewHolder(this, (byte) 0);

            view = inflater.inflate(R.layout.layout_chat_item, null);

            viewHoder.avatar = (ImageView) view.findViewById(R.id.img_avatar);
            viewHoder.nickname = (TextView) view.findViewById(R.id.txt_nickname);
            viewHoder.newIndicator = (ImageView) view.findViewById(R.id.img_new_indicate);
            viewHoder.content = (TextView) view.findViewById(R.id.txt_content);

            viewHoder.newCount = (TextView) view.findViewById(R.id.txt_new_count);
            viewHoder.time = (TextView) view.findViewById(R.id.txt_time);

            // 设置View上承载的数据对象
            view.setTag(viewHoder);
        } else {
            viewHoder = (ChatItemViewHolder) view.getTag();
        }

        Log.i("CHAT", "userid:" + summary.userid + ", nickname:" + summary.nickname + ", avatar:" + summary.avatar);
        final String avatarUrl = summary.avatar;
        // The tag combines summary id and avatar URL, so two rows sharing one URL still get
        // distinct tags. It is rewritten on every bind, so a recycled view carries the tag of the
        // summary it now shows.
        String tag = "img" + HashUtils.hash(summary.id + "_" + avatarUrl, "MD5");
        viewHoder.avatar.setTag(tag);
        // The default picture is set first so a recycled row does not keep the previous summary's
        // avatar, including when this summary has none.
        viewHoder.avatar.setImageResource(R.drawable.img_avatar);

        if (!StringUtils.isEmpty(summary.avatar)) {
            ImageLoader.loadImage(context, avatarUrl, new TagImageCallback(this, tag));
        }
        viewHoder.nickname.setText(StringUtils.truncate(summary.nickname, 20, "..."));
        viewHoder.content.setText(StringUtils.truncate(summary.content, 100, "..."));
        viewHoder.time.setText(DateUtil.formatTimeAgo(DateUtil.parseDate(summary.lasttime)));

        if (summary.unreadcount > 0) {
            // Counts 1 to 8 are shown as digits and anything from 9 up as N; for example 3 shows 3
            // and 12 shows N.
            String msg = (summary.unreadcount < 9) ? String.valueOf(summary.unreadcount) : "N";
            viewHoder.newCount.setText(msg);
            viewHoder.newCount.setVisibility(View.VISIBLE);
        } else {
            viewHoder.newCount.setText("");
            viewHoder.newCount.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
