package com.zenvolio.app.widget;

/**
 * ActionMenu的菜单项点击回调
 */
public interface MenuActionListener {
	/**
	 * Called with the id the item was added under.
	 */
	public abstract void onMenuItemSelected(int id);
}
