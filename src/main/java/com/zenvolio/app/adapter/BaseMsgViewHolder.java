/*
 * Common base of the message row holders; it keeps the owning adapter and the row's time label,
 * which bindTime fills.
 */
package com.zenvolio.app.adapter;

import android.widget.TextView;

/**
* 消息的基础Holder
*/
public class BaseMsgViewHolder {
	final MsgAdapter adapter;

	/**
	* 发送时间
	*/
	public TextView timeView = null;
	
	public BaseMsgViewHolder(final MsgAdapter adapter){
		this.adapter = adapter;
	}
}
