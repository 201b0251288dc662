/*
 * Gives each ORM entity save and delete methods. Each opens a DbHelper on the current user's
 * database, runs one operation on this object and closes the helper in finally. Exceptions are
 * logged, not thrown.
 */
package com.zenvolio.app.orm;

import android.content.Context;
import android.util.Log;

import com.zenvolio.atils.db.BaseEntity;
import com.zenvolio.util.StringUtils;

/**
 * model对象基类，提供基本的ActiveRecord功能
 */
public class BaseActive extends BaseEntity {
    /**
     * 保存当前对象
     */
    public final boolean save(Context context) {
        DbHelper dbHelper = null;
        boolean saved = false;
        try {
            dbHelper = new DbHelper(context);
            // Any exception, including one while opening the database, leaves saved false, so
            // callers cannot tell a failure from a save that returned false.
            saved = dbHelper.saveOrUpdate(this);
        } catch (Exception e) {
            Log.e("BaseActive", StringUtils.getStackTrace(e));
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return saved;
    }

    /**
     * 删除当前对象
     */
    public final int delete(Context context) {
        DbHelper dbHelper = null;
        int deleted = 0;
        try {
            dbHelper = new DbHelper(context);
            // deleted stays 0 when the call throws; otherwise it is the count deleteEntity
            // returns.
            deleted = dbHelper.deleteEntity(this);
        } catch (Exception e) {
            Log.e("BaseActive", StringUtils.getStackTrace(e));
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return deleted;
    }
}
