/*
 * Reads every phone number from the device contacts provider and keeps those that look like mobile
 * numbers. Rows are first collected raw, with blank numbers skipped. They are then filtered:
 * numbers shorter than 11 characters are dropped, and the rest are reduced to digits and checked
 * with EmailValidator.isMobile.
 */
package com.zenvolio.atils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.zenvolio.util.EmailValidator;

import java.util.ArrayList;
import java.util.List;

public final class ContactReader {

	/**
	 * Column order matters: readPhoneContacts reads index 0 as the name and index 1 as the number.
	 */
	private static final String[] PHONE_PROJECTION = {
		Phone.DISPLAY_NAME,
		Phone.NUMBER
	};
	
	/**
	 * Keeps only ASCII digits, e.g. "+86 138-0000-0000" becomes "8613800000000"; null or empty
	 * input gives "".
	 */
	private static String extractDigits(String inputString) {
		StringBuilder builder = new StringBuilder();
		if (inputString != null && inputString.length() > 0) {
			char[] array = inputString.toCharArray();
			for (char c : array) {
				if (c >= '0' && c <= '9') {
					builder.append(c);
				}
			}
		}
		return builder.toString();
	}
	
	/**
	 * Returns null rather than an empty list when nothing qualifies or the resolver or cursor is
	 * unavailable. A contact with several numbers yields one entry per number.
	 */
	public static List<ContactEntry> readPhoneContacts(Context context) {
		List<ContactEntry> phoneList = null;
		List<ContactEntry> validList = null;
		final ContentResolver cr = context.getContentResolver();
		if (cr != null) {
			final Cursor cursor = cr.query(Phone.CONTENT_URI, PHONE_PROJECTION, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					final String number = cursor.getString(1);
					if (TextUtils.isEmpty(number)) {
						continue;
					}
					final String displayName = cursor.getString(0);
					ContactEntry entry = new ContactEntry();
					entry.name = displayName;
					entry.phone = number;
					if (phoneList == null) {
						phoneList = new ArrayList<ContactEntry>();
					}
					phoneList.add(entry);
					
				}
				cursor.close();
			}
		}
		if (phoneList != null && phoneList.size() >0) {
			for (ContactEntry contact : phoneList) {
				if (contact.phone != null) {
					// The length check runs on the raw text, so formatting counts toward the 11:
					// "138 0000 000" is 12 characters and passes here, though only 10 digits
					// remain.
					if (contact.phone.length() < 11) {
						continue;
					} else {
						// Rewrites the entry in place, so every returned entry carries a
						// digits-only phone.
						contact.phone = extractDigits(contact.phone);
						if (EmailValidator.isMobile(contact.phone)) {
							if (validList == null) {
								validList = new ArrayList<ContactEntry>();
							}
							validList.add(contact);
						}
					}
				}
			}
		
		}
		return validList;
	}
	
}
