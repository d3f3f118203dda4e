/*
 * Tracks the app's activities through lifecycle callbacks and runs every registered Task once no
 * created activity remains. Nothing is counted until register hooks this tracker into
 * BaseApplication.application. aliveCount goes up on create and down on destroy, and startedCount
 * goes up on start and down on stop. The static tasks set is shared by all instances and guarded
 * by its own monitor.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public interface Task {

        void run();
    }

    public static final Set<Task> tasks =new HashSet<>();

    public static final ActivityTracker INSTANCE = new ActivityTracker();

    public int startedCount ;
    public int aliveCount ;
    public boolean registered;

    public ActivityTracker() {
        startedCount = 0;
        aliveCount = 0;
        registered = false;
    }

    public static ActivityTracker getInstance() {
        return ActivityTracker.INSTANCE;
    }

    /**
     * Copies the set while holding its monitor, then runs the tasks outside it, so a task can add
     * or remove entries without disturbing the loop; null entries are skipped.
     */
    public final void runTasks() {
        Set<Task> list = new HashSet<>();
        synchronized (tasks) {
            list.addAll(tasks);
        }
        for (Task task : list) {
            if (null != task) {
                task.run();
            }
        }
    }

    

    public void register(){
        Application application = BaseApplication.application;
        // If the application is still null the check fails and registered stays false, so a later
        // call can retry; after one successful call, later calls do nothing.
        if(application instanceof Application && !registered){
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        aliveCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
       
    }

    @Override
    public void onActivityPaused(Activity activity) {
        
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
       
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        aliveCount--;
        // Example: two created activities give aliveCount 2; the first destroy leaves 1 and runs
        // nothing, and the second reaches 0 and runs the tasks.
        if (0 == aliveCount) {
            runTasks();
        }
    }
}
