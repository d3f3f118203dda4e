/*
 * Tracks live activities in a stack of weak references, fed by Application lifecycle callbacks
 * once register has been called: each created activity is pushed and each destroyed one removed.
 * Push mirrors clear-top behaviour: when the launch intent has FLAG_ACTIVITY_CLEAR_TOP or the
 * activity is declared singleTask and the same instance is already present, the entries above it
 * are popped instead of pushing it again. The stack is created on first push and set back to null
 * once emptied, so readers check isStackEmpty first. The finishing helpers use BaseActivity unique
 * keys to close activities from the top down.
 */
package com.beltezo.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.zenlanix.tlog.TLog;
import com.beltezo.base.ui.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * [Activity栈管理类]
 */

public class ActivityStackHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly, so getInstance only returns this field.
     */
    public static final ActivityStackHelper instance = new ActivityStackHelper();
    /**
     * Weak references do not keep activities alive; entries whose referent has been collected are
     * skipped through isReferenceAlive. Null until the first push and reset to null by
     * clearIfEmpty.
     */
    public Stack<WeakReference<Activity>> activityStack;

    public static synchronized ActivityStackHelper getInstance() {
        return instance;
    }

    /**
     * 判断Activity栈是否为空
     *
     * @return 栈是否为空
     */
    public boolean isStackEmpty() {
        return activityStack == null || activityStack.isEmpty();
    }

    /**
     * 将Activity加入到栈中
     * 当 Activity 的 flag 为 FLAG_ACTIVITY_CLEAR_TOP 或者 singleTask 模式时，
     * 若此 Activity 已在栈中，则移除其上方的条目，否则将其入栈
     *
     * @param activity 加入的Activity对象
     */
    public final void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activityStack == null) {
            activityStack = new Stack<>();
        }

        // Non-zero only when the launch intent carries FLAG_ACTIVITY_CLEAR_TOP.
        final int flagClearTop = activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP;
        final boolean hasFlagClearTop = flagClearTop != 0;

        // The launch mode is read from the manifest through getLaunchMode, which falls back to
        // standard mode when the component cannot be found.
        final boolean isSingleTask = getLaunchMode(activity) == ActivityInfo.LAUNCH_SINGLE_TASK;

        if (hasFlagClearTop || isSingleTask) {
            boolean containedInStack = false;
            int index = -1;
            int endIndex = activityStack.size() - 1;

            // Scans from the top, so the nearest live matching instance wins.
            for (int i = endIndex; i >= 0; i--) {
                WeakReference<Activity> reference = activityStack.get(i);

                if (isReferenceAlive(reference) && activity.equals(reference.get())) {
                    containedInStack = true;
                    index = i;
                    break;
                }
            }

            // Example: with a stack of size 5 and the match at index 2, endIndex is 4, so the loop
            // pops twice and leaves the match on top; the activity is not pushed a second time.
            if (containedInStack) {
                for (int i = endIndex; i > index; i--) {
                    activityStack.pop();
                }
            } else {
                activityStack.push(new WeakReference<>(activity));
            }
        } else {
            activityStack.push(new WeakReference<>(activity));
        }
    }

    public final int getLaunchMode(Activity activity) {
        PackageManager manager = activity.getPackageManager();
        // Value returned when the lookup throws.
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = manager.getActivityInfo(activity.getComponentName(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            TLog.error("base", "ActivityStackHelper", "", e);
        }
        return launchMode;
    }

    /**
     * 获取当前显示的Activity
     *
     * @param resumed true -- 过滤生命周期在RESUMED的Activity
     *                false -- 获取最顶部的Activity
     * @return 当前显示的Activity
     */
    public Activity getTopActivity(boolean resumed) {
        if (isStackEmpty()) {
            return null;
        }
        // Walks from the top and returns the first live activity that is either a RESUMED
        // AppCompatActivity or not an AppCompatActivity at all, since only AppCompatActivity
        // exposes a lifecycle state here. Returns null if none qualifies.
        if (resumed) {
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                WeakReference<Activity> reference = activityStack.get(i);
                if (isReferenceAlive(reference)) {
                    Activity activity = reference.get();
                    if (activity instanceof AppCompatActivity) {
                        if (((AppCompatActivity) activity).getLifecycle().getCurrentState()
                                == Lifecycle.State.RESUMED) {
                            return activity;
                        }
                    } else {
                        return activity;
                    }
                }
            }
            return null;
        } else {
            // Returns the top entry whatever its state; this can be null if its referent has been
            // collected.
            return activityStack.peek().get();
        }
    }

    /**
     * 注册Activity相关事件（生命周期回调）
     * @param application Application实例
     */
    public void register(Application application) {
        if (application == null) {
            return;
        }
        // Until this is called no callbacks arrive and the stack stays empty.
        application.registerActivityLifecycleCallbacks(this);
    }

    public final boolean isReferenceAlive(WeakReference<Activity> reference) {
        return reference != null && reference.get() != null;
    }

    /**
     * 将Activity从栈中移除
     * @param activity 要移除的Activity
     */
    public final void removeActivity(Activity activity) {
        if (isStackEmpty()) {
            return;
        }
        // Iterating backward keeps the lower indices valid after a removal. Every live entry equal
        // to the activity is removed, not just the first one.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            WeakReference<Activity> reference = activityStack.get(i);
            if (isReferenceAlive(reference)) {
                if (reference.get().equals(activity)) {
                    activityStack.remove(reference);
                }
            }
        }
        // Sets the stack back to null once the last entry is gone.
        clearIfEmpty();
    }

    /**
     * 判断栈中是否包含目标{@link BaseActivity}
     * @param uniqueKey {@link BaseActivity#getUniqueKey()}
     * @return 是否包含目标Activity
     */
    public boolean containsActivity(String uniqueKey) {
        if (isStackEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(uniqueKey)) {
            return false;
        }

        // Only BaseActivity instances have a unique key, so other activities never match.
        for (int i = 0; i < activityStack.size(); i++) {
            WeakReference<Activity> reference = activityStack.get(i);
            if (isReferenceAlive(reference)) {
                Activity activity = reference.get();
                if (activity instanceof BaseActivity) {
                    if (uniqueKey.equals(((BaseActivity) activity).getUniqueKey())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Finishes only when the key is present. Otherwise finishUntil would never see a matching top
     * and would pop and finish everything.
     */
    public void finishIfPresent(String uniqueKey) {
        if (containsActivity(uniqueKey)) {
            finishUntil(uniqueKey);
        }
    }

    /**
     * 关闭栈顶的Activity，直到目标{@link BaseActivity}位于栈顶为止
     * @param uniqueKey {@link BaseActivity#getUniqueKey()}
     */
    public void finishUntil(String uniqueKey) {
        // Each pass pops and finishes the top activity. It stops when the top is a BaseActivity
        // with the given key, the stack is empty, the top reference has been cleared, or the key
        // is empty. The matching activity itself stays open.
        while (!isStackEmpty()) {
            Activity activity = getTopActivity(false);
            if (activity == null) {
                break;
            }

            if (TextUtils.isEmpty(uniqueKey)) {
                break;
            }

            if (activity instanceof BaseActivity) {
                if (uniqueKey.equals(((BaseActivity) activity).getUniqueKey())) {
                    break;
                }
            }

            // Popped before finish, so the later destroy callback finds no entry left for this
            // activity.
            activityStack.pop();
            activity.finish();
        }
    }

    /**
     * Requires a non-null stack; removeActivity calls it only after isStackEmpty returned false.
     */
    public final void clearIfEmpty() {
        if (activityStack.isEmpty()) {
            activityStack = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Every activity created after registration enters the stack here.
        pushActivity(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Removes the entry by equality with the destroyed instance.
        removeActivity(activity);
    }
}
