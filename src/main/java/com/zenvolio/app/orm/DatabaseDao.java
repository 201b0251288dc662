/*
 * SQLiteOpenHelper subclass whose onCreate makes a t_msg table with id, msg and createtime
 * columns, and whose onUpgrade does nothing.
 */
package com.zenvolio.app.orm;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database access object
 * 数据库访问对象基类
 */
public class DatabaseDao extends SQLiteOpenHelper {
    private static DatabaseDao instance;

    static {
        instance = null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    protected DatabaseDao() {
        super(null, null, 0, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // If execSQL throws, setTransactionSuccessful is skipped, so endTransaction rolls the
            // create back and the error is only logged at info level.
            db.beginTransaction();
            // 创建消息表
            db.execSQL("create table t_msg (id integer primary key, msg text default '', createtime text default ''); ");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i("DbHelper", e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
