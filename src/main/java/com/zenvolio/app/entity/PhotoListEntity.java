/*
 * Wraps a list of photos and has no total count.
 */
package com.zenvolio.app.entity;

import java.util.List;

public class PhotoListEntity {

	public List<PhotoEntity> list;
}
