/*
 * Compares the stored client version code with the installed one to set the show-finance flag. A
 * stored -1 sets the flag to true, and an upgrade to a higher code sets it to false; both cases
 * store the installed code. An equal or lower installed code changes nothing.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.utils.AppInfoUtil;
import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.BaseApplication;
import unnamed.AppPreferences;
@TaskConfig(name = "InitNewInstallStateTask", schemeTime = 28, taskType = 1)
public class InitNewInstallStateTask implements InitTask {
    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        int oldClientVersion = AppPreferences.getClientVersionCode();
        int currentClientVersion = AppInfoUtil.getVersionCode(BaseApplication.application);
        //  首次安装
        if (oldClientVersion == -1) {
            //  首次安装或者覆盖安装（清除了数据），展示金融流量内容
            AppPreferences.setNewInstalledShowFinance(true);
            AppPreferences.setClientVersionCode(currentClientVersion);
        } else {
            //  升级了
            if (currentClientVersion > oldClientVersion) {
                AppPreferences.setNewInstalledShowFinance(false);
                AppPreferences.setClientVersionCode(currentClientVersion);
            }
        }
    }
}
