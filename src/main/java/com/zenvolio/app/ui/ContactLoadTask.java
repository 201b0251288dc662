/*
 * Reads the phone's contacts off the main thread and fills ContactActivity's adapter with them.
 * doInBackground returns the list, or null after logging if reading throws. onPostExecute clears
 * and refills the adapter, or asks the user to grant contact access when the list is null or
 * empty, and calls onLoadComplete in both cases.
 */
package com.zenvolio.app.ui;

import android.os.AsyncTask;

import com.zenvolio.app.navigation.AppLogger;
import com.zenvolio.atils.ContactEntry;
import com.zenvolio.atils.ContactReader;
import com.zenvolio.atils.ViewUtil;

import java.util.List;

/**
 * 读取联系人的任务
 */
final class ContactLoadTask extends AsyncTask {

	final ContactActivity activity;

	ContactLoadTask(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<ContactEntry> doInBackground(Object[] objects) {
		List<ContactEntry> entries = null;
		try {
			entries = ContactReader.readPhoneContacts(activity.context);
		}
		catch (Exception e) {
			e.printStackTrace();
			AppLogger.error("获取通知列表异常", e);
		}
		return entries;
	}

	protected void onPostExecute(Object objectList) {
		// The raw AsyncTask hands the result over as Object, so it is cast back to the list type
		// here.
		List<ContactEntry> list = (List<ContactEntry>) objectList;
		super.onPostExecute(list);
		try {
			if (list != null && list.size() > 0) {
				// 显示在列表
				activity.contactAdapter.clear();
				for (ContactEntry entry : list) {
					activity.contactAdapter.addContact(entry);
				}
			}
			else {
				ViewUtil.showToast(activity.context, "无法获取联系人，请检查是否授权读取联系人");
			}
			activity.onLoadComplete();
		}
		catch (Throwable e) {
			e.printStackTrace();
			AppLogger.error("装载联系人列表异常", e);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onProgressUpdate(Object[] objects) {
		super.onProgressUpdate(objects);
	}
}
