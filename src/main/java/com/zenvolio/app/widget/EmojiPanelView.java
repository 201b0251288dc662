/*
 * Emoji picker panel bound to an EditText: toggle builds grid pages on first use, each with a page
 * dot, then flips the panel's visibility and shows or hides the keyboard the opposite way, telling
 * an optional listener. Grid item clicks and page changes go to EmojiItemClickListener and
 * EmojiPageChangeListener, which receive this panel. setEditText must be called before toggle, or
 * toggle does nothing.
 */
package com.zenvolio.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvolio.app.adapter.EmojiItem;
import com.zenvolio.app.adapter.EmojiListAdapter;
import com.zenvolio.app.adapter.ViewPagerAdapter;
import com.zenvolio.app.navigation.EmojiHelper;
import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanelView extends LinearLayout {
	Context context = null;
	View rootView = null;
	ViewPager viewPager = null;
	LinearLayout indicatorLayout = null;
	private ArrayList<View> pageViews = null;
	ArrayList<ImageView> dotViews = null;
	/**
	 * Set once the pages are built, so later toggles reuse them; nothing resets it.
	 */
	private boolean loaded = false;
	EditText editText = null;
	private EmojiPanelListener listener = null;

	public EmojiPanelView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public EmojiPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflated without a parent, so the XML root's layout size attributes are ignored and
		// addView gives it default params as this layout's child.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.widget_emoji_panel, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.emoji_viewpager);
		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.emoji_indicator);
		pageViews = new ArrayList<View>();
		dotViews = new ArrayList<ImageView>();
		addView(rootView);
	}

	/**
	 * Builds the emoji pages on first use, then shows or hides the panel,
	 * switching the soft keyboard the other way.
	 */
	public final EmojiPanelView toggle() {
		if (editText != null) {
			if (!loaded) {
				// Each inner list becomes one grid page and one indicator dot, in the same order.
				final List<List<EmojiItem>> pages = EmojiHelper.getEmojiPages(
						context, 20, true);
				List<EmojiItem> pageItems;
				for (int i = 0; i < pages.size(); i++) {
					pageItems = pages.get(i);
					final GridView grid = new GridView(context);
					final EmojiListAdapter gridAdapter = new EmojiListAdapter(
							context, pageItems);
					grid.setAdapter(gridAdapter);
					grid.setOnItemClickListener(new EmojiItemClickListener(this, gridAdapter));
					grid.setNumColumns(7);
					grid.setBackgroundColor(Color.TRANSPARENT);
					grid.setHorizontalSpacing(1);
					grid.setVerticalSpacing(1);
					grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
					grid.setCacheColorHint(Color.TRANSPARENT);
					grid.setPadding(5, 0, 5, 0);
					grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
					grid.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
					grid.setGravity(Gravity.CENTER);
					pageViews.add(grid);
					// Dots are fixed at 8 by 8 with 10 of side margin on each side; these are raw
					// pixels, not density-scaled.
					final ImageView dot = new ImageView(context);
					dot.setBackgroundResource(R.drawable.dot_nor);
					final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					params.leftMargin = 10;
					params.rightMargin = 10;
					params.width = 8;
					params.height = 8;
					indicatorLayout.addView(dot, params);
					// The first dot starts highlighted to match setCurrentItem(0) below; dotViews
					// keeps the dots in page order for code outside this method.
					if (i == 0) {
						dot.setBackgroundResource(R.drawable.dot_hover);
					}
					dotViews.add(dot);
				}

				viewPager.setAdapter(new ViewPagerAdapter(pageViews));
				viewPager.setCurrentItem(0);
				viewPager.setOnPageChangeListener(new EmojiPageChangeListener(this));

				loaded = true;
			}
			// Focus is requested on every toggle, before the keyboard is shown or hidden for that
			// field.
			editText.requestFocus();
			// Example: a panel starting GONE becomes VISIBLE with the keyboard hidden and the
			// listener told true; the next toggle reverses both and tells false.
			if (this.getVisibility() == View.VISIBLE) {
				this.setVisibility(View.GONE);
				ViewUtil.showKeyboard(context, editText);
				if (listener != null)
					listener.onEmojiPanelToggled(false);
			} else {
				this.setVisibility(View.VISIBLE);
				ViewUtil.hideKeyboard(context, editText);
				if (listener != null)
					listener.onEmojiPanelToggled(true);
			}
		}
		return this;
	}
	
	/**
	 * Returns this for chaining, as in setEditText(field).toggle(); the field is not checked, and
	 * a null field makes toggle a no-op.
	 */
	public final EmojiPanelView setEditText(EditText editView) {
		this.editText = editView;
		return this;
	}
	
	/**
	 * May be null; toggle checks before each call.
	 */
	public final void setEmojiPanelListener(EmojiPanelListener listener) {
		this.listener = listener;
	}
}
