/*
 * Supplies the product details for checking the 随手记 app's upgrades, derived from the build's
 * channel and installed version, as one shared instance.
 */
package com.beltezo.biz.upgrade;

import com.beltezo.BaseApplication;
import com.beltezo.utils.AppInfoUtil;
import com.beltezo.utils.ChannelUtil;

/**
 * 获取 随手记版本信息服务
 *
 */
public class GetMymoneyInfoService extends BaseGetProductInfoService {

    public static volatile GetMymoneyInfoService instance = null;

    /**
     * Created on the first call and reused for every later call.
     */
    public static GetMymoneyInfoService getInstance() {
        if (instance == null) {
            instance = new GetMymoneyInfoService();
        }
        return instance;
    }

    @Override
    public String getProductType() {
        // Lephone is checked before Ophone; every other channel, including an unknown one, maps to
        // the Huawei pro product type.
        if (ChannelUtil.isLephoneChannel()) {
            return "lephone";
        } else if (ChannelUtil.isOphoneChannel()) {
            return "ophone";
        } else {
            return "android_pro_huawei";
        }
    }

    @Override
    public String getProductName() {
        return "随手记";
    }

    @Override
    public int getVersionCode() {
        int currentVersionCode = AppInfoUtil.getVersionCode(BaseApplication.context);
        // A lookup failure of -1 is reported to the server as version 0.
        if (currentVersionCode == -1) {
            currentVersionCode = 0;
        }

        return currentVersionCode;
    }

    @Override
    public String getApkName() {
        return "MymoneyProHuawei_for_upgrade.apk";
    }

    @Override
    public boolean isSpecialChannel() {
        // True exactly for the two channels that getProductType maps to lephone or ophone.
        return ChannelUtil.isLephoneChannel() || ChannelUtil.isOphoneChannel();
    }

}
