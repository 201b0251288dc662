/*
 * A photo URL paired with the user it belongs to.
 */
package com.zenvolio.app.entity;

public class RandomPhotoEntity {

	public String url;
	public BaseUserEntity user;
}
