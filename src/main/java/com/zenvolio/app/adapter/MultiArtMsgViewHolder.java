/*
 * Holds the views of a multi-article card: the time label and five slots, each with a divider,
 * panel, image and title, which MsgAdapter fills or hides per article.
 */
package com.zenvolio.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenvolio.honey.R;

/**
* 图文消息
*/
final class MultiArtMsgViewHolder extends BaseMsgViewHolder{
	final MsgAdapter adapter;
	
	/**
	 * 事件处理
	 */
	public MsgClickListener clickListener = null;
	
	/**
	* 分隔线
	*/
	public View[] hrLines = new View[5];
	
	/**
	* 面板
	*/
	public View[] panels = new View[5];
	
	/**
	* 图片
	*/
	public View[] images = new View[5];
	
	/**
	* 标题
	*/
	public TextView[] titles = new TextView[5];
	
	public MultiArtMsgViewHolder(final MsgAdapter adapter, final View view){
		super(adapter);
		this.adapter = adapter;
		
		timeView = (TextView) view.findViewById(R.id.txt_time);		
		
		String packageName = adapter.context.getPackageName();
		// Slot views are looked up by names built from the index, such as panel0 to panel4 and
		// title0 to title4, so the layout has to define those ids.
		for (int i=0; i<5; i++){
			// No hr id is looked up for slot 0; it gets a new View not added to the layout, so the
			// adapter can still set its visibility.
			if (i == 0){
				hrLines[i] = new View(adapter.context);
			}else{
				hrLines[i] = view.findViewById(adapter.context.getResources().getIdentifier("hr" + i, "id", packageName));
			}
			
			panels[i] = view.findViewById(adapter.context.getResources().getIdentifier("panel" + i, "id", packageName));
			images[i] = view.findViewById(adapter.context.getResources().getIdentifier("image" + i, "id", packageName));
			titles[i] = (TextView) view.findViewById(adapter.context.getResources().getIdentifier("title" + i, "id", packageName));
		}
	}
}
