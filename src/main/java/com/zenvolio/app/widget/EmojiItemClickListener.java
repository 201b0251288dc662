/*
 * Handles taps in an emoji grid: the item with the delete drawable edits the text before the
 * cursor, and any other named item appends an emoji span built by EmojiHelper.
 */
package com.zenvolio.app.widget;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenvolio.app.adapter.EmojiItem;
import com.zenvolio.app.adapter.EmojiListAdapter;
import com.zenvolio.app.navigation.EmojiHelper;
import com.zenvolio.honey.R;

/**
 * Inserts the tapped emoji into the panel's EditText. The delete item removes a whole "[name]"
 * code before the cursor, or else one character.
 */
final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	final EmojiPanelView panelView;
	private EmojiListAdapter adapter = null;

	EmojiItemClickListener(EmojiPanelView panelView, EmojiListAdapter adapter) {
		this.panelView = panelView;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EmojiItem item = (EmojiItem) this.adapter.getItem(position);
		if (item.resId == R.drawable.del_btn) {
			int selectionStart = panelView.editText.getSelectionStart();
			String text = panelView.editText.getText().toString();
			// With the cursor at position 0 there is nothing to delete.
			if (selectionStart > 0) {
				String before = text.substring(selectionStart - 1, selectionStart);
				int bracketIndex = text.lastIndexOf("[", selectionStart - 1);
				// Example: in "hi[smile]" with the cursor at 9, the char before is "]" and the
				// last "[" is at 2, so 2 to 9 is deleted, leaving "hi".
				if ("]".equals(before) && bracketIndex >= 0) {
					panelView.editText.getText().delete(bracketIndex, selectionStart);
				} else {
					panelView.editText.getText().delete(selectionStart - 1, selectionStart);
				}
			}
			return;
		}
		if (!TextUtils.isEmpty(item.name)) {
			SpannableString span = EmojiHelper.buildEmojiSpan(panelView.context, item.name, item.resId);
			// append adds at the end of the text, not at the cursor; items with an empty name add
			// nothing.
			panelView.editText.append(span);
		}
	}
}
