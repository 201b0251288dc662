/*
 * Lists feedback entries. Each row shows the content, a relative creation time and, when the entry
 * has been answered, the reply text in its own area. Entries are appended in order to a list
 * created on the first add. clear empties that list and refreshes the view, and getCount reports 0
 * until something is added.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvolio.app.entity.FeedbackEntity;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;

import java.util.LinkedList;

public final class FeedbackListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	
	private LinkedList<FeedbackEntity> feedbacks;
	
	public FeedbackListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public final void clear() {
		if (feedbacks != null) {
			feedbacks.clear();
			notifyDataSetChanged();
		}
	}

	public final void addFeedback(FeedbackEntity entity) {
		if (feedbacks == null) {
			feedbacks = new LinkedList<FeedbackEntity>();
		}
		feedbacks.addLast(entity);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return feedbacks == null ? 0 : feedbacks.size();
	}

	@Override
	public final Object getItem(int position) {
		return feedbacks == null ? null : feedbacks.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FeedbackItemViewHolder vh;
		FeedbackEntity entity = feedbacks.get(position);

		// A fresh row looks up its four views once. Recycled rows take the holder from their tag.
		if (convertView == null) {
			vh = new FeedbackItemViewHolder();
			convertView = inflater.inflate(R.layout.layout_feedback_list_item, null);

			vh.content = (TextView) convertView.findViewById(R.id.txt_content);
			vh.time = (TextView) convertView.findViewById(R.id.txt_time);
			vh.replyArea = convertView.findViewById(R.id.area_reply);
			vh.replyContent = (TextView) convertView.findViewById(R.id.txt_reply_content);

			convertView.setTag(vh);
		} else {
			vh = (FeedbackItemViewHolder) convertView.getTag();
		}

		vh.content.setText(entity.content);
		vh.time.setText(DateUtil.formatTimeAgo(entity.getCreatetime()));
		
		// Only an isreply of exactly 1 shows the reply, and any other value hides the area. Both
		// branches set visibility, so a recycled row never keeps the previous entry's reply.
		if (entity.isreply == 1) {
			vh.replyArea.setVisibility(View.VISIBLE);
			vh.replyContent.setText(entity.replycontent);
		} else {
			vh.replyArea.setVisibility(View.GONE);
		}

		return convertView;
	}
}
