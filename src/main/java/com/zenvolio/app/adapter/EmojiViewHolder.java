/*
 * Caches the single image view of an emoji row.
 */
package com.zenvolio.app.adapter;

import android.widget.ImageView;

final class EmojiViewHolder {
	public ImageView emojiImage;
}
