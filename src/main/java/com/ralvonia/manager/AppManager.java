/*
 * Tracks live activities in creation order, treating the last one added as current, and finishes
 * them one at a time, by class, or all together. Callers add activities with addActivity and
 * remove them with removeActivity. The finish methods remove the entry from the stack before
 * calling finish(), so a later removeActivity for the same activity finds nothing and changes
 * nothing.
 */
package com.ralvonia.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity栈管理：基类页面创建时入栈、销毁时出栈，栈顶为当前页面
 */
public class AppManager {

    private static AppManager instance;
    /**
     * Entries are strong references, so an activity stays here until it is removed or finished
     * through this class.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈顶（已在栈中的不重复添加）
     */
    public void addActivity(Activity activity) {
        // A repeated add keeps the activity at its original position instead of moving it to the
        // top.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从栈中移除Activity（不结束它）
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 当前Activity（栈顶），栈空时为null
     */
    public Activity currentActivity() {
        // lastElement is the most recently added activity, and an empty stack gives null.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 是否为当前Activity
     */
    public boolean isCurrent(Activity activity) {
        return activity != null && activity == currentActivity();
    }

    /**
     * 结束当前Activity（栈顶）
     */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // The entry is removed even if the activity is already finishing; only the finish()
            // call is skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy because finishActivity removes from activityStack, which would
        // break iteration over the stack itself; class matching is exact, so subclasses do not
        // match.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束除指定类以外的所有Activity
     */
    public void finishAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        List<Activity> all = new ArrayList<>(activityStack);
        // The stack is cleared before finishing, so it is already empty before any activity's
        // teardown runs.
        activityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
