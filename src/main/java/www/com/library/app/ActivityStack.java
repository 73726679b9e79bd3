/*
 * Keeps a process-wide ordered stack of activities so other code can find the top one, look one up
 * by class, or finish all but one by simple class name. pushActivity moves an activity that is
 * already present to the top rather than adding it twice, and removeActivity takes it out. Only
 * getInstance is synchronized; the stack operations themselves are not.
 */
package www.com.library.app;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 后台栈管理类，保存当前栈顶的activityContext
 *
 */
public class ActivityStack {

    private static ActivityStack instance = null;
    private Stack<Activity> activityStack = new Stack<>();

    private ActivityStack() {
    }

    /**
     * 管理类唯一实例
     *
     * @return
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }


    public void removeActivity(Activity activity) {
        if (activity != null) {
            if (activityStack.contains(activity)) {
                activityStack.remove(activity);
            }
        }
    }

    public Activity getTopActivity() {
        if (!activityStack.empty()) {
            return activityStack.lastElement();
        }
        return null;
    }

    /**
     * 返回对应类的一个activity
     *
     * @param cls
     * @return
     */
    public Activity getActivity(Class<?> cls) {
        // Scans from the bottom (oldest) upward, so with two live instances of the same class the
        // older one is returned. The match uses the exact class, not subclasses.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity component = iterator.next();
            if (component.getClass().equals(cls)) {
                return component;
            }
        }
        return null;
    }

    /**
     * 将activity压入栈顶
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        // Removing first keeps each activity in the stack at most once and makes a re-pushed
        // activity the new top, which getTopActivity reads as lastElement.
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
        activityStack.add(activity);
        Logger.info("当前栈里有：" + activityStack.size() + " 个activity");
    }

    /**
     * 退出栈中所有的activity，除了本身
     *
     * @param activityName
     */
    public void finishAllExcept(String activityName) {
        int actCount = activityStack.size();
        // Walks from the top down and only calls finish(); this loop removes nothing from the
        // stack, so the indices stay valid throughout.
        for (int i = 0; i < actCount; i++) {
            Activity activity = activityStack.get(actCount - i - 1);
            if (activity != null && !(activity.getClass().getSimpleName().equals(activityName))) {
                activity.finish();
            }
        }
    }
}
