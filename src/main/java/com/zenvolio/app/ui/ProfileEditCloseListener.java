/*
 * Click handler that closes the profile editor by finishing the ProfileEditActivity it holds,
 * without saving anything.
 */
package com.zenvolio.app.ui;

import android.view.View;

final class ProfileEditCloseListener implements View.OnClickListener {
    final ProfileEditActivity activity;

    ProfileEditCloseListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
