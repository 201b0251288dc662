/*
 * Only inflates activity_user_forum_list and reports resume and pause to TCAgent. As a
 * BaseLoginActivity it inherits that base class's behaviour, and the content in its layout reads
 * this page's intent.
 */
package com.zenvolio.app.ui;

import android.os.Bundle;

import com.zenvolio.honey.R;
import com.tendcloud.tenddata.TCAgent;

/**
 * 用户发表的主题，列表和标题栏都在UserForumListFragment里，它从本页的intent读取userid
 */
public class UserForumListActivity extends BaseLoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_forum_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
