/*
 * Keeps one process-wide stack of live activities. Pages push themselves on create and remove
 * themselves on destroy, while the pop methods let other code close the newest page or every page
 * of one class. getInstance hands out the single shared instance. popActivity(Activity) only
 * forgets a page, whereas the other two pop methods also finish it.
 */
package cn.ralvonia.api.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity栈管理，页面在创建时入栈、销毁时出栈
 */
public class ActivityManagerUtils {
    private static ActivityManagerUtils instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManagerUtils() {
    }

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        // Null is ignored, and so is an activity already on the stack, so a page is held at most
        // once.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 移出并结束栈顶的Activity
     */
    public void popActivity() {
        if (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 移出指定的Activity，不结束它（页面销毁时调用：转屏时结束它会关掉重建的页面）
     */
    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束栈中指定类的所有Activity
     */
    public void popSpecialActivity(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // The class must match exactly, so instances of subclasses of cls stay on the stack.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
