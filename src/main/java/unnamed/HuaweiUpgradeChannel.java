/*
 * Supplies the upgrade-check values that ProductInfoFetcher asks for: fixed strings, plus an app
 * id and debug flag that depend on which VIP package is running. A single instance is created
 * lazily and shared.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;

// 华为渠道的升级配置
public class HuaweiUpgradeChannel extends ProductInfoFetcher {
    public volatile static HuaweiUpgradeChannel instance;

    public static HuaweiUpgradeChannel getInstance() {
        if (instance == null) {
            instance = new HuaweiUpgradeChannel();
        }

        return instance;
    }

    @Override
    public String getAppId() {
        String appId = "android_pro_huawei";
        // The lephone check runs first, so it wins if both checks were true; any other package
        // keeps the default id.
        if (ChannelManager.isLephoneVipPackage()) {
            appId = "lephone";
        } else if (ChannelManager.isOphoneVipPackage()) {
            appId = "ophone";
        }
        return appId;
    }

    @Override
    public String getAppVersion() {
        return "随手记";
    }

    @Override
    public int getVersionCode() {
        int versionCode = AppInfoUtil.getVersionCode(BaseApplication.application);
        // A -1 from AppInfoUtil is reported as version code 0.
        if (versionCode == -1) {
            versionCode = 0;
        }
        return versionCode;
    }

    @Override
    public String getPlatform() {
        return "MymoneyProHuawei_for_upgrade.apk";
    }

    @Override
    public boolean isDebugMode() {
        // True exactly for the two packages that get a non-default app id.
        return ChannelManager.isLephoneVipPackage() || ChannelManager.isOphoneVipPackage();
    }
}
