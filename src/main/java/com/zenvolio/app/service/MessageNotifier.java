/*
 * Saves received messages to the local database and, when notifications are enabled, notifies
 * about the last one. Each call opens its own DbHelper and always closes it.
 */
package com.zenvolio.app.service;

import android.content.Context;
import android.util.Log;

import com.zenvolio.app.entity.CheckEntity;
import com.zenvolio.app.entity.MessageEntity;
import com.zenvolio.app.entity.MessageListEntity;
import com.zenvolio.app.navigation.Navigator;
import com.zenvolio.app.navigation.SessionManager;
import com.zenvolio.app.orm.DbHelper;
import com.zenvolio.app.orm.Msg;
import com.zenvolio.atils.NotificationUtil;
import com.zenvolio.util.StringUtils;

/**
 * 处理通知
 *
 */
public final class MessageNotifier {
	Context context = null;
	CheckEntity checkEntity = null;
	
	public MessageNotifier(Context context){
		this.context = context;
	}
	  /**
	   * 保存收到的信息，并对最后一条发出通知
	   * 
	   * @param context
	   * @param msgobj
	   * @return 保存成功返回true
	   */
	  public boolean saveMessages(Context context, MessageListEntity msgobj) {
	    DbHelper dbhelper = null;
	    try {
	      if (msgobj == null || msgobj.list == null)
	        return false;
	      
	      // The database uses the constructor's context, while the notification below uses the
	      // context that was passed in.
	      dbhelper = new DbHelper(this.context);
	      MessageEntity msg = null;
	      // Every item is saved, and msg ends up holding the last one; with three messages, only
	      // the third supplies the notification title and text.
	      for (MessageEntity item : msgobj.list) {
	        Msg.saveFromEntity(dbhelper, item);
	        msg = item;
	      }
	      if (msg != null && SessionManager.isNotifyEnabled()) {
	        String senderName = msg.user.nickname;
	        String msgContent = msg.content;
	        // 通知
	        NotificationUtil.showNotification(context, senderName, msgContent,
	        		Navigator.openMessage(this.context, msg.user.userid, null, false), 1, true);
	      }
	      return true;
	    } catch (Throwable e) {
	      Log.e("NotifyHandler", StringUtils.getStackTrace(e));
	    } finally {
	      if (dbhelper != null) {
	        dbhelper.close();
	      }
	    }
	    return false;
	  }

}
