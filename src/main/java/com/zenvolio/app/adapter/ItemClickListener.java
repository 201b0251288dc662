package com.zenvolio.app.adapter;

import android.view.View;

/**
 * 基本的点击事件
 */
public interface ItemClickListener {
    /**
     * Called with the clicked item's position and its view.
     */
    public abstract void onItemClick2(int location, View view);
}
