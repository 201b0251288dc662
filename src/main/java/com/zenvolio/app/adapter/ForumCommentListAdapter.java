/*
 * Lists forum comments. Each row shows the author or an anonymous placeholder, the comment text
 * styled by status, its floor number and, for replies, a quoted excerpt. Avatars load
 * asynchronously: each request is keyed by a string tag set on the image view, and
 * CommentAvatarCallback looks that tag up in listView, so only a row still showing that comment
 * gets painted. Avatar taps go through this adapter's onClick to an ItemClickListener, along with
 * the row position.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.entity.ForumEntity.ForumCommentEntity;
import com.zenvolio.app.entity.FriendUserEntity;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.honey.R;
import com.zenvolio.util.HashUtils;
import com.zenvolio.util.StringUtils;

import java.util.LinkedList;

public final class ForumCommentListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Optional; while it is null, avatar taps are ignored.
	 */
	private ItemClickListener clickListener;

	private LinkedList<ForumCommentEntity> comments;
	/**
	 * Package-private so avatar callbacks, which reach it through the holder's owner, can search
	 * its rows by tag.
	 */
	ListView listView;

	public ForumCommentListAdapter(Context context, ListView listView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	/**
	 * Makes this adapter each view's click handler and stores the row position under the
	 * R.id.tag_id key. That key is separate from the plain tag that holds the avatar's image key.
	 */
	private void bindClickTags(int tagId, View... views) {
		if (views != null) {
			for (View v : views) {
				v.setOnClickListener(this);
				v.setTag(R.id.tag_id, tagId);
			}
		}
	}

	public final void clear() {
		if (comments != null) {
			comments.clear();
			notifyDataSetChanged();
		}
	}

	public final void setClickListener(ItemClickListener listener) {
		this.clickListener = listener;
	}

	public final void addComment(ForumCommentEntity comment) {
		if (comments == null) {
			comments = new LinkedList<ForumCommentEntity>();
		}
		comments.addLast(comment);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public final Object getItem(int position) {
		return comments == null ? null : comments.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		QuotedCommentViewHolder vh;
		ForumCommentEntity comment = comments.get(position);

		if (convertView == null) {
			// The holder keeps this adapter as owner, which is how the loader gets the context and
			// the callback finds listView.
			vh = new QuotedCommentViewHolder(this);
			convertView = inflater.inflate(R.layout.layout_forum_detail_item, null);

			vh.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
			vh.nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
			vh.role = (TextView) convertView.findViewById(R.id.txt_role);
			vh.sex = (ImageView) convertView.findViewById(R.id.img_sex);
			vh.content = (TextView) convertView.findViewById(R.id.txt_content);
			vh.info = (TextView) convertView.findViewById(R.id.txt_info);
			vh.quoteBox = convertView.findViewById(R.id.quote_box);
			vh.quoteContent = (TextView) convertView.findViewById(R.id.quote_content);

			convertView.setTag(vh);
		} else {
			vh = (QuotedCommentViewHolder) convertView.getTag();
		}

		// A recycled row drops its old image tag, so a load still pending for the comment it
		// showed before finds no view to paint.
		vh.avatar.setTag(null);
		// A missing author is treated as anonymous, and no avatar load starts, so the tag stays
		// null.
		if (comment.isAnonym() || comment.user == null) {
			vh.setAnonymous(true);
		} else {
			vh.setAnonymous(false);

			//User info
			FriendUserEntity user = comment.user;
			int commentid = comment.commentid;
			
			//Avatar
			vh.avatar.setImageResource(R.drawable.img_avatar);
			if (!StringUtils.isEmpty(user.getAvatarUrl())) {
				String url = user.getAvatarUrl();
				// The key combines comment id and URL: for example, id 12 with URL u hashes
				// "12_u". The same author on two comments therefore gets distinct tags.
				String tag = "img_id_" + HashUtils.hash(commentid + "_" + url, "MD5");
				vh.avatar.setTag(tag);
				ImageLoader.loadImage(vh.owner.context, url, new CommentAvatarCallback(vh, tag));
			}

			vh.nickname.setText(StringUtils.truncate(user.nickname, 20, "..."));
			vh.role.setText(user.role);
			if (!StringUtils.isEmpty(user.role)) {
				vh.role.setVisibility(View.VISIBLE);
			} else {
				vh.role.setVisibility(View.GONE);
			}

			if (user.isMale()) {
				vh.sex.setImageResource(R.drawable.ic_sex_male);
				vh.role.setBackgroundResource(R.drawable.xml_role_male);
			} else {
				vh.sex.setImageResource(R.drawable.ic_sex_female);
				vh.role.setBackgroundResource(R.drawable.xml_role_female);
			}
		}

		vh.content.setText(comment.content);
		// Both branches set size and colour, so a recycled row never keeps the other style.
		if (comment.isStatusNormal()) {
			vh.content.setTextSize(16f);
			vh.content.setTextColor(Color.BLACK);
		} else {
			vh.content.setTextSize(14f);
			vh.content.setTextColor(Color.RED);
		}
		vh.info.setText("第" + comment.floor + "楼");
		
		// Only a positive replyid shows the quote box, which holds the quoted nickname followed by
		// the quote text.
		if (comment.replyid > 0) {
			vh.quoteBox.setVisibility(View.VISIBLE);
			vh.quoteContent.setText(comment.replynickname + "： " + comment.replyquote);
		} else {
			vh.quoteBox.setVisibility(View.GONE);
		}

		//Bind click tag
		bindClickTags(position, vh.avatar);
		
		return convertView;
	}

	@Override
	public final void onClick(View v) {
		if (clickListener != null) {
			// This is the position last stored by bindClickTags for this view.
			int position = (Integer) v.getTag(R.id.tag_id);
			clickListener.onItemChildClick(position, v);
		}
	}
}
