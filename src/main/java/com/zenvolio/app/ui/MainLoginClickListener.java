/*
 * Holds the BaseActivity it was created for and, on a click of whichever view it is attached to,
 * starts login navigation from that activity's context.
 */
package com.zenvolio.app.ui;

import android.view.View;

import com.zenvolio.app.navigation.Navigator;

final class MainLoginClickListener implements View.OnClickListener {
    final BaseActivity activity;

    MainLoginClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the login screen.
     */
    @Override
    public final void onClick(View view) {
        Navigator.openLogin(this.activity.context);
    }
}
