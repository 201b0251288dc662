/*
 * Builds a white dropdown popup of text rows from an insertion-ordered id-to-title map. Callers
 * set the anchor and listener, add items, then call show, which rebuilds the rows from the current
 * map each time, so changes made after show appear only on the next show. Each row carries its id
 * as a tag, and the popup itself is every row's click listener, passing that id on.
 */
package com.zenvolio.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.atils.ViewUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Popup menu dropped below its anchor. Items are kept in the order added, one per id: adding an id
 * again replaces its title. A tap passes the item's id to the MenuActionListener.
 */
public class ActionMenu extends PopupWindow implements View.OnClickListener {

	private Context context;
	private View anchor;
	private MenuActionListener listener;
	/**
	 * A LinkedHashMap keeps first-insertion order: adding id 3 again after id 5 changes its title
	 * but leaves it before 5.
	 */
	private Map<Integer, String> items = new LinkedHashMap<Integer, String>();

	public ActionMenu(Context context) {
		super(context);
		this.context = context;
		setWidth(ViewUtil.dp2px(context, 150));
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Focusable together with outside-touchable lets a tap outside the popup close it.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public final void setAnchor(View anchor) {
		this.anchor = anchor;
	}

	public final void setActionListener(MenuActionListener listener) {
		this.listener = listener;
	}

	public final void addItem(int id, String title) {
		items.put(id, title);
	}

	public final void clearItems() {
		items.clear();
	}

	public final void show() {
		int padding = ViewUtil.dp2px(context, 12);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (Map.Entry<Integer, String> item : items.entrySet()) {
			TextView itemView = new TextView(context);
			itemView.setText(item.getValue());
			itemView.setTextColor(Color.DKGRAY);
			itemView.setPadding(padding, padding, padding, padding);
			// The boxed Integer key is what onClick casts back and unboxes.
			itemView.setTag(item.getKey());
			itemView.setOnClickListener(this);
			layout.addView(itemView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		setContentView(layout);
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onMenuItemSelected((Integer) view.getTag());
		}
	}
}
