/*
 * Runs two periodic background jobs for the life of the service: InitTask reloads the user and the
 * friend list, and NotifyTask polls for new notifications. onCreate builds both tasks and the
 * first onStartCommand starts them. Later start commands only log. onDestroy cancels their pending
 * runs and broadcasts a wake-up action.
 */
package com.zenvolio.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Service 只在onCreate()事件中创建一次，然后会调用onStartCommand()事件，AppService是Service子类
 * 
 * PeriodicTask是一个抽象概念任务
 * 
 * Service启动时检测系统是否已有后台任务，没有则创建，有则不再创建
 */
public class AppService extends Service {
  private Context context = this;
  InitTask initTask = null;// 初始化任务
  NotifyTask notifyTask = null;// 通知任务
  /**
   * Only the first onStartCommand sets this to true, and only onCreate resets it, so repeated
   * startService calls never restart the timers.
   */
  private boolean taskRunning = false; // 后台任务是否运行

  @Override
  public IBinder onBind(Intent intent) {// Service被绑定时执行
    Log.i("AppService", "onBind");
    // Returning null means clients cannot bind to this service; it can only be started.
    return null;
  }

  @Override
  public void onCreate() { // Service第一次创建时执行
    Log.i("AppService", "onCreate");
    super.onCreate();
    initTask = new InitTask(context); //初始化任务
    notifyTask = new NotifyTask(context);
    taskRunning = false;
  }

  @Override
  public void onDestroy() { // Service被销毁时执行
    Log.i("AppService", "onDestroy");
    super.onDestroy();

    // Cancelling removes the pending Handler posts, so no task runs after the service is gone.
    initTask.cancel();
    notifyTask.cancel();
    // 广播唤醒
    Intent wakeIntent = new Intent("com.zenvolio.receiver.wakeup");
    context.sendBroadcast(wakeIntent);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
	  int result = super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
	  Log.i("AppService", "onStartCommand execute ...");
	  if (!taskRunning) {
		  initTask.start(true); //第一次启动时
		  notifyTask.start(true);
		  Log.i("AppService", "Task execute ...");
	  }else{
		  Log.i("AppService", "Task alive!");
	  }
	  taskRunning = true;
	  return result;
  }
}
