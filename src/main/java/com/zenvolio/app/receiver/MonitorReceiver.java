/*
 * Starts AppService again when it is not running, checking on each system time-tick broadcast.
 * Only ACTION_TIME_TICK triggers the running-services scan; any other action leaves the flag true,
 * so nothing is started.
 */
package com.zenvolio.app.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenvolio.app.service.AppService;

import java.util.List;

public class MonitorReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.e("MonitorReceiver", "MonitorReceiver start in action:" + intent.getAction());
    boolean isServiceRunning = true;
    if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
      isServiceRunning = false;
      // 判断AppService是否在运行
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      // Integer.MAX_VALUE asks for every running service so the search cannot miss AppService
      // because of a size limit.
      List<RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
      for (RunningServiceInfo service : serviceList) {
        // Matched by fully qualified class name against each running service's component.
        if (AppService.class.getName().equals(service.service.getClassName())) {
          isServiceRunning = true;
          break;
        }
      }
    }
    if (!isServiceRunning) {
      context.startService(new Intent(context, AppService.class));
    }
  }
}
