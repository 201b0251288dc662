/*
 * Builds a vertically centred placeholder in code: an 80 dp image above a grey, centred message
 * with 8 dp margins. showMessage sets the text and makes the view visible, and hide removes the
 * view from layout.
 */
package com.zenvolio.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

public class TipsView extends LinearLayout {

	TextView messageView = null;

	/**
	 * 构造函数
	 */
	public TipsView(Context context) {
		super(context);
		buildViews(context);
	}

	/**
	 * 构造函数
	 */
	public TipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildViews(context);
	}

	ImageView iconView = null;

	private void buildViews(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		// 间距边距
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics());

		// The icon is fixed at 80 by 80 dp whatever the image's own size.
		LayoutParams iconLayoutParams = new LayoutParams(ViewUtil.dp2px(
				context, 80f), ViewUtil.dp2px(context, 80f));

		iconView = new ImageView(context);
		iconView.setLayoutParams(iconLayoutParams);
		iconView.setImageResource(R.drawable.ic_page_empty); // 设置图片
		addView(iconView);

		// 设置message
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		messageView = new TextView(context);

		// Applies 8 dp on each side in pixels, for example 24 pixels on a screen with density 3.
		params.setMargins(padding, padding, padding, padding);
		messageView.setLayoutParams(params);
		messageView.setGravity(Gravity.CENTER);
		// Starts empty, so only the icon shows until showMessage supplies text.
		messageView.setText("");
		messageView.setTextColor(Color.GRAY);
		addView(messageView);
	}

	/**
	 * 隐藏显示框
	 */
	public final void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * 显示message
	 */
	public final void showMessage(String msg) {
		messageView.setText(msg);
		setVisibility(View.VISIBLE);
	}

}
