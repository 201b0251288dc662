/*
 * Pairs a drawable resource id, where 0 shows nothing, with a name.
 */
package com.zenvolio.app.adapter;

public final class EmojiItem {
	public int resId;
	public String name;
}
