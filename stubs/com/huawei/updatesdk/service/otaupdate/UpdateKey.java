// Stand-in for the Huawei update SDK (com.huawei.updatesdk), which no registry serves: the extras of an update-check result.
package com.huawei.updatesdk.service.otaupdate;

public final class UpdateKey {
    public static final String STATUS = "status";
    public static final String INFO = "updatesdk_update_info";

    private UpdateKey() {
    }
}
