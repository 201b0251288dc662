/*
 * Shows incoming friend requests in a ListView, each row with avatar, sex icon, nickname, message
 * and either an accept button or a result label chosen by the request's optstatus. The request
 * list is created on the first add and shared with AcceptClickListener and AcceptFriendCallback,
 * which read and remove entries by position and use context for API calls and toasts. Each
 * inflated row keeps one AcceptClickListener in its view holder. Avatars are requested through
 * ImageLoader and applied by AvatarLoadCallback, which finds the ImageView by its URL tag.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.orm.FriendRequest;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.honey.R;
import com.zenvolio.util.StringUtils;

import java.util.LinkedList;

public final class FriendRequestAdapter extends BaseAdapter {

    /**
     * Package-private because the click listener and its callback read it and remove entries from
     * it. Null until the first add.
     */
    LinkedList<FriendRequest> requests;

    Context context;

    private LayoutInflater inflater;

    /**
     * AvatarLoadCallback searches this ListView for the ImageView tagged with a loaded URL.
     */
    ListView listView;

    public FriendRequestAdapter(Context context, ListView listView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    public final void clear() {
        if (requests != null) {
            requests.clear();
            notifyDataSetChanged();
        }
    }

    public final void add(FriendRequest request) {
        if (requests == null) {
            requests = new LinkedList<FriendRequest>();
        }
        requests.addLast(request);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return (requests == null) ? 0 : requests.size();
    }

    @Override
    public final Object getItem(int position) {
        return (requests == null) ? null : requests.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        FriendRequestViewHolder viewHoder = null;

        final FriendRequest request = requests.get(position);

        if (view == null) {
            viewHoder = new FriendRequestViewHolder(this, (byte) 0);

            view = inflater.inflate(R.layout.layout_friend_request_list_item, null);

            viewHoder.avatar = (ImageView) view.findViewById(R.id.img_avatar);
            viewHoder.sex = (ImageView) view.findViewById(R.id.img_sex);
            viewHoder.nickname = (TextView) view.findViewById(R.id.txt_nickname);
            viewHoder.content = (TextView) view.findViewById(R.id.txt_content);
            viewHoder.acceptButton = (Button) view.findViewById(R.id.btn_accept);
            viewHoder.resultText = (TextView) view.findViewById(R.id.txt_result);
            // Made once per inflated row, holding the position of that row's first bind.
            viewHoder.acceptListener = new AcceptClickListener(this, position);

            // 设置View上承载的数据对象
            view.setTag(viewHoder);
        } else {
            viewHoder = (FriendRequestViewHolder) view.getTag();
            // a recycled row must act on the request it now shows
            viewHoder.acceptListener.position = position;
        }

        if (request.isMale()) {
            viewHoder.sex.setImageResource(R.drawable.ic_sex_male);
        } else {
            viewHoder.sex.setImageResource(R.drawable.ic_sex_female);
        }
        viewHoder.avatar.setImageResource(R.drawable.img_avatar);
        // Clearing the tag first means a row whose current request has no avatar no longer matches
        // an image loaded for the URL it showed before.
        viewHoder.avatar.setTag(null);
        if (!StringUtils.isEmpty(request.avatar)) {
            final String avatarUrl = request.avatar;
            viewHoder.avatar.setTag(avatarUrl);
            ImageLoader.loadImage(context, avatarUrl, new AvatarLoadCallback(this));
        }
        viewHoder.nickname.setText(StringUtils.truncate(request.nickname, 20, "..."));
        viewHoder.content.setText(request.content);

        // optstatus 1 shows the accepted label and 2 the ignored label, and both hide the button.
        // Any other value, such as 0, shows the accept button.
        if (request.optstatus == 1) {
            viewHoder.acceptButton.setVisibility(View.GONE);
            viewHoder.resultText.setVisibility(View.VISIBLE);
            viewHoder.resultText.setText("已接受");
        } else if (request.optstatus == 2) {
            viewHoder.acceptButton.setVisibility(View.GONE);
            viewHoder.resultText.setVisibility(View.VISIBLE);
            viewHoder.resultText.setText("已忽略");
        } else {
            viewHoder.resultText.setVisibility(View.GONE);
            viewHoder.acceptButton.setVisibility(View.VISIBLE);
            viewHoder.acceptButton.setText("接受");
            // The listener is attached only in this branch, since the button is hidden in the
            // other two.
            viewHoder.acceptButton.setOnClickListener(viewHoder.acceptListener);
        }

        return view;
    }
}
