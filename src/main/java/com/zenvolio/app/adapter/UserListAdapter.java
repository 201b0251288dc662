/*
 * Lists users of several kinds in one list. Each row shows avatar, nickname, role, age,
 * constellation, area and a last line whose content depends on the entry's type: visit time,
 * distance or signature. Entries are appended to a list created on the first add. Avatars load
 * asynchronously and are matched back to rows through a hashed string tag that UserAvatarCallback
 * searches for in listView.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.entity.BaseUserEntity;
import com.zenvolio.app.entity.NearbyEntity;
import com.zenvolio.app.entity.VisitEntity;
import com.zenvolio.atils.ImageLoader;
import com.zenvolio.honey.R;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.DistanceFormatter;
import com.zenvolio.util.HashUtils;
import com.zenvolio.util.StringUtils;

import java.util.LinkedList;

public final class UserListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private LinkedList<BaseUserEntity> entities;
	/**
	 * Package-private so UserAvatarCallback can look up rows by tag.
	 */
	ListView listView;

	public UserListAdapter(Context context, ListView listView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	public final void clear() {
		if (entities != null) {
			entities.clear();
			notifyDataSetChanged();
		}
	}

	public final void addEntity(BaseUserEntity entity) {
		if (entities == null) {
			entities = new LinkedList<BaseUserEntity>();
		}
		entities.addLast(entity);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public final Object getItem(int position) {
		return entities == null ? null : entities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder vh;
		BaseUserEntity entity = entities.get(position);

		if (convertView == null) {
			vh = new UserViewHolder();
			convertView = inflater.inflate(R.layout.layout_user_list_item, null);

			vh.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
			vh.nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
			vh.role = (TextView) convertView.findViewById(R.id.txt_role);
			vh.sex = (ImageView) convertView.findViewById(R.id.img_sex);
			vh.age = (TextView) convertView.findViewById(R.id.txt_age);
			vh.constellation = (TextView) convertView.findViewById(R.id.txt_constellation);
			vh.area = (TextView) convertView.findViewById(R.id.txt_area);
			vh.sign = (TextView) convertView.findViewById(R.id.txt_sign);

			convertView.setTag(vh);
		} else {
			vh = (UserViewHolder) convertView.getTag();
		}

		//Avatar
		vh.avatar.setImageResource(R.drawable.img_avatar);
		vh.avatar.setTag(null);
		if (!StringUtils.isEmpty(entity.getAvatarUrl())) {
			String url = entity.getAvatarUrl();
			// The key joins user id and URL: for example, user 42 with URL u hashes "42_u". The
			// tag therefore tracks both the user and the picture.
			String tag = "img" + HashUtils.hash(entity.userid + "_" + url, "MD5");
			vh.avatar.setTag(tag);
			ImageLoader.loadImage(context, url, new UserAvatarCallback(this, tag));
		}

		vh.nickname.setText(StringUtils.truncate(entity.nickname, 20, "..."));
		vh.role.setText(entity.role);
		// An empty role is hidden with GONE, while its background below still follows sex.
		if (!StringUtils.isEmpty(entity.role)) {
			vh.role.setVisibility(View.VISIBLE);
		} else {
			vh.role.setVisibility(View.GONE);
		}
		
		vh.age.setText(entity.getAge() + "岁");
		vh.constellation.setText(entity.constellation);
		vh.area.setText(entity.getArea());

		if (entity.isMale()) {
			vh.sex.setImageResource(R.drawable.ic_sex_male);
			vh.role.setBackgroundResource(R.drawable.xml_role_male);
		} else {
			vh.sex.setImageResource(R.drawable.ic_sex_female);
			vh.role.setBackgroundResource(R.drawable.xml_role_female);
		}

		// The subtype checks come before the signature fallback, so visit and nearby entries never
		// show a signature.
		if (entity instanceof VisitEntity) {
			VisitEntity visit = (VisitEntity)entity;
			// An empty visit time shows a fixed label instead of being parsed.
			if (StringUtils.isEmpty(visit.visittime)) {
				vh.sign.setText("最近");
			} else {
				vh.sign.setText(DateUtil.formatTimeAgo(DateUtil.parseDate(visit.visittime)));
			}
		} else if (entity instanceof NearbyEntity) {
			NearbyEntity nearby = (NearbyEntity)entity;
			vh.sign.setText(DistanceFormatter.formatDistance(nearby.distance));
			// Nearby rows blank the area set above, leaving only the distance.
			vh.area.setText("");
		} else if (StringUtils.isEmpty(entity.sign)) {
			vh.sign.setText("暂无签名...");
		} else {
			// The signature goes to StringUtils.truncate with limit 50 and an ellipsis suffix. An
			// empty signature gets placeholder text instead.
			vh.sign.setText(StringUtils.truncate(entity.sign, 50, "..."));
		}

		return convertView;
	}
}
