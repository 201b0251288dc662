/*
 * Base for repeating jobs driven by an Android Handler. start posts a first run after one second,
 * and each execute must call advance or reset to schedule the next run, otherwise the chain stops.
 */
package com.zenvolio.app.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * 后台计时器任务，用来后台每隔固定时间运行
 *
 */
public abstract class PeriodicTask {
  /**
   * 执行间隔（毫秒）
   */
  private static final int intervals[] = { 60 * 1000, 120 * 1000,180 * 1000,240 * 1000, 300 * 1000, 600 * 1000 };

  private int retryIndex = 0;   //默认为0
  /**
   * Created without a Looper argument, the Handler uses the Looper of the thread that constructs
   * it, so the runs happen on that thread.
   */
  private Handler handler = new Handler();
  public Context context = null;
  String tag = "ITask";

  public PeriodicTask(Context context) {
    this.context = context;
    tag = this.getClass().getName();
  }

  public int[] getIntervals() {
    return intervals;
  }

  //返回当前索引对应的执行间隔
  private int currentInterval() {
    return this.getIntervals()[retryIndex];
  }

  private void scheduleNext() {
    // Removing the pending post first keeps at most one run queued per task.
    handler.removeCallbacks(taskRunnable);
    handler.postDelayed(taskRunnable, currentInterval());
    Log.d("ITask", tag + "下次执行时间：" + currentInterval() + "秒");
  }

  public final void start(boolean run) {
    handler.removeCallbacks(taskRunnable);
    // 1秒后执行
    handler.postDelayed(taskRunnable, 1000L);
  }

  public final void reset() {
	//默认为0
    retryIndex = 0;
    scheduleNext();
  }

  public final void advance() {
    // forward
    retryIndex++;
    // From the last default entry, index 5 (600 s), the index wraps to 0 (60 s).
    retryIndex %= this.getIntervals().length;
    scheduleNext();
  }

  public final void cancel() {
    handler.removeCallbacks(taskRunnable);
  }

  abstract void execute();

  private Runnable taskRunnable = new TaskRunnable(this);
}
