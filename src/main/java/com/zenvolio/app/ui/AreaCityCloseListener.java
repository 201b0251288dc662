/*
 * Click handler that closes the area and city screen by finishing the AreaCityActivity it was
 * built with.
 */
package com.zenvolio.app.ui;

import android.view.View;

final class AreaCityCloseListener implements View.OnClickListener {
    final AreaCityActivity activity;

    AreaCityCloseListener(AreaCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
