/*
 * Shows a swipeable set of images passed in the launch intent, with a current/total indicator and
 * a menu item that locks or unlocks paging. onCreate reads the list and the start index, closes
 * the screen when there are no images, and restores the lock state saved by onSaveInstanceState.
 * onPrepareOptionsMenu keeps the lock item, sets its title from the pager's state and attaches
 * ImagePagerMenuListener. toggleLock and updateLockTitle read the lock only when the pager is an
 * ImageViewPager.
 */
package com.zenvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolio.app.widget.ImageViewItem;
import com.zenvolio.app.widget.ImageViewPager;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

import java.util.List;

public class ImagePagerActivity extends BaseLoginActivity implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    private TextView indicator;
    ProgressBar loadingBar;
    private MenuItem lockItem;

    List<ImageViewItem> images = null;


    /**
     * The title names the action the item will perform: unlock while locked, lock otherwise. Until
     * the menu is prepared lockItem is null, and the state is read without setting any title.
     */
    final void updateLockTitle() {
        boolean isLocked = false;
        if (hasLockablePager()) {
            isLocked = ((ImageViewPager) viewPager).isLocked();
        }
        String title;
        if (isLocked) {
            title = getString(R.string.menu_unlock);
        } else {
            title = getString(R.string.menu_lock);
        }
        if (lockItem != null) {
            lockItem.setTitle(title);
        }
    }

    // switches the pager between locked and unlocked
    static void toggleLock(ImagePagerActivity activity) {
        // The lock is toggled without refreshing the menu title; updateLockTitle is what keeps the
        // title in step.
        if (activity.hasLockablePager()) {
            ((ImageViewPager) activity.viewPager).toggleLock();
        }
    }

    final boolean hasLockablePager() {
        return viewPager != null && viewPager instanceof ImageViewPager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // 初始化控件
        viewPager = (ImageViewPager) findViewById(R.id.view_pager);
        indicator = (TextView) findViewById(R.id.view_indicator);
        loadingBar = (ProgressBar) findViewById(R.id.view_loading);
        // 处理传递过来的参数
        Intent intent = getIntent();

        // The extra must be a serializable List of ImageViewItem stored under "list". The
        // unchecked cast is the reason for the warning suppression on this method.
        images = (List<ImageViewItem>) intent.getSerializableExtra("list");

        int current = intent.getIntExtra("current", 0);
        if (images == null || images.size() == 0) {
            ViewUtil.showToast(context, "暂无图片预览");
            finish();
        } else {
            // The start index is clamped into range: with 5 images, 7 becomes 4 and -2 becomes 0.
            if (current >= images.size()) {
                current = images.size() - 1;
            }
            if (current < 0) {
                current = 0;
            }
            viewPager.setAdapter(new ImagePagerAdapter(this, context, images));
            viewPager.setCurrentItem(current);
            viewPager.setOnPageChangeListener(this);
            // The indicator is 1-based, so index 2 of 5 shows 3/5. onPageSelected keeps it up to
            // date after each swipe.
            indicator.setText((current + 1) + "/" + images.size());
            // Only a recreated activity has saved state, so a fresh launch starts unlocked.
            if (savedInstanceState != null) {
                boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
                ((ImageViewPager) viewPager).setLocked(isLocked);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.viewpager_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPageScrollStateChanged(int index) {
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        indicator.setText((index + 1) + "/" + images.size());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs each time the menu is prepared, so the title is re-read from the pager and the
        // listener is attached again.
        lockItem = menu.findItem(R.id.menu_lock);
        updateLockTitle();
        lockItem.setOnMenuItemClickListener(new ImagePagerMenuListener(this));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The lock flag is saved only when the pager supports locking; onCreate reads it back
        // under the same key, with false as the default.
        if (hasLockablePager()) {
            boolean isLocked = ((ImageViewPager) viewPager).isLocked();
            outState.putBoolean("isLocked", isLocked);
        }
        super.onSaveInstanceState(outState);
    }

}
