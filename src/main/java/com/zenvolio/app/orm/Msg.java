/*
 * Defines the "t_msg" chat message table row and the static helpers that read it, map a received
 * message into it and keep the per-user summary row up to date. Reads open their own DbHelper and
 * always close it, while saveFromEntity writes through a helper the caller owns. Type and status
 * fields hold the int codes declared at the top of the class. The contentdata field carries JSON
 * that is decoded on demand into image or multi-article payloads.
 */
package com.zenvolio.app.orm;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvolio.app.entity.MessageEntity;
import com.zenvolio.atils.db.Column;
import com.zenvolio.atils.db.Table;
import com.zenvolio.util.DateUtil;
import com.zenvolio.util.StringUtils;

import java.util.List;

@Table(name = "t_msg") public class Msg extends BaseActive {
  public static final String TAG = "MSG";

  public static final int CONTENT_TYPE_TEXT = 0;//文本类型
  public static final int CONTENT_TYPE_IMAGE = 1;//图像类型
  public static final int CONTENT_TYPE_VOICE = 2;//语音类型
  public static final int CONTENT_TYPE_LINK = 3;//连接类型
  public static final int CONTENT_TYPE_MUTIART = 4;//多图文类型

  public static final int MSG_TYPE_RECEIVE = 0;//接收类型的消息
  public static final int MSG_TYPE_SEND = 1;//发送类型的消息
  public static final int MSG_TYPE_SYSTEM = 2;//系统类型

  public static final int SEND_STATUS_NONE = 0;//无状态，这里是指已接收信息
  public static final int SEND_STATUS_ING = 1;//正在发送消息
  public static final int SEND_STATUS_SUCCESS = 2;//发送成功
  public static final int SEND_STATUS_FAIL = 3;//发送失败

  @Column(name = "id", autoIncrement = true, primaryKey = true) public int id;

  @Column(name = "userid") public int userid;//用户id

  @Column(name = "senduserid") public int senduserid;

  @Column(name = "receiveuserid") public int receiveuserid;

  @Column(name = "contenttype") public int contenttype;//0文本 1图像 2语音 3链接 4多图文

  @Column(name = "msgtype") public int msgtype;//0接收类型的消息 1发送类型的消息 2系统类型的消息

  /**
   * Stored as text and turned back into a date through DateUtil.parseDate when the send timeout is
   * checked.
   */
  @Column(name = "createtime") public String createtime;

  @Column(name = "sendstatus") public int sendstatus;//0无状态，这里是指已接收信息 1正在发送消息 2发送成功 3发送失败

  @Column(name = "content") public String content;

  /**
   * JSON payload whose shape depends on contenttype: one ImageData object for images, or an array
   * of MutiArtData for multi-article messages.
   */
  @Column(name = "contentdata") public String contentdata;

  public Msg() {

  }

  /**
   * Returns every message stored under the given user id, or null if the query throws, so callers
   * must handle null as well as an empty list.
   */
  public static List<Msg> listByUserId(Context context, int userid) {
    DbHelper helper = null;
    List<Msg> list = null;
    try {
      helper = new DbHelper(context);
      list = helper.findAll(Msg.class, "userid=?", new String[] { String.valueOf(userid) });
    } catch (Exception e1) {
      Log.e(TAG, StringUtils.getStackTrace(e1));
    } finally {
      if (helper != null) {
        helper.close();
      }
    }
    return list;
  }

  /**
   * Counts rows for the user id; any failure is logged and reported as 0.
   */
  public static int countByUserId(Context context, int userid) {
    DbHelper helper = null;
    int count = 0;
    try {
      helper = new DbHelper(context);
      count = helper.count(Msg.class, "userid=?", new String[] { String.valueOf(userid) });
    } catch (Exception e1) {
      Log.e(TAG, StringUtils.getStackTrace(e1));
    } finally {
      if (helper != null) {
        helper.close();
      }
    }
    return count;
  }

  // 发送中超过30秒也视为发送失败
  public final boolean isSendFailed() {
    // A message stuck in SEND_STATUS_ING counts as failed once more than 30000 ms have passed
    // since createtime; for example, 45 s after creation gives 45000 > 30000, so true, while
    // exactly 30 s gives false.
    return sendstatus == SEND_STATUS_FAIL || (sendstatus == SEND_STATUS_ING && (DateUtil.getNow()
        .getTime() - DateUtil.parseDate(createtime).getTime() > 30000));
  }

  /**
   * For received and system messages the receiver id is compared with the current user; for sent
   * messages the sender id is. For example, a MSG_TYPE_SEND message whose senduserid equals
   * curuserId returns false.
   */
  public final boolean isIncoming(int curuserId) {
    return (msgtype == MSG_TYPE_RECEIVE && receiveuserid != curuserId) || (msgtype == MSG_TYPE_SYSTEM
        && receiveuserid != curuserId) || (msgtype == MSG_TYPE_SEND && senduserid != curuserId);
  }

  /**
   * Bad JSON is logged and yields null; with a null contentdata Gson also returns null.
   */
  public final MutiArtData[] getMutiArtData() {
    MutiArtData[] data = null;
    try {
      Gson gson = new Gson();
      data = gson.fromJson(contentdata, MutiArtData[].class);
    } catch (Exception e1) {
      Log.e(TAG, StringUtils.getStackTrace(e1));
    }
    return data;
  }

  public final ImageData getImageData() {
    ImageData data = null;
    try {
      Gson gson = new Gson();
      data = gson.fromJson(contentdata, ImageData.class);
    } catch (Exception e1) {
      Log.e(TAG, StringUtils.getStackTrace(e1));
    }
    return data;
  }

  /**
   * Returns false without writing anything when the entity has no user, and false when any step
   * throws. The caller supplies the helper and is responsible for closing it.
   */
  public static boolean saveFromEntity(DbHelper dbHelper, MessageEntity msgEntity) {
    boolean saved = false;
    try {
      if (msgEntity.user != null) {
        Msg msg = new Msg();
        msg.content = msgEntity.content;
        msg.contenttype = msgEntity.contenttype;
        msg.contentdata = msgEntity.contentdata;
        msg.createtime = msgEntity.createtime;
        msg.msgtype = msgEntity.msgtype;
        msg.receiveuserid = msgEntity.receiveuserid;
        // Rows created here always start with no send status, because they come from a received
        // entity.
        msg.sendstatus = SEND_STATUS_NONE;
        msg.senduserid = msgEntity.senduserid;
        msg.userid = msgEntity.user.userid;

        dbHelper.saveOrUpdate(msg);

        // The summary is keyed by the entity user's id as referid, so each user has one message
        // summary that is reused and overwritten.
        Summary summary = Summary.findSummaryByRefer(dbHelper, msgEntity.user.userid, Summary.REFERTYPE_MSG);
        if (summary == null) {
          summary = new Summary();
        }
        summary.avatar = msgEntity.user.getAvatarUrl();
        // Text and any other type not matched below (links, multi-article) show their content as
        // the preview, while image and voice get fixed placeholders.
        if (msg.contenttype == CONTENT_TYPE_TEXT) {
          summary.content = msgEntity.content;
        } else if (msg.contenttype == CONTENT_TYPE_IMAGE) {
          summary.content = "[图片]";
        } else if (msg.contenttype == CONTENT_TYPE_VOICE) {
          summary.content = "[语音]";
        } else {
          summary.content = msgEntity.content;
        }
        summary.lasttime = msgEntity.createtime;
        summary.nickname = msgEntity.user.nickname;
        summary.referid = msgEntity.user.userid;
        summary.refertype = Summary.REFERTYPE_MSG;
        // A newly created summary starts at 0, so its first saved message leaves the count at 1.
        summary.unreadcount = summary.unreadcount + 1;
        summary.userid = msgEntity.user.userid;

        dbHelper.saveOrUpdate(summary);

        saved = true;
      }
    } catch (Exception e1) {
      Log.e(TAG, StringUtils.getStackTrace(e1));
    }
    return saved;
  }

  public static class ImageData {
    public int height;
    public int width;
    public String url;
    public String thumburl;
    public int thumbheight;
    public int thumbwidth;
  }

  public static class MutiArtData {
    public String linkurl;
    public String imgurl;
    public String title;
  }
}
