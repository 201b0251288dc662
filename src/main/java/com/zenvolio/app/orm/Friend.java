/*
 * Row type for the t_friend table, plus static helpers that sync it with a fetched
 * FriendListEntity. replaceAll wipes every row and inserts one row per FriendUserEntity.
 * getFriends reads back only the rows whose friendship is FRIEND_TYPE_FRIEND. Each helper opens
 * and closes its own DbHelper, so the rows live in the logged-in user's database file.
 */
package com.zenvolio.app.orm;

import android.content.Context;
import android.util.Log;

import com.zenvolio.app.entity.FriendListEntity;
import com.zenvolio.app.entity.FriendUserEntity;
import com.zenvolio.atils.db.Column;
import com.zenvolio.atils.db.Table;
import com.zenvolio.util.StringUtils;

import java.util.List;

/**
 * 好友
 */
@Table(name = "t_friend")
public class Friend extends BaseActive {
    public static final String TAG = "FRIEND";
    public static final int FRIEND_TYPE_BLACK = 0;
    public static final int FRIEND_TYPE_FRIEND = 1;
    public static final int FRIEND_TYPE_STRANGER = 0;

    @Column(name = "id", primaryKey = true, autoIncrement = true)
    public int id;

    @Column(name = "avatar")
    public String avatar;

    @Column(name = "createtime")
    public String createtime;

    @Column(name = "friendship")
    public int friendship;

    @Column(name = "nickname")
    public String nickname;

    @Column(name = "sex")
    public int sex;

    @Column(name = "sign")
    public String sign;

    @Column(name = "userid")
    public int userid;

    @Column(name = "username")
    public String username;

    @Column(name = "role")
    public String role;

    public static void replaceAll(Context context, FriendListEntity friendListEntity) {
        DbHelper dbHelper = null;
        try {
            dbHelper = new DbHelper(context);
            // The delete runs before the null check, so a null entity or list still empties the
            // table. The deleted row count goes only to the log.
            Log.i(TAG, "=============== friend list delete " + dbHelper.deleteWhere(Friend.class, null, null) + " rows records ===========");
            if (!(friendListEntity == null || friendListEntity.list == null)) {
                for (FriendUserEntity friendUserEntity : friendListEntity.list) {
                    // Each entry has its own try, so an entry that throws is logged and skipped
                    // while the rest are still saved.
                    try {
                        Friend friend = new Friend();
                        friend.avatar = friendUserEntity.getAvatarUrl();
                        friend.createtime = friendUserEntity.createtime;
                        friend.friendship = friendUserEntity.friendship;
                        friend.nickname = friendUserEntity.nickname;
                        friend.sex = friendUserEntity.sex;
                        friend.sign = friendUserEntity.sign;
                        friend.role = friendUserEntity.role;
                        friend.userid = friendUserEntity.userid;
                        friend.username = friendUserEntity.username;
                        dbHelper.saveOrUpdate(friend);
                        Log.i(TAG, "create new friend:" + friend.nickname);
                    } catch (Exception e) {
                        Log.e(TAG, StringUtils.getStackTrace(e));
                    }
                }
                // This logs the size of the incoming list, which also counts entries that failed
                // to save.
                Log.i(TAG, "=============== friend list reset " + friendListEntity.list.size() + " rows records ===========");
            }
        } catch (Exception e2) {
            Log.e(TAG, StringUtils.getStackTrace(e2));
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Returns null, not an empty list, when opening or querying the database throws.
     */
    public static List<Friend> getFriends(Context context) {
        DbHelper dbHelper = null;
        List<Friend> list = null;
        try {
            dbHelper = new DbHelper(context);
            list = dbHelper.findAll(Friend.class, "friendship=?", new String[]{String.valueOf(FRIEND_TYPE_FRIEND)});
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
     * True only for sex 1; any other value, including 0, reads as not male.
     */
    public final boolean isMale() {
        return this.sex == 1;
    }
}
