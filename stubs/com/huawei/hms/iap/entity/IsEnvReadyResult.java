// Stand-in for Huawei HMS Core (com.huawei.hms / com.huawei.hmf), which no registry serves: whether purchases can be made here (0: yes).
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    private final int returnCode;

    public IsEnvReadyResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
