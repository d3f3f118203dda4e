// Stand-in for the Huawei update SDK (com.huawei.updatesdk), which no registry serves: a found app update.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private String version;

    public String getVersion() {
        return version;
    }
}
