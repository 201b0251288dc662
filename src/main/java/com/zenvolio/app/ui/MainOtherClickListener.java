package com.zenvolio.app.ui;

import android.view.View;

import com.zenvolio.app.navigation.Navigator;

final class MainOtherClickListener implements View.OnClickListener {
    final BaseActivity mainActivity;

    MainOtherClickListener(BaseActivity activity) {
        this.mainActivity = activity;
    }

    /**
     * Opens the login screen.
     */
    @Override
    public final void onClick(View view) {
        Navigator.openLogin(this.mainActivity.context);
    }
}
