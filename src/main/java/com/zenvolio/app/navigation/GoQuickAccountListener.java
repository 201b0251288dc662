/*
 * Dialog button listener that opens the quick account screen through Navigator, ignoring which
 * button fired it and using the context stored at construction.
 */
package com.zenvolio.app.navigation;

import android.content.Context;
import android.content.DialogInterface;

final class GoQuickAccountListener implements DialogInterface.OnClickListener {
    final Context context;

    GoQuickAccountListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Navigator.openQuickAccount(context);
    }
}
