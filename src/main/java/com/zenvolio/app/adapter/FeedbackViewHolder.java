/*
 * Holds a user row's avatar, nickname, sex icon, role, age and sign views.
 */
package com.zenvolio.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FeedbackViewHolder {

	public ImageView avatar;
	public TextView nickname;
	public ImageView sex;
	public TextView role;
	public TextView age;
	public TextView sign;
}
