/*
 * One photo, with its file id and the sizes of both the full image and the thumbnail.
 */
package com.zenvolio.app.entity;

public class PhotoEntity {

	public int id;
	public int fileid;
	public String url;
	public int width;
	public int height;
	public String thumburl;
	public int thumbwidth;
	public int thumbheight;
}
