/*
 * Decides whether a task may run, based on its TaskType and the network state captured in the
 * context. LOCAL always passes, NETWORK_NO_LIMIT needs a connection, NETWORK also needs
 * allowFetch, and any other type is rejected.
 */
package com.beltezo.biz.splash.inittask;

import unnamed.AppPreferences;
import unnamed.DebugConfig;
import unnamed.TaskValidator;

/**
 * 根据TaskInfo的TaskType进行初步筛选
 *
 */

public class SimpleTaskValidator implements TaskValidator {
    /**
     * On a non-Wi-Fi connection a fetch is allowed only once 7,200,000 ms (2 hours) have passed
     * since lastFetchTime, unless debug force-fetch is on. Whenever this path allows a fetch, it
     * stores the current time.
     */
    private boolean allowFetch(TaskContext.EnvParams envParams) {
        if (envParams == null) {
            return false;
        }
        if (!envParams.enableNetwork) {//网络环境判断
            return false;
        }
        if (envParams.isWifi) {
            return true;
        }
        long duration = System.currentTimeMillis() - envParams.lastFetchTime;
        if (duration < 2 * 60 * 60 * 1000 && !DebugConfig.isForceFetch()) {
            return false;//2h内不重复请求
        }
        AppPreferences.setRequestFinanceLastAccessNetworkTime(System.currentTimeMillis());
        return true;
    }

    @Override
    public boolean validateTask(TaskContext taskContext, TaskInfo taskInfo) {
        TaskContext.EnvParams envParams = taskContext.getEnvParams();
        boolean enableNetwork = envParams.enableNetwork;
        // Computed for every task whatever its type, so the stored-time side effect can happen for
        // LOCAL tasks too. Because EnvParams reads lastFetchTime once per run, later tasks in the
        // same run still see the old time and pass as well.
        boolean allowFetch = allowFetch(envParams);
        switch (taskInfo.taskType) {
            case TaskType.NETWORK_NO_LIMIT:
                return enableNetwork;
            case TaskType.NETWORK:
                return enableNetwork && allowFetch;
            case TaskType.LOCAL:
                return true;
            default:
                return false;
        }
    }
}
