/*
 * Caches a feedback row's text, time and reply views.
 */
package com.zenvolio.app.adapter;

import android.view.View;
import android.widget.TextView;

final class FeedbackItemViewHolder {

	public TextView content;
	public TextView time;
	public View replyArea;
	public TextView replyContent;
}
