/*
 * Turns bracketed emoji codes in text into image spans and groups the available emojis into pages
 * for a picker. The code-to-drawable map is built once from the emoji_map string array and shared
 * by all methods. Drawables are found by name at runtime; codes with no matching drawable are left
 * as plain text or skipped. Decoded bitmaps are scaled to emojiWidth by emojiHeight dp and cached
 * by resource id.
 */
package com.zenvolio.app.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.zenvolio.app.adapter.EmojiItem;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiHelper {
	/**
	 * Matches any bracketed token with no closing bracket inside, such as "[abc]"; tokens not in
	 * the map are left as text.
	 */
	private static Pattern emojiPattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
	/**
	 * A LinkedHashMap keeps the array order, so picker pages list emojis in the order of the
	 * resource array.
	 */
	private static Map<String, String> emojiMap = new LinkedHashMap<>();
	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure; a cleared
	 * entry is decoded and scaled again on the next use.
	 */
	private static Map<Integer, SoftReference<Bitmap>> bitmapCache = new LinkedHashMap<>();
	private static int emojiWidth = 20;
	private static int emojiHeight = 20;

	public static SpannableString replaceEmojiText(Context context, String str) {
		SpannableString spannable = new SpannableString(str);
		Map<String, String> map = getEmojiMap(context);
		Matcher matcher = emojiPattern.matcher(spannable);
		String packageName = context.getPackageName();
		int end = 0;
		while (matcher.find() && end < spannable.length()) {
			String key = matcher.group();
			String resName = map.get(key);
			if (!TextUtils.isEmpty(resName)) {
				// getIdentifier returns 0 when no drawable of that name exists, and such codes are
				// left unstyled.
				int resId = context.getResources().getIdentifier(resName, "drawable", packageName);
				if (resId != 0) {
					SoftReference<Bitmap> reference = bitmapCache.get(resId);
					Bitmap bitmap;
					if ((reference == null) || ((bitmap = reference.get()) == null)) {
						bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), resId),
								ViewUtil.dp2px(context, emojiWidth), ViewUtil.dp2px(context, emojiHeight), true);
						if (bitmap != null)
							bitmapCache.put(resId, new SoftReference<>(bitmap));
					}
					ImageSpan span = new ImageSpan(context, bitmap);
					// The span covers exactly the matched token, so the whole bracketed code is
					// drawn as one image.
					end = matcher.start() + key.length();
					spannable.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannable;
	}

	public static SpannableString buildEmojiSpan(Context context, String text, int resId) {
		SpannableString spannable;
		// Empty or null text yields null, not an empty spannable.
		if (TextUtils.isEmpty(text)) {
			spannable = null;
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, ViewUtil.dp2px(context, emojiWidth), ViewUtil.dp2px(context, emojiHeight), true);
			ImageSpan span = new ImageSpan(context, scaled);
			spannable = new SpannableString(text);
			// The image span covers the whole text, so the text is shown only as the one image.
			spannable.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	// Pages hold pageSize emojis each, followed by a delete button when withDelete is set; the last
	// page is padded with empty items.
	public static List<List<EmojiItem>> getEmojiPages(Context context, int pageSize, boolean withDelete) {
		Map<String, String> map = getEmojiMap(context);
		List<List<EmojiItem>> pages;
		if (map == null) {
			pages = null;
		} else {
			// One empty item and one delete item are shared by all pages instead of being created
			// per slot.
			EmojiItem emptyItem = new EmojiItem();
			EmojiItem deleteItem = new EmojiItem();
			deleteItem.name = "";
			deleteItem.resId = R.drawable.del_btn;
			pages = new ArrayList<>();
			List<EmojiItem> page = new ArrayList<>();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String resName = entry.getValue();
				int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
				if (resId != 0) {
					EmojiItem item = new EmojiItem();
					item.name = key;
					item.resId = resId;
					page.add(item);
					// With pageSize 20, withDelete set and 45 valid emojis, pages hold 20+delete,
					// 20+delete, then 5 emojis, 15 empty items and delete, 21 items each.
					if (page.size() == pageSize) {
						if (withDelete)
							page.add(deleteItem);
						pages.add(page);
						page = new ArrayList<>();
					}
				}
			}
			if (page.size() > 0) {
				while (page.size() < pageSize)
					page.add(emptyItem);
				if (withDelete)
					page.add(deleteItem);
				pages.add(page);
			}
		}
		return pages;
	}

	private static Map<String, String> getEmojiMap(Context context) {

        // Filled only while empty, so an empty array leads to a retry on every call; the i-th code
        // maps to emoji_(i+1)_45, e.g. the third to emoji_3_45, and a repeated code keeps the
        // later index.
        if (emojiMap.size() == 0)
        {
            String[] keys = context.getResources().getStringArray(R.array.emoji_map);
            if ((keys != null) && (keys.length > 0))
            {
                for (int i = 0; i < keys.length; ++i)
                {
                    emojiMap.put(keys[i], "emoji_" + (i + 1) + "_45");
                }
            }
        }
        return emojiMap;
    }


}
