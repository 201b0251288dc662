/*
 * Adds body, floor info and quote views to the comment holder. The adapter field refers to the
 * same object as the inherited owner.
 */
package com.zenvolio.app.adapter;

import android.view.View;
import android.widget.TextView;

final class QuotedCommentViewHolder extends ForumCommentViewHolder {

	public TextView content;
	public TextView info;
	public View quoteBox;
	public TextView quoteContent;
	final ForumCommentListAdapter adapter;

	QuotedCommentViewHolder(ForumCommentListAdapter owner) {
		super(owner);
		this.adapter = owner;
	}
}
