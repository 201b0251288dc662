/*
 * Base for the app's fragments that keeps the host activity as context and the session's login
 * user. On the first resume it only rereads the login user; on every later resume it calls the
 * subclass's refreshData.
 */
package com.zenvolio.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.SessionManager;

public abstract class BaseFragment extends Fragment{
	protected View contentView;
	protected Context context;
	public LoginUserEntity loginUser;
	/**
	 * Counts onResume calls; a count of 0 marks the first resume after creation.
	 */
	private int resumeCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		loginUser = SessionManager.getLoginUser();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Subclasses that also call refreshData from their own onResume get it twice from the
		// second resume on, so their refreshData must tolerate repeats.
		if(resumeCount==0){
			loginUser = SessionManager.getLoginUser();
		}else{
			// 再次恢复时刷新数据
			refreshData();
		}
		resumeCount++;
	}

	public abstract void refreshData();
}
