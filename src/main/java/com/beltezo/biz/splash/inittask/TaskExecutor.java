/*
 * Runs one batch described by a TaskContext when posted to a Handler. It first snapshots network
 * availability, Wi-Fi state and the last fetch time into the context. It then walks the sorted
 * tasks and runs each one that is enabled, whose stage bits match and that the validator accepts.
 * If a task throws, the exception is logged and the loop goes on to the next task.
 */
package com.beltezo.biz.splash.inittask;

import java.util.List;

import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.NetworkUtils;
import unnamed.TaskValidator;

/**
 * 初始化任务执行器
 *
 */

public final class TaskExecutor implements Runnable {
    private static final String TAG = "TaskExecutor";

    private final TaskContext mContext;

    public TaskExecutor(TaskContext context) {
        mContext = context;
    }

    private TaskContext.EnvParams countEnvParams() {
        boolean enableNetwork = NetworkUtils.isNetworkAvailable(BaseApplication.application);
        boolean isWifi = NetworkUtils.isWifi(BaseApplication.application);
        long lastFetchTime = AppPreferences.getRequestFinanceLastAccessNetworkTime();
        return new TaskContext.EnvParams(enableNetwork, isWifi, lastFetchTime);
    }

    /**
     * True when every bit of the requested stage is set in the task's mask. A mask of 4|16 = 20
     * matches stage 4 (4 & 20 = 4) but not stage 8 (8 & 20 = 0), and a mask of 0 never matches.
     */
    private boolean equalSchemeTime(int annotationSchemeTime, int schemeTime) {
        if (annotationSchemeTime == 0) {
            return false;
        }
        return schemeTime == (schemeTime & annotationSchemeTime);
    }

    @Override
    public void run() {
        if (mContext == null) {
            return;
        }
        List<TaskInfo> taskInfos = mContext.getTasks();
        if (taskInfos == null) {
            return;
        }
        mContext.setEnvParams(countEnvParams());
        TaskValidator validator = mContext.getValidator();
        for (TaskInfo taskInfo : taskInfos) {
            if (taskInfo != null && taskInfo.task != null) {
                if (taskInfo.task.enable()) {
                    if (equalSchemeTime(taskInfo.schemeTime, mContext.getSchemeTime())
                            && validator.validateTask(mContext, taskInfo)) {
                        try {
                            taskInfo.task.runTask(mContext);
                        } catch (Exception e) {
                            LogHelper.logThrowable("MyMoney", TAG, "", e);
                        }
                    }
                }
            }
        }
    }
}
