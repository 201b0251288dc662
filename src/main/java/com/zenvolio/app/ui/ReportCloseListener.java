/*
 * Click handler that closes the report screen by finishing the ReportActivity it holds, submitting
 * nothing.
 */
package com.zenvolio.app.ui;

import android.view.View;

final class ReportCloseListener implements View.OnClickListener {
    final ReportActivity activity;

    ReportCloseListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
