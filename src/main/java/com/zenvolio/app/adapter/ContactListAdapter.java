/*
 * Backs a list view with contact rows showing name and phone. Entries are appended one at a time
 * and the view is refreshed after each change. The backing list is created on the first add, so
 * before that getCount returns 0 and clear does nothing.
 */
package com.zenvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvolio.atils.ContactEntry;
import com.zenvolio.honey.R;

import java.util.LinkedList;

public final class ContactListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Null until the first addContact. Every read checks for null except getView, which a list
	 * only calls for positions below getCount.
	 */
	private LinkedList<ContactEntry> contacts;
	
	public ContactListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public final void clear() {
		if (contacts != null) {
			contacts.clear();
			notifyDataSetChanged();
		}
	}

	public final void addContact(ContactEntry contact) {
		if (contacts == null) {
			contacts = new LinkedList<ContactEntry>();
		}
		contacts.addLast(contact);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return contacts == null ? null : contacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder vh;
		ContactEntry contact = contacts.get(position);
		
		// A fresh row inflates its layout and looks up the two text views once. A recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			vh = new ContactViewHolder();
			convertView = inflater.inflate(R.layout.layout_contact_list_item, null);
			
			vh.name = (TextView)convertView.findViewById(R.id.txt_name);
			vh.mobile = (TextView)convertView.findViewById(R.id.txt_mobile);			

			convertView.setTag(vh);
		} else {
			vh = (ContactViewHolder)convertView.getTag();
		}
		
		vh.name.setText(contact.name);
		vh.mobile.setText(contact.phone);
		
		return convertView;
	}
}
