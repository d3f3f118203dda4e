/*
 * Starts the WakeUpService of another application package through an explicit Intent with a fixed
 * component name. Any Exception thrown by startService is caught and logged at debug level, so it
 * does not propagate out of runTask.
 */
package com.beltezo.biz.splash.inittask.task;

import android.content.ComponentName;
import android.content.Intent;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.BaseApplication;
import unnamed.LogHelper;

@TaskConfig(name = "WakeUpKaniuServerTask",
        schemeTime = 28, taskType = 1)
public class WakeUpKaniuServerTask implements InitTask {
    private static final String TAG = "WakeUpKaniuServerTask";

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        //  拉起 com.beltezo.sms 的 WakeUpService
        try {
            Intent intentService = new Intent();
            intentService.setComponent(new ComponentName("com.beltezo.sms", "com.beltezo.sms.service.WakeUpService"));
            // The ComponentName that startService returns is not checked; the platform returns
            // null when no matching service exists, and the success message below is logged in
            // that case too.
            BaseApplication.application.startService(intentService);
            LogHelper.logDebug(TAG, "wake up kaniu WakeUpService");
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "wake up kaniu WakeUpService fail");
        }
    }
}
