/*
 * Caches a contact row's name and mobile text views between recycles.
 */
package com.zenvolio.app.adapter;

import android.widget.TextView;

final class ContactViewHolder {
	
	public TextView name;
	public TextView mobile;
}
