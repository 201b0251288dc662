/*
 * Holds a system-message row's time label and content text, found by id once when the row is
 * inflated, plus the click listener MsgAdapter replaces on each bind.
 */
package com.zenvolio.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenvolio.honey.R;

/**
* 系统消息
*/
final class SysMsgViewHolder extends BaseMsgViewHolder {
	final MsgAdapter adapter;
	
	public SysMsgViewHolder(final MsgAdapter adapter, final View view){
		super(adapter);
		this.adapter = adapter;
		
		timeView = (TextView) view.findViewById(R.id.txt_time);
		contentText = (TextView) view.findViewById(R.id.txt_content);
	}
	
	/**
	 * 事件处理
	 */
	public MsgClickListener clickListener = null;
	
	/**
	* content
	*/
	public TextView contentText = null;
}
