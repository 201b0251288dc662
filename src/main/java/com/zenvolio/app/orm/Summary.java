/*
 * Defines the "t_summary" table that holds one recent-conversation row per referenced item, with a
 * preview, last time and unread counter. The lookup by referid and refertype is shared:
 * findSummary wraps it with its own DbHelper, and Msg.saveFromEntity calls it with the caller's
 * helper. The list and count helpers each open and close their own helper and log failures.
 */
package com.zenvolio.app.orm;

import android.content.Context;
import android.util.Log;

import com.zenvolio.atils.db.Column;
import com.zenvolio.atils.db.Table;
import com.zenvolio.atils.db.TableUtils;
import com.zenvolio.util.StringUtils;

import java.util.List;

@Table(name = "t_summary") public class Summary extends BaseActive {
  public static final String TAG = "Summary";

  public static final int REFERTYPE_MSG = 0;//消息类型
  public static final int REFERTYPE_CONSTANT = 1;//常量类型

  @Column(name = "id", autoIncrement = true, primaryKey = true) public int id;

  @Column(name = "userid") public int userid;//用户id

  @Column(name = "referid") public int referid;

  @Column(name = "refertype") public int refertype;

  @Column(name = "nickname") public String nickname;

  @Column(name = "avatar") public String avatar;

  @Column(name = "content") public String content;

  @Column(name = "unreadcount") public int unreadcount;

  @Column(name = "lasttime") public String lasttime;

  /**
   * The userid argument is matched against the referid column, not the userid column; null is
   * returned when no row matches or the query throws.
   */
  public static Summary findSummary(Context context, int userid, int refertype) {
    DbHelper helper = null;
    Summary summary = null;
    try {
      helper = new DbHelper(context);
      summary = findSummaryByRefer(helper, userid, refertype);
    } catch (Exception e1) {
      Log.e(TAG, StringUtils.getStackTrace(e1));
    } finally {
      if (helper != null) {
        helper.close();
      }
    }
    return summary;
  }

  /**
   * Takes the first matching row, so duplicate referid/refertype pairs would hide every row after
   * the first.
   */
  public static Summary findSummaryByRefer(DbHelper helper, int referid, int refertype) {
    return helper.findFirst(Summary.class, "referid=? and refertype=?",
        new String[] { String.valueOf(referid), String.valueOf(refertype) });
  }

  public static List<Summary> listRecent(Context context) {
    DbHelper helper = null;
    List<Summary> summaries = null;
    try {
      helper = new DbHelper(context);
      // lasttime is a string column, so this order follows time order only when the stored
      // timestamps share one sortable format.
      summaries = helper.findList(Summary.class, null, null, "lasttime desc");
    } catch (Exception e1) {
      Log.e(TAG, StringUtils.getStackTrace(e1));
    } finally {
      if (helper != null) {
        helper.close();
      }
    }
    return summaries;
  }

  public static int countUnread(Context context) {
    DbHelper helper = null;
    int count = 0;
    try {
      helper = new DbHelper(context);
      // Sums unreadcount over every summary row; on any failure the result stays 0.
      count = helper.queryInt(
          "select sum(unreadcount) as num from " + TableUtils.getTableName(Summary.class), null);
    } catch (Exception e1) {
      Log.e(TAG, StringUtils.getStackTrace(e1));
    } finally {
      if (helper != null) {
        helper.close();
      }
    }
    return count;
  }
}
