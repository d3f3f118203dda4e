package com.beltezo.utils;

import unnamed.ChannelManager;

/**
 * 渠道判断；渠道号与各渠道规则见 ChannelManager。
 */
public class ChannelUtil {

    private ChannelUtil() {
    }

    public static String getChannel() {
        return ChannelManager.INSTANCE.getChannelOrDefault();
    }

    /** 上报给服务器的合作方代码，即渠道号。 */
    public static String getPartnerCode() {
        return getChannel();
    }

    public static boolean isTestChannel() {
        return "test".equalsIgnoreCase(getChannel());
    }

    public static boolean isLephoneChannel() {
        return ChannelManager.INSTANCE.isLephoneChannel();
    }

    public static boolean isLephone() {
        return isLephoneChannel();
    }

    public static boolean isOphoneChannel() {
        return "ophone".equalsIgnoreCase(getChannel());
    }

    /** 联想、OPhone 两个有自己产品类型的渠道。 */
    public static boolean isSpecialChannel() {
        return isLephoneChannel() || isOphoneChannel();
    }

    /** 不开放贷款等金融入口的渠道。 */
    public static boolean isRestrictedChannel() {
        return isSpecialChannel() || isVip();
    }

    public static boolean isVip() {
        return ChannelManager.isVipPackage();
    }

    public static boolean isMeizu() {
        return ChannelManager.INSTANCE.isMeizuChannel();
    }

    public static boolean isSamsungNote() {
        return ChannelManager.INSTANCE.isSumsangChannel();
    }

    public static boolean isERenEBen() {
        return ChannelManager.INSTANCE.isEreNebenChannel();
    }

    public static boolean isNeiZhi() {
        return ChannelManager.INSTANCE.isInternalChannel();
    }

    public static boolean isGoogle() {
        return ChannelManager.INSTANCE.isGoogleMarketChannel();
    }

    public static boolean isHuaweiPro() {
        return ChannelManager.INSTANCE.isHuaweiProPackage();
    }
}
