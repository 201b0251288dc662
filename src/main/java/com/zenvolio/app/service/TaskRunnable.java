/*
 * Adapts a PeriodicTask to Runnable for its Handler, and logs with the task's tag before and after
 * calling execute.
 */
package com.zenvolio.app.service;

import android.util.Log;

final class TaskRunnable implements Runnable{
	final PeriodicTask task;
	TaskRunnable(PeriodicTask task) {
		this.task = task; 
	}

	@Override
	public final void run() {
		  Log.d("ITask", task.tag + "任务开始执行...");
		    task.execute();
		    Log.d("ITask", task.tag + "任务结束执行！");
	}
}
