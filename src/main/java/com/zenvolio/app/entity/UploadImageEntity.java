/*
 * Holds the file id that an image upload returns as its data.
 */
package com.zenvolio.app.entity;

public class UploadImageEntity {

	public int fileid;
}
