/*
 * Dialog confirmation handler that captures one field key and its new value when built, then
 * submits that pair through ProfileEditActivity.submitField once the user confirms.
 */
package com.zenvolio.app.ui;

import android.content.DialogInterface;

final class ProfileEditConfirmListener implements DialogInterface.OnClickListener {
    final ProfileEditActivity activity;
    final String key;
    final String value;

    ProfileEditConfirmListener(ProfileEditActivity activity, String key, String value) {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.submitField(this.key, this.value);
    }
}
