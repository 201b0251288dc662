/*
 * Caches the eight views of a user row so that binding needs no repeated findViewById calls.
 */
package com.zenvolio.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class UserViewHolder {

	public ImageView avatar;
	public TextView nickname;
	public TextView role;
	public ImageView sex;
	public TextView age;
	public TextView constellation;
	public TextView area;
	public TextView sign;
}
