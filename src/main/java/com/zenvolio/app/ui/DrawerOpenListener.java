/*
 * Click handler that opens the right-side drawer of DrawerActivity's drawer layout.
 */
package com.zenvolio.app.ui;

import android.view.Gravity;
import android.view.View;

/**
 * 打开抽屉
 */
final class DrawerOpenListener implements View.OnClickListener {

	final DrawerActivity activity;

	DrawerOpenListener(DrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 打开抽屉
		activity.drawerLayout.openDrawer(Gravity.RIGHT);
	}
}
