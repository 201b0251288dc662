/*
 * ViewPager listener that keeps MessageActivity's dotViews in step with the selected page. Only
 * onPageSelected does anything; scroll and state events are ignored. It reads the activity's list
 * on each call, so dots added after the listener was created are covered.
 */
package com.zenvolio.app.ui;

import android.support.v4.view.ViewPager;

import com.zenvolio.honey.R;

final class MessagePageChangeListener implements ViewPager.OnPageChangeListener {
    final MessageActivity messageActivity;

    MessagePageChangeListener(MessageActivity activity) {
        this.messageActivity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Highlights only the dot at position and resets all the others. A position past the end of
     * dotViews leaves none highlighted.
     */
    @Override
    public final void onPageSelected(int position) {
        // Example: with three dots and position 1, dot 1 gets dot_hover and dots 0 and 2 get
        // dot_nor.
        for (int i = 0; i < this.messageActivity.dotViews.size(); i++)
            if (position == i)
                this.messageActivity.dotViews.get(i).setBackgroundResource(R.drawable.dot_hover);
            else
                this.messageActivity.dotViews.get(i).setBackgroundResource(R.drawable.dot_nor);
    }
}
