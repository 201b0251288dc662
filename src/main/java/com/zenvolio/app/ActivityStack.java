/*
 * Keeps one process-wide stack of open activities behind a lazily created singleton. addActivity
 * pushes an entry and removeActivity drops one. The static helpers then finish every entry, finish
 * every entry except the top, or only forget the entries. exitApp finishes before it clears,
 * because clearing first would leave nothing to finish.
 */
package com.zenvolio.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 已开启页面的栈，BaseActivity在创建时压入、销毁时移除
 */
public final class ActivityStack {

	private static ActivityStack instance = null;

	private final Stack<Activity> activities = new Stack<Activity>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public final void addActivity(Activity activity) {
		activities.push(activity);
	}

	public final void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 栈中页面数
	 */
	public static int getStackSize() {
		return getInstance().activities.size();
	}

	/**
	 * 关闭栈中所有页面
	 */
	public static void finishAll() {
		// Walks a copy, so the stack may change during finishing without disturbing the loop.
		for (Activity activity : new ArrayList<Activity>(getInstance().activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭除栈顶（当前页面）以外的所有页面
	 */
	public static void finishOthers() {
		Stack<Activity> activities = getInstance().activities;
		// Starts one below the top, so with fewer than two entries the loop doesn't run at all.
		for (int i = activities.size() - 2; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 清空栈，不关闭页面
	 */
	public static void clearStack() {
		getInstance().activities.clear();
	}

	/**
	 * 退出程序：关闭剩余页面并清空栈
	 */
	public static void exitApp() {
		finishAll();
		clearStack();
	}
}
