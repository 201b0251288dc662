package com.zenvolio.app.adapter;

import android.view.View;

/**
 * 基本的点击事件
 */
public interface ItemClickListener {
    /**
     * Called with the item's position and the view clicked inside its row.
     */
    public abstract void onItemChildClick(int position, View view);
}
