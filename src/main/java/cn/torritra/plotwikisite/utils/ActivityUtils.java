/*
 * Keeps a static collection of activities that callers add and remove. finishAll asks each one
 * that is not already finishing to finish.
 */
package cn.torritra.plotwikisite.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈、销毁时出栈，退出应用时全部关闭
 */
public class ActivityUtils {

	/**
	 * Holds strong references, so an activity stays reachable from here until removeActivity is
	 * called for it.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 关闭栈中所有 Activity（各自 onDestroy 时再出栈，所以遍历副本） */
	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
