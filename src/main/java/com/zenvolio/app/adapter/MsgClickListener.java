/*
 * Routes clicks on a message row by view id: the avatar opens the sender's profile when the sender
 * id is positive, and the content text of an image message (contenttype 1) opens the image viewer
 * with its thumbnail and full URLs. Clicks on views with other ids do nothing.
 */
package com.zenvolio.app.adapter;

import android.view.View;

import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.orm.Msg;
import com.zenvolio.honey.R;

/**
* 消息的点击事件
*/
public final class MsgClickListener implements View.OnClickListener{
	final MsgAdapter adapter;

	/**
	 * msg对象
	 */
	public Msg msg = null;
	
	public MsgClickListener(final MsgAdapter adapter, final Msg msg){
		this.adapter = adapter;
		this.msg = msg;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_avatar:
			if (msg != null && msg.senduserid > 0){
				Navigator.openUserDetail(this.adapter.context, msg.senduserid, null, true);
			}
			break;
		case R.id.txt_content:
			if (msg != null && msg.contenttype == 1){
				Msg.ImageData image = msg.getImageData();
				
				if (image != null){
					Navigator.openImageView(this.adapter.context, image.thumburl, image.url, true);
				}
			}
			break;
		}
	}
}
