/*
 * Shows a caller-supplied list of emoji as image rows, reusing recycled row views through an
 * EmojiViewHolder kept in each view's tag. Nothing here adds or removes items, and a null list
 * gives an empty adapter.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvolio.honey.R;

import java.util.List;

public final class EmojiListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Held as passed to the constructor and may be null.
	 */
	private List<EmojiItem> emojis;

	public EmojiListAdapter(Context context, List<EmojiItem> emojis) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.emojis = emojis;
	}

	@Override
	public final int getCount() {
		return emojis == null ? 0 : emojis.size();
	}

	@Override
	public final Object getItem(int position) {
		return emojis == null ? null : emojis.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		EmojiViewHolder vh;
		EmojiItem emoji = emojis.get(position);

		if (convertView == null) {
			vh = new EmojiViewHolder();
			convertView = inflater.inflate(R.layout.layout_emoji_item, null);

			vh.emojiImage = (ImageView) convertView.findViewById(R.id.img_emoji);
			
			convertView.setTag(vh);
		} else {
			vh = (EmojiViewHolder) convertView.getTag();
		}

		// A resource id of 0 clears both the background and the image, so a recycled row never
		// keeps the previous emoji.
		if (emoji.resId == 0) {
			vh.emojiImage.setBackgroundResource(0);
			vh.emojiImage.setImageDrawable(null);
		} else {
			vh.emojiImage.setImageResource(emoji.resId);
		}

		return convertView;
	}
}
