/*
 * Records on the start activity that its animation has ended, and calls navigateNext only if
 * configLoaded is already set; otherwise it just leaves the flag set for later.
 */
package com.zenvolio.app.ui;

import android.view.animation.Animation;

final class AppStartAnimationListener implements Animation.AnimationListener {
    final AppStartActivity activity;

    AppStartAnimationListener(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.splashAdShown = true;
        if (activity.configLoaded) {
            activity.navigateNext();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
