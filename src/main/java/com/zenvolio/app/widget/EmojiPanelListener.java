package com.zenvolio.app.widget;

/**
 * 表情面板显示状态回调
 */
public interface EmojiPanelListener {
	/**
	 * Called by EmojiPanelView.toggle with the panel's new visibility.
	 */
	public abstract void onEmojiPanelToggled(boolean shown);
}
