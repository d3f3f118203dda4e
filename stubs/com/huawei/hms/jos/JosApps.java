// Stand-in for Huawei HMS Core (com.huawei.hms / com.huawei.hmf), which no registry serves: JOS without HMS Core: init fails (HMS Core missing),
// and an update check finds the store unavailable.
package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public final class JosApps {
    /** HMS Core is not installed. */
    public static final int SERVICE_MISSING = 1;

    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Context context) {
        return params -> Task.forException(new ApiException(new Status(SERVICE_MISSING, "HMS Core is not installed")));
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient() {
            @Override
            public void checkAppUpdate(Context context, com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack callback) {
                callback.onUpdateStoreError(SERVICE_MISSING);
            }

            @Override
            public void showUpdateDialog(Context context, com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo info,
                                         boolean forceUpdate) {
            }
        };
    }
}
