/*
 * Dialog button listener that opens the profile screen through Navigator, whichever button fired
 * it, using the context given at construction.
 */
package com.zenvolio.app.navigation;

import android.content.Context;
import android.content.DialogInterface;

final class GoProfileListener implements DialogInterface.OnClickListener {
    final Context context;

    GoProfileListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Navigator.openProfile(context, true);
    }
}
