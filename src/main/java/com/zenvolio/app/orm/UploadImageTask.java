/*
 * Maps the "t_uploadlocalfile" table, one row per image upload: the local file path, then the
 * remote url, size, thumbnail and file id once it is uploaded, plus refertype and referid that
 * link it to its source record.
 */
package com.zenvolio.app.orm;

import com.zenvolio.atils.db.Column;
import com.zenvolio.atils.db.Table;

@Table(name = "t_uploadlocalfile") public class UploadImageTask extends BaseActive {
  public static final String TAG = "UPLOAD_IMAGE_TASK";

  @Column(name = "id", autoIncrement = true, primaryKey = true) public int id;

  //本地路径
  @Column(name = "local") public String local;

  //上传服务端后远程路径
  @Column(name = "url") public String url;

  //上传服务端后图片的高度
  @Column(name = "height") public int height;

  //上传服务端后图片的宽度
  @Column(name = "width") public int width;

  /**
   * Thumbnail counterparts of url, height and width.
   */
  @Column(name = "thumburl") public String thumburl;
  @Column(name = "thumbheight") public int thumbheight;
  @Column(name = "thumbwidth") public int thumbwidth;

  @Column(name = "fileid") public int fileid;

  @Column(name = "refertype") public int refertype; //来源哪里（文章表的id，评论表id等）

  @Column(name = "referid") public int referid; //id

}
