/*
 * Feeds a ListView with Friend records, created on the first addFriend and emptied by clear.
 * getView inflates layout_friend_list_item once per new row and caches its views in a
 * FriendViewHolder kept as the row's tag, then rebinds every field on each call so recycled rows
 * carry nothing over. Avatars load asynchronously: the row's avatar view is tagged with the URL
 * and FriendAvatarCallback later finds it through listView.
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

import com.zenvolio.app.orm.Friend;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.util.StringUtils;
import com.zenvolio.honey.R;

import java.util.LinkedList;

public final class FriendListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until the first addFriend, so getCount reports zero before then.
     */
    private LinkedList<Friend> friends;
    /**
     * Package-private so FriendAvatarCallback can search it for the view tagged with a loaded URL.
     */
    ListView listView;

    public FriendListAdapter(Context context, ListView listView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    public void clear() {
        if (null == friends) return;
        friends.clear();
        notifyDataSetChanged();
    }

    public void addFriend(Friend f) {
        if (null == friends)
            friends = new LinkedList<>();
        friends.addLast(f);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == friends ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return null == friends ? null : friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, not any field of the Friend.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Friend entity = friends.get(position);
        FriendViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FriendViewHolder(this);
            convertView = inflater.inflate(R.layout.layout_friend_list_item, null);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            viewHolder.sex = (ImageView) convertView.findViewById(R.id.img_sex);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
            viewHolder.sign = (TextView) convertView.findViewById(R.id.txt_sign);
            viewHolder.role = (TextView) convertView.findViewById(R.id.txt_role);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FriendViewHolder) convertView.getTag();
        }
        // The default avatar is set before any download, so recycled rows show no stale picture.
        // With an empty URL it stays the default, and the old URL tag is dropped so a pending
        // download finds no row.
        viewHolder.avatar.setImageResource(R.drawable.img_avatar);
        viewHolder.avatar.setTag(null);
        if (!StringUtils.isEmpty(entity.avatar)) {
            String imgUrl = entity.avatar;
            // The URL tag lets the async callback find the view still showing this avatar
            viewHolder.avatar.setTag(imgUrl);
            ImageLoader.loadImage(context, imgUrl, new FriendAvatarCallback(this));
        }
        viewHolder.nickname.setText(StringUtils.truncate(entity.nickname, 20, "..."));
        // An empty signature shows a fixed placeholder text; others go through
        // StringUtils.truncate with limit 50 and suffix "...".
        if (StringUtils.isEmpty(entity.sign)) {
            viewHolder.sign.setText("暂无签名...");
        } else {
            viewHolder.sign.setText(StringUtils.truncate(entity.sign, 50, "..."));
        }
        // The role text is set even when empty, and the view is then hidden with GONE so it takes
        // no space in the row.
        viewHolder.role.setText(entity.role);
        if (!StringUtils.isEmpty(entity.role)) {
            viewHolder.role.setVisibility(View.VISIBLE);
        } else {
            viewHolder.role.setVisibility(View.GONE);
        }
        // Any friend for whom isMale is false gets the female icon and role background; the role
        // background is set even when the role is hidden.
        if (entity.isMale()) {
            viewHolder.sex.setImageResource(R.drawable.ic_sex_male);
            viewHolder.role.setBackgroundResource(R.drawable.xml_role_male);
        } else {
            viewHolder.sex.setImageResource(R.drawable.ic_sex_female);
            viewHolder.role.setBackgroundResource(R.drawable.xml_role_female);
        }
        return convertView;
    }
}
