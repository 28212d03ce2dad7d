/*
 * Keeps one process-wide list of live activities, filled and emptied by BaseActivity's onCreate
 * and onDestroy, so code anywhere can finish every open page of one class.
 */
package net.quabeno.nice;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内 Activity 栈：BaseActivity 在创建时登记、销毁时移除，按类关闭页面。
 */
public class AppManager {
	private static final AppManager instance = new AppManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭该类的所有页面，没有时什么也不做
	 */
	public void killActivity(Class<?> cls) {
		// Iterating over a copy keeps the loop apart from removals made by removeActivity; the
		// class test is exact, so subclasses of cls are not matched.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass() == cls) {
				activity.finish();
			}
		}
	}
}
