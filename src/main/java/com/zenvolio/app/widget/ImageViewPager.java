/*
 * ViewPager whose swiping can be switched off: while locked it neither intercepts nor consumes
 * touches, so they are left to its children.
 */
package com.zenvolio.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager组件
 * 
 */
public class ImageViewPager extends ViewPager {
	private boolean locked = false;

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void toggleLock() {
		locked = !locked;
	}
	
	public final void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public final boolean isLocked() {
		return locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!locked) {
			// An IllegalArgumentException from the base intercept is printed and swallowed, and
			// the event is then not intercepted.
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!locked) {
			return super.onTouchEvent(ev);
		}
		return false;
	}
}
