/*
 * Loads the default bottom navigation ads first, then requests remote ads only when NetworkUtils2
 * reports the network available.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.BaseApplication;
import unnamed.BottomNavAdManager;
import unnamed.NetworkUtils2;

@TaskConfig(name = "BottomNavMarketingTask",
        schemeTime = 28,
        taskType = 1)
public class BottomNavMarketingTask implements InitTask {
    public static final String TAG = "BottomNavMarketingTask";

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        // Defaults load whatever the network state is; only the remote request depends on the
        // check below.
        BottomNavAdManager.getInstance().loadDefaultAds();
        boolean networkAvailable = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        if (networkAvailable) {
            BottomNavAdManager.getInstance().requestRemoteAds();
        }
    }
}
