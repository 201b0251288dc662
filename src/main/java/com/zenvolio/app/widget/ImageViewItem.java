/*
 * Serializable pair of a thumbnail url and a full image url, both public and stored as given.
 */
package com.zenvolio.app.widget;

import java.io.Serializable;

public class ImageViewItem implements Serializable {
	private static final long serialVersionUID = 2895881500731082179L;
	public String thumburl;
	public String imgurl;

	public ImageViewItem(String thumburl, String imgurl) {
		this.thumburl = thumburl;
		this.imgurl = imgurl;
	}
}
