/*
 * Click handler that closes the profile screen by finishing the ProfileActivity given at
 * construction.
 */
package com.zenvolio.app.ui;

import android.view.View;

final class ProfileCloseListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileCloseListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
