/*
 * Process-wide singleton that keeps a stack of opened activities so several can be finished in one
 * call. Each push first prunes entries that are already finishing. popAllActivityExceptOne walks
 * the stack from the top, removing and finishing every entry whose class differs from the one
 * given.
 */
package com.quaravel.app.core;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的界面栈，用于一次关闭注册/资料流程中的多个界面
 */
public class ScreenManager {
	private static ScreenManager instance = null;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ScreenManager() {
	}

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * 界面入栈（已关闭的界面先移出）
	 */
	public synchronized void pushCacheActivityStack(Activity activity) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
		activityStack.push(activity);
	}

	/**
	 * 关闭栈中除 cls 类之外的所有界面；cls 为 null 时全部关闭
	 */
	public synchronized void popAllActivityExceptOne(Class<?> cls) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			// Matching uses the exact class, so subclasses of cls are still closed.
			if (cls != null && activity.getClass().equals(cls)) {
				continue;
			}
			activityStack.remove(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
