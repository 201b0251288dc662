package com.zenvolio.app.ui;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenvolio.app.adapter.EmojiItem;
import com.zenvolio.app.adapter.EmojiListAdapter;
import com.zenvolio.app.navigation.EmojiHelper;
import com.zenvolio.honey.R;

/**
 * Inserts the tapped emoji into the input. For the delete item, it removes text before the cursor.
 */
public final class EmoticonItemClickListener implements AdapterView.OnItemClickListener {
	final MessageActivity messageActivity;
    private EmojiListAdapter adapter = null;
	
    public EmoticonItemClickListener(MessageActivity messageActivity, EmojiListAdapter adapter) {
    	this.messageActivity = messageActivity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmojiItem item = (EmojiItem)this.adapter.getItem(position);
        if (item.resId == R.drawable.del_btn) {
        	int selectionStart = messageActivity.messageInput.getSelectionStart();
        	String text = messageActivity.messageInput.getText().toString();
            if (selectionStart > 0) {
            	// tail is the one character before the cursor: for "ab]c", a cursor at 3 gives "]".
            	String tail = text.substring(selectionStart - "]".length(), selectionStart);
                // an emoji code like "[name]" is removed as a whole when a matching "[" exists
                if ("]".equals(tail) && text.lastIndexOf("[", selectionStart - 1) >= 0) {
                    // The last "[" before the cursor is used, so the span from it to the cursor is
                    // deleted.
                    int bracketIndex = text.lastIndexOf("[", selectionStart - 1);
                    messageActivity.messageInput.getText().delete(bracketIndex, selectionStart);
                    return;
                } else {
                	// Otherwise only the one character before the cursor is removed.
                	messageActivity.messageInput.getText().delete(selectionStart - 1, selectionStart);
                }
            }
        }
        if (!TextUtils.isEmpty(item.name)) {
        	SpannableString span = EmojiHelper.buildEmojiSpan(messageActivity.context, item.name, item.resId);
        	messageActivity.messageInput.append(span);
        }
    }
}
