/*
 * Caches the text view of one inflated row so TextListAdapter can rebind it without another
 * lookup.
 */
package com.zenvolio.app.adapter;

import android.widget.TextView;

/**
 * 文本内容
 */
final class TextItemViewHolder {
    /**
     * 内容
     */
    public TextView textView = null;

    /**
     * 所属的Adapter
     */
    final TextListAdapter adapter;

    TextItemViewHolder(final TextListAdapter textListAdapter){
        this.adapter = textListAdapter;
    }
}
