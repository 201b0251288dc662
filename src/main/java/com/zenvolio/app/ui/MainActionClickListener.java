package com.zenvolio.app.ui;

import android.view.View;

import com.zenvolio.app.navigation.Navigator;

final class MainActionClickListener implements View.OnClickListener {
    final BaseActivity mainActivity;

    MainActionClickListener(BaseActivity activity) {
        this.mainActivity = activity;
    }

    /**
     * Opens the registration screen.
     */
    @Override
    public final void onClick(View view) {
        Navigator.openRegister(this.mainActivity.context);
    }
}
