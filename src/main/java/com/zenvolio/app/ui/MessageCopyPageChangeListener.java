package com.zenvolio.app.ui;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zenvolio.honey.R;

final class MessageCopyPageChangeListener implements ViewPager.OnPageChangeListener {
    final MessageActivity messageCopyOfActivity;

    MessageCopyPageChangeListener(MessageActivity activity) {
        this.messageCopyOfActivity = activity;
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
        for (int i = 0; i < this.messageCopyOfActivity.dotViews.size(); i++)
            if (position == i)
                ((ImageView)this.messageCopyOfActivity.dotViews.get(i)).setBackgroundResource(R.drawable.dot_hover);
            else
                ((ImageView)this.messageCopyOfActivity.dotViews.get(i)).setBackgroundResource(R.drawable.dot_nor);
    }
}
