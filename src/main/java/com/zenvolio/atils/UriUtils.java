/*
 * Maps a content Uri to the DATA column of its first row, and any other Uri to its path part.
 */
package com.zenvolio.atils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class UriUtils {

	/**
	 * Uri转为本地文件路径：file:// 直接取路径，content:// 从媒体库查出文件路径
	 */
	public static String decodeUri(Context context, Uri uri) {
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// An empty result or a null cursor leaves the path null.
					path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		} else {
			path = uri.getPath();
		}
		return path;
	}
}
