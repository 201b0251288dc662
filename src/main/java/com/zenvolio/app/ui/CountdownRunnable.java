/*
 * Background countdown: it sets countdownSeconds to 60, then once a second asks countdownHandler
 * to redraw the button before decrementing, and sends one last redraw when the loop ends.
 */
package com.zenvolio.app.ui;

/**
 * 倒计时的程序
 */
final class CountdownRunnable implements Runnable {

	final FindPasswordActivity activity;

	CountdownRunnable(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.countdownSeconds = 60;
			while (activity.countdownSeconds > 0) {
				activity.countdownHandler.sendEmptyMessage(0);
				activity.countdownSeconds--;
				Thread.sleep(1000);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			activity.countdownHandler.sendEmptyMessage(0);
		}
	}
}
