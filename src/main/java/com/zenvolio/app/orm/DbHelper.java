/*
 * Opens a per-user SQLite database named after the logged-in user's id and defines its schema.
 * onCreate builds the Msg, Summary, Friend and FriendRequest tables in one transaction. onUpgrade
 * drops the same tables and builds them again, so a version change discards all stored rows.
 * BaseActive and the entity helpers open one of these for each operation.
 */
package com.zenvolio.app.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvolio.app.entity.LoginUserEntity;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.atils.db.BaseDbHelper;
import com.zenvolio.atils.db.TableUtils;

/**
 * 对应于用户对象的数据库处理
 */
public class DbHelper extends BaseDbHelper {
    private static final String logTag = DbHelper.class.getName();

    public DbHelper(Context context) {
        // For example, user id 42 gives user_42.db, and with nobody logged in the file is
        // user_0.db. The id is read once per construction, so a helper opened before a login
        // change keeps the old file.
        super(context, String.format("user_%s.db", currentUserId()), null, 2);
    }

    // 当前登录用户的id，未登录时为0
    private static int currentUserId() {
        LoginUserEntity entity = SessionManager.getLoginUser();
        return entity != null ? entity.userid : 0;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            TableUtils.createTable(db, Msg.class);
            TableUtils.createTable(db, Summary.class);
            TableUtils.createTable(db, Friend.class);
            TableUtils.createTable(db, FriendRequest.class);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i(logTag, e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.beginTransaction();
            TableUtils.dropTable(db, Msg.class);
            TableUtils.dropTable(db, Summary.class);
            TableUtils.dropTable(db, Friend.class);
            TableUtils.dropTable(db, FriendRequest.class);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i(logTag, e.getMessage());
        } finally {
            db.endTransaction();
        }
        onCreate(db);
    }
}
