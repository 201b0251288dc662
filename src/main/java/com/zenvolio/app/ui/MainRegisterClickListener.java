/*
 * Holds the BaseActivity it was created for and, on a click of whichever view it is attached to,
 * starts registration navigation from that activity's context.
 */
package com.zenvolio.app.ui;

import android.view.View;

import com.zenvolio.app.navigation.Navigator;

final class MainRegisterClickListener implements View.OnClickListener {
    final BaseActivity activity;

    MainRegisterClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the registration screen.
     */
    @Override
    public final void onClick(View view) {
        Navigator.openRegister(this.activity.context);
    }
}
