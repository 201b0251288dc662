/*
 * Row type for the t_friendrequest table, plus static helpers for the friend request list.
 * saveList upserts requests from a FriendRequestListEntity, keyed by the requesting user's id.
 * countUnread and markAllRead work on the isread flag. refuseUnhandled and markAccepted move
 * optstatus from OPT_UNHANDLE to OPT_REFUSE or OPT_ACCEPT, and listRequests returns every row with
 * unhandled ones first. Each helper opens its own DbHelper and closes it before returning.
 */
package com.zenvolio.app.orm;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.zenvolio.app.entity.FriendRequestEntity;
import com.zenvolio.app.entity.FriendRequestListEntity;
import com.zenvolio.atils.db.Column;
import com.zenvolio.atils.db.Table;
import com.zenvolio.util.StringUtils;

import java.util.List;

/**
 * 好友请求列表
 */
@Table(name = "t_friendrequest")
public class FriendRequest extends BaseActive {
    public static final String TAG = "FriendRequest";
    public static final int OPT_ACCEPT = 1;
    public static final int OPT_REFUSE = 2;
    public static final int OPT_UNHANDLE = 0;

    @Column(name = "id", primaryKey = true, autoIncrement = true)
    public int id;

    @Column(name = "avatar")
    public String avatar;

    @Column(name = "content")
    public String content;

    @Column(name = "createtime")
    public String createtime;

    @Column(name = "nickname")
    public String nickname;

    @Column(name = "optstatus")
    public int optstatus;        // 操作状态:未操作，已接受，已拒绝

    @Column(name = "isread")
    public int isread;    // 是否已读

    @Column(name = "requestid")
    public int requestid;

    @Column(name = "sex")
    public int sex;

    @Column(name = "sign")
    public String sign;

    @Column(name = "userid")
    public int userid;

    /**
     * 保存好友请求到数据库
     */
    public static void saveList(Context context, FriendRequestListEntity friendRequestListEntity) {
        DbHelper dbHelper = null;
        try {
            dbHelper = new DbHelper(context);
            // The list is read without a null check, so a null entity or list throws here, is
            // logged and saves nothing. A failing entry inside saveEntity only skips that one
            // entry.
            for (FriendRequestEntity friendRequestEntity : friendRequestListEntity.list) {
                saveEntity(dbHelper, friendRequestEntity);
            }
        } catch (Exception e) {
            Log.e(TAG, StringUtils.getStackTrace(e));
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Returns false when the request has no user or when the lookup or save throws; saveList does
     * not read the result.
     */
    private static boolean saveEntity(DbHelper dbHelper, FriendRequestEntity friendRequestEntity) {
        try {
            if (friendRequestEntity.user == null) {
                return false;
            }
            // Only one row is kept per requesting user. An existing row with the same userid is
            // loaded and overwritten, so a repeat request from user 7 refills that row instead of
            // adding a second one.
            FriendRequest friendRequest = dbHelper.findFirst(FriendRequest.class, "userid=" + friendRequestEntity.user.userid, null);
            if (friendRequest == null) {
                friendRequest = new FriendRequest();
            }
            friendRequest.avatar = friendRequestEntity.user.getAvatarUrl();
            friendRequest.content = friendRequestEntity.content;
            friendRequest.createtime = friendRequestEntity.createtime;
            friendRequest.nickname = friendRequestEntity.user.nickname;
            // Each save resets the row to unhandled and unread, even if an earlier request from
            // the same user was already accepted or refused.
            friendRequest.optstatus = OPT_UNHANDLE;
            friendRequest.requestid = friendRequestEntity.requestid;
            friendRequest.sex = friendRequestEntity.user.sex;
            friendRequest.sign = friendRequestEntity.user.sign;
            friendRequest.userid = friendRequestEntity.user.userid;
            friendRequest.isread = 0;
            dbHelper.saveOrUpdate(friendRequest);
            return true;
        } catch (Exception e) {
            Log.e(TAG, StringUtils.getStackTrace(e));
            return false;
        }
    }

    /**
     * 获取未读好友请求数
     */
    public static int countUnread(Context context) {
        DbHelper dbHelper = null;
        int count = 0;
        try {
            dbHelper = new DbHelper(context);
            // Counts rows with isread 0 whatever their optstatus; 0 is also returned when the
            // query throws.
            count = dbHelper.count(FriendRequest.class, "isread=0", null);
        } catch (Exception e) {
            Log.e(TAG, StringUtils.getStackTrace(e));
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return count;
    }

    /**
     * 将所有未读标记为已读
     */
    public static int markAllRead(Context context) {
        DbHelper dbHelper = null;
        int updated = 0;
        try {
            dbHelper = new DbHelper(context);
            ContentValues contentValues = new ContentValues();
            contentValues.put("isread", Integer.valueOf(1));
            // Returns the number of rows changed, e.g. 3 for three unread requests, and 0 if
            // nothing was unread or the update threw.
            updated = dbHelper.updateWhere(FriendRequest.class, contentValues, "isread=?", new String[]{"0"});
        } catch (Exception e) {
            Log.e(TAG, StringUtils.getStackTrace(e));
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return updated;
    }

    /**
     * Returns null instead of a list if opening or querying the database throws.
     */
    public static List<FriendRequest> listRequests(Context context) {
        DbHelper dbHelper = null;
        List<FriendRequest> list = null;
        try {
            dbHelper = new DbHelper(context);
            // Sorting optstatus ascending puts unhandled (0) before accepted (1) and refused (2).
            // Within each group the latest createtime comes first.
            list = dbHelper.findList(FriendRequest.class, null, null, "optstatus asc, createtime desc");
        } catch (Exception e) {
            Log.e(TAG, StringUtils.getStackTrace(e));
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return list;
    }

    /**
     * Same test as Friend.isMale: only sex 1 counts as male.
     */
    public final boolean isMale() {
        return this.sex == 1;
    }

    /**
     * 将未处理的请求改为拒绝
     */
    public static int refuseUnhandled(Context context) {
        DbHelper dbHelper = null;
        int updated = 0;
        try {
            dbHelper = new DbHelper(context);
            ContentValues contentValues = new ContentValues();
            // Refusing also marks those rows read, so they drop out of countUnread.
            contentValues.put("isread", Integer.valueOf(1));
            contentValues.put("optstatus", Integer.valueOf(OPT_REFUSE));
            updated = dbHelper.updateWhere(FriendRequest.class, contentValues, "optstatus=?", new String[]{String.valueOf(OPT_UNHANDLE)});
        } catch (Exception e) {
            Log.e(TAG, StringUtils.getStackTrace(e));
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return updated;
    }

    /**
     * Sets optstatus to OPT_ACCEPT on the row whose primary key is id and returns the changed row
     * count. That count is 1 for an existing id, and 0 for a missing id or on error.
     */
    public static int markAccepted(Context context, int id, int status) {
        DbHelper dbHelper = null;
        int updated = 0;
        try {
            dbHelper = new DbHelper(context);
            ContentValues contentValues = new ContentValues();
            contentValues.put("optstatus", Integer.valueOf(OPT_ACCEPT));
            updated = dbHelper.updateWhere(FriendRequest.class, contentValues, "id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e(TAG, StringUtils.getStackTrace(e));
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return updated;
    }
}
