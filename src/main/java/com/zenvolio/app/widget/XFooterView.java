/*
 * Builds a centred row of a hidden progress spinner and a hint label inside a padded content
 * layout. setState swaps the spinner's visibility and the hint text, while the margin and height
 * methods change only the content's layout params.
 */
package com.zenvolio.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolio.atils.ViewUtil;

/**
 * Load-more footer of XListView and XScrollView. States: 0 normal, 1 ready to load, 2 loading.
 * The bottom margin of its content grows while the list is pulled up.
 */
public class XFooterView extends LinearLayout {

	/**
	 * The inner view whose height and bottom margin change; the outer footer stays in place and is
	 * the view that takes click listeners.
	 */
	private LinearLayout contentView;
	private ProgressBar progressBar;
	private TextView hintView;

	public XFooterView(Context context) {
		super(context);
		setOrientation(VERTICAL);

		int padding = ViewUtil.dp2px(context, 10);
		contentView = new LinearLayout(context);
		contentView.setGravity(Gravity.CENTER);
		contentView.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		contentView.addView(progressBar, new LayoutParams(ViewUtil.dp2px(context, 30),
				ViewUtil.dp2px(context, 30)));
		hintView = new TextView(context);
		hintView.setText("查看更多");
		hintView.setTextColor(Color.GRAY);
		contentView.addView(hintView);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setState(int state) {
		// Any value other than 1 or 2, including 0, gives the normal look.
		switch (state) {
		case 1: // 松开加载
			progressBar.setVisibility(View.GONE);
			hintView.setText("松开载入更多");
			break;
		case 2: // 加载中
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText("加载中...");
			break;
		default: // 普通
			progressBar.setVisibility(View.GONE);
			hintView.setText("查看更多");
			break;
		}
	}

	public int getBottomMargin() {
		// The cast holds because the content was added to this LinearLayout with LinearLayout
		// params.
		return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
	}

	public void setBottomMargin(int height) {
		// A negative height is ignored, leaving the previous margin.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		// Setting the params again makes the view lay itself out with the new value.
		contentView.setLayoutParams(lp);
	}

	/**
	 * Collapses the content to no height.
	 */
	public void hide() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
