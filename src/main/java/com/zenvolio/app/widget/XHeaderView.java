/*
 * Builds the header as an outer layout holding a bottom-gravity container, which holds a
 * fixed-height content area with the hint and time labels centred and the spinner at the left.
 * Callers change only the container's height, through setVisibleHeight. The ids on the content and
 * on the time label let XScrollView find them, and setState changes just the spinner and hint
 * text.
 */
package com.zenvolio.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvolio.atils.ViewUtil;
import com.zenvolio.honey.R;

/**
 * Pull-down header of XListView and XScrollView. States: 0 normal, 1 ready to refresh, 2
 * refreshing. Only the bottom part of the 60 dp content shows, as tall as the visible height.
 */
public class XHeaderView extends LinearLayout {

	private LinearLayout container;
	private ProgressBar progressBar;
	private TextView hintView;

	public XHeaderView(Context context) {
		super(context);
		setOrientation(VERTICAL);

		RelativeLayout content = new RelativeLayout(context);
		content.setId(R.id.xheader_content);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(VERTICAL);
		textLayout.setGravity(Gravity.CENTER);
		hintView = new TextView(context);
		hintView.setText("下拉刷新");
		hintView.setTextColor(Color.GRAY);
		textLayout.addView(hintView);
		TextView timeView = new TextView(context);
		// Its text comes from the owner, for example through XScrollView.setHeaderHint.
		timeView.setId(R.id.xheader_hint_time);
		timeView.setTextColor(Color.GRAY);
		textLayout.addView(timeView);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.addView(textLayout, textParams);

		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				ViewUtil.dp2px(context, 30), ViewUtil.dp2px(context, 30));
		progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
		progressParams.leftMargin = ViewUtil.dp2px(context, 30);
		content.addView(progressBar, progressParams);

		// The content has a fixed height, so it keeps its size while the container is shorter.
		container = new LinearLayout(context);
		// Bottom gravity keeps the content's lower edge in view as the container grows from 0.
		container.setGravity(Gravity.BOTTOM);
		container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
				ViewUtil.dp2px(context, 60)));
		// The container starts at height 0, so the header is closed until pulled.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setVisibleHeight(int height) {
		if (height < 0) {
			// Negative heights clamp to 0, so pulling back up past closed just leaves it closed.
			height = 0;
		}
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// Returns the height last set in the params, not the measured height, so it changes at
		// once after setVisibleHeight.
		return container.getLayoutParams().height;
	}

	public void setState(int state) {
		switch (state) {
		case 1: // 松开刷新
			progressBar.setVisibility(View.GONE);
			hintView.setText("松开后刷新");
			break;
		case 2: // 刷新中
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText("加载中...");
			break;
		default: // 普通
			progressBar.setVisibility(View.GONE);
			hintView.setText("下拉刷新");
			break;
		}
	}
}
