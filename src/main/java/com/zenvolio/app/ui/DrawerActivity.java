/*
 * Sample screen with a drawer layout. The view with id btn gets a DrawerOpenListener built with
 * this activity, and drawerLayout is kept in a package-visible field.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import com.zenvolio.honey.R;

/**
 * 抽屉类示例页面
 */
public class DrawerActivity extends BaseActivity {

	DrawerLayout drawerLayout = null;
	public DrawerActivity(){ }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer);
		
		drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
		this.findViewById(R.id.btn).setOnClickListener(new DrawerOpenListener(this));
	}
}
