/*
 * Holds the views of a chat text row: time label, panel, avatar, content text and image, send
 * error icon and progress bar, each found by id when the row is inflated. MsgAdapter uses this
 * holder for both its left and right row layouts, looking the views up by the same ids in each,
 * and replaces clickListener on every bind.
 */
package com.zenvolio.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvolio.honey.R;

/**
* 文本消息布局
*/
final class TextMsgViewHolder extends BaseMsgViewHolder{
	final MsgAdapter adapter;
	/**
	* image
	*/
	public ImageView contentImage = null;
	
	/**
	* 正在发送
	*/
	public ProgressBar progressBar = null;
	
	/**
	* 发送失败
	*/
	public ImageView errorIcon = null;
	
	/**
	* content
	*/
	public TextView contentText = null;
	
	/**
	* 头像
	*/
	public ImageView avatarView = null;
	
	/**
	* 面板
	*/
	public View panel = null;
	
	/**
	* 事件处理
	*/
	public MsgClickListener clickListener = null;

	public TextMsgViewHolder(final MsgAdapter adapter, final View view){
		super(adapter);
		this.adapter = adapter;
		
		timeView = (TextView) view.findViewById(R.id.txt_time);		
		panel = view.findViewById(R.id.view_panel);
		avatarView = (ImageView) view.findViewById(R.id.img_avatar);
		contentText = (TextView) view.findViewById(R.id.txt_content);
		contentImage = (ImageView) view.findViewById(R.id.img_content);
		errorIcon = (ImageView) view.findViewById(R.id.img_error);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_doing);
	}
}
