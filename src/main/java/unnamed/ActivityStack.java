package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.beltezo.base.ui.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Tracks created activities as weak references in creation order, so tracking never keeps an
 * activity alive. The stack is created lazily and set back to null when it empties; readers go
 * through isStackEmpty. Nothing is tracked until register is called.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    /**
     * An eager singleton; getInstance only returns it.
     */
    public static final ActivityStack instance = new ActivityStack();

    /**
     * This is null while nothing is tracked.
     */
    public Stack<WeakReference<Activity>> activities;

    public static synchronized ActivityStack getInstance() {
        return instance;
    }

    /**
     * A null application is ignored, and nothing gets tracked.
     */
    public void register(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Check whether the activities collection is empty.
     *
     * @return true if there is no cached activity to operate on, false otherwise.
     */
    public boolean isStackEmpty() {
        return activities == null || activities.isEmpty();

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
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
        removeActivity(activity);
    }


    /**
     * Cache a non-null single activity into the collection tail.
     */
    public final void pushActivity(Activity activity) {

        // The stack is created on first push. A null activity leaves it untouched.
        if (activity == null) {
            return;
        }
        if (activities == null) {
            activities = new Stack<>();
        }

        // With CLEAR_TOP or singleTask, an instance already on the stack is brought to the top.
        // The entries above it are dropped instead of pushing a duplicate.
        boolean hasLaunchFlag = (activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean isSingleTaskMode = getLaunchMode(activity) == ActivityInfo.LAUNCH_SINGLE_TASK;

        // In case this activity has set flag FLAG_ACTIVITY_CLEAR_TOP or launch mode android:launchMode="singleTask"
        if (hasLaunchFlag || isSingleTaskMode) {
            // Find this activity from stack
            int index = -1;
            // The search runs from the top and matches the same instance by equals. Cleared refs
            // are skipped.
            for (int i = activities.size() - 1; i >= 0; i--) {
                WeakReference<Activity> ref = activities.get(i);
                if (isReferenceAlive(ref) && activity.equals(ref.get())) {
                    index = i;
                    break;
                }
            }
            // When found, only the entries above are popped; the activity itself stays and is not
            // pushed again.
            if (index >= 0) {
                // If contained, pop all activities on it.
                int size = activities.size() - 1;
                for (int i = size; i > index; i--) {
                    activities.pop();
                }
            } else {
                // If not, add this activity normally.
                activities.push(new WeakReference<Activity>(activity));
            }
        } else {
            // add this activity normally.
            activities.push(new WeakReference<Activity>(activity));
        }
    }

    /**
     * Get the launch mode of the supplied activity.
     */
    public final int getLaunchMode(Activity activity) {
        // LAUNCH_MULTIPLE is the fallback when the lookup fails, so the activity is then pushed
        // normally.
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        PackageManager pm = activity.getPackageManager();
        try {
            ComponentName componentName = activity.getComponentName();

            ActivityInfo activityInfo = pm.getActivityInfo(componentName, 0);
            launchMode = activityInfo.launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logThrowable("base", "ActivityStackHelper", "", e);
        }
        return launchMode;
    }

    /**
     * Get the top activity of the collection.
     *
     * @param checkValid If true, then go back from the top of collection,
     *                   skip released references and activities that are not resumed,
     *                   and return the first valid activity until missing in the end.
     *                   Time complexity is O(N).
     *                   If false, just return the last collected activity that may be dirty.
     *                   Time complexity is O(1).
     */
    @Nullable
    public Activity getTopActivity(boolean checkValid) {
        if (isStackEmpty()) {
            return null;
        }
        // With checkValid false, the top ref may already be cleared, so null can come back even
        // from a non-empty stack.
        if (checkValid) {
            // Iterate to find the last alive activity that is resumed, if it has a lifecycle.
            // Time complexity is O(N)
            for (int i = activities.size() - 1; i >= 0; i--) {
                final WeakReference<Activity> ref = activities.get(i);
                if (isReferenceAlive(ref)) {
                    Activity activity = ref.get();

                    // Activities that are not AppCompatActivity count as valid whatever their
                    // state.
                    boolean avail = true;
                    if (activity instanceof AppCompatActivity) {
                        Lifecycle.State state = ((AppCompatActivity) activity)
                                .getLifecycle().getCurrentState();
                        avail = state == Lifecycle.State.RESUMED;
                    }
                    if (avail) {
                        return activity;
                    }
                }
            }
            return null;
        } else {
            // Just return the last collected activity, which may be dirty.
            // Time complexity is O(1)
            return activities.peek().get();
        }
    }

    /**
     * Check if this ref is alive.
     */
    public final boolean isReferenceAlive(WeakReference<Activity> ref) {
        return ref != null && ref.get() != null;
    }

    /**
     * Check whether current activities has an activity with the given page name.
     *
     * @param bizActivityName the page name of the target activity.
     * @return true for present, false for otherwise.
     */
    public boolean hasActivity(String bizActivityName) {
        if (isStackEmpty() || TextUtils.isEmpty(bizActivityName)) {
            return false;
        }

        for (int i = 0; i < activities.size(); i++) {
            final WeakReference<Activity> ref = activities.get(i);
            if (isReferenceAlive(ref)) {
                Activity tmpActivity = ref.get();
                if (tmpActivity instanceof BaseActivity) {
                    if (bizActivityName.equals(((BaseActivity) tmpActivity).getPageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * If the activity with the supplied page name exists,
     * then finish the activities above it one by one until the target itself.
     *
     * @param bizActivityName the page name of the target activity.
     */
    public void finishIfPresent(String bizActivityName) {
        if (hasActivity(bizActivityName)) {
            finishUntil(bizActivityName);
        }
    }

    /**
     * Remove a non-null single activity out of the collection.
     */
    public final void removeActivity(Activity activity) {
        if (isStackEmpty()) {
            return;
        }
        // Iterating downward keeps the indexes still to visit stable after a removal. Every live
        // entry equal to the activity is removed; cleared refs stay.
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = activities.get(i);
            if (isReferenceAlive(ref)) {
                Activity tmpActivity = ref.get();
                if (tmpActivity.equals(activity)) {
                    activities.remove(ref);
                }
            }
        }
        // The field goes back to null once the last entry is gone.
        releaseStackIfEmpty();
    }

    /**
     * Finish the top activity each cycle until the target is on top or stack is empty.
     *
     * @param bizActivityName the page name of the target activity.
     */
    public void finishUntil(String bizActivityName) {
        // Pops and finishes from the top until the page name matches. It also stops when the top
        // ref is cleared or the name is empty. Tops that are not BaseActivity are always finished.
        Activity topActivity;
        while (!isStackEmpty()) {
            topActivity = getTopActivity(false);
            if (topActivity != null && !TextUtils.isEmpty(bizActivityName)) {
                if (topActivity instanceof BaseActivity
                        && bizActivityName.equals(((BaseActivity) topActivity).getPageName())) {
                    break;
                } else {
                    // The entry is popped before finish, so the later onActivityDestroyed finds
                    // nothing left to remove.
                    activities.pop();
                    topActivity.finish();
                }
            } else {
                break;
            }
        }
    }

    /**
     * Release the activities collection if it's empty.
     */
    public final void releaseStackIfEmpty() {
        // Callers must ensure activities is non-null here.
        if (activities.isEmpty()) {
            activities = null;
        }
    }
}
