/*
 * Reloads the logged-in user and the friend list on the PeriodicTask timer.
 */
package com.zenvolio.app.service;

import android.content.Context;

import com.zenvolio.app.api.FriendApi;
import com.zenvolio.app.api.UserApi;
import com.zenvolio.app.navigation.SessionManager;

public final class InitTask extends PeriodicTask {
  public InitTask(Context context) {
    super(context);
  }

  @Override
  final void execute() {
    try {
      // While nobody is logged in, advance pushes the next check further out (60 s, 120 s and on
      // to 600 s, then back to 60 s). Once a user exists, both requests are sent and nothing
      // reschedules, so the task stops.
      if (SessionManager.getLoginUser() == null) {
        this.advance();
      } else {
        // 重载数据
    	UserApi.loadMyUser(context, new LoginCallback(this, context));
    	FriendApi.loadFriendList(context, new FriendListCallback(this, context));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
