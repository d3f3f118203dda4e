// Stand-in for MobTech SecVerify (com.mob), which no registry serves: which device data the SDK may collect.
package com.mob;

public abstract class MobCustomController {
    public boolean isAppListDataEnable() {
        return true;
    }

    public boolean isCellLocationDataEnable() {
        return true;
    }

    public boolean isIpAddressEnable() {
        return true;
    }

    public boolean isLocationDataEnable() {
        return true;
    }
}
