/*
 * Keeps a static map from platform name to Platform credentials. Each setter reuses the entry
 * under its main key or creates one, fills the credential fields and stores it again. setWeixin
 * and setQQZone also store the same object under a second key, so both names see later changes.
 * setDefaultConfigs fills placeholders only for main keys that are still missing, and getPlatform
 * returns null for unknown names.
 */
package com.zenlanix.sharelib.utils;

import java.util.HashMap;

public class PlatformConfig {
    public static HashMap<String, Platform> platforms = new HashMap<>();

    /**
     * Call this after any real setters: an entry that is already present is never overwritten by a
     * placeholder.
     */
    public static void setDefaultConfigs() {
        if (!platforms.containsKey("qq")) {
            setQQZone("YOUR_QQ_APP_ID");
        }

        if (!platforms.containsKey("weixin")) {
            setWeixin("YOUR_WEIXIN_APP_ID");
        }

        if (!platforms.containsKey("sina_weibo")) {
            setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY");
        }
    }

    public static Platform getPlatform(String plaformName) {
        return platforms.get(plaformName);
    }

    /**
     * 设置微信的appId。
     *
     * @param appId 微信开放平台申请的appId。
     */
    public static void setWeixin(String appId) {
        // Only the weixin key is looked up, so whatever was stored under weixin_moment is replaced
        // by this object.
        Platform platform = platforms.get("weixin");
        if (null == platform) {
            platform = new Platform("weixin");
        }

        platform.appId = appId;
        platforms.put("weixin", platform);
        platforms.put("weixin_moment", platform);
    }

    /**
     * 设置QQ空间的appId。
     *
     * @param appId 腾讯开放平台申请的appId。
     */
    public static void setQQZone(String appId) {
        Platform platform = platforms.get("qq");
        if (null == platform) {
            platform = new Platform("qq");
        }

        platform.appId = appId;
        platforms.put("qq", platform);
        platforms.put("qzone", platform);
    }

    /**
     * 设置新浪微博的appKey。
     *
     * @param appKey 新浪开放平台申请的appKey。
     */
    public static void setSinaWeibo(String appKey) {
        Platform platform = platforms.get("sina_weibo");
        if (null == platform) {
            platform = new Platform("sina_weibo");
        }

        // appSecret is left as it was, so a secret set earlier by the two-argument form survives.
        platform.appKey = appKey;
        platforms.put("sina_weibo", platform);
    }

    /**
     * 设置新浪微博的appKey。
     *
     * @param appKey    新浪开放平台申请的appKey。
     * @param appSecret 新浪开放平台申请的appSecret。
     */
    public static void setSinaWeibo(String appKey, String appSecret) {
        Platform platform = platforms.get("sina_weibo");
        if (null == platform) {
            platform = new Platform("sina_weibo");
        }

        platform.appKey = appKey;
        platform.appSecret = appSecret;
        platforms.put("sina_weibo", platform);
    }

    /**
     * 设置小红书的appId。
     *
     * @param appId 小红书开放平台申请的appId。
     */
    public static void setXiaohongshu(String appId) {
        Platform platform = platforms.get("xiaohongshu");
        if (null == platform) {
            platform = new Platform("xiaohongshu");
        }
        platform.appId = appId;
        platforms.put("xiaohongshu", platform);
    }

    /**
     * appId is filled for weixin, qq and xiaohongshu; appKey, plus appSecret in the two-argument
     * form, is filled for sina_weibo.
     */
    public static class Platform {
        public String name;
        public String appKey;
        public String appSecret;
        public String appId;

        public Platform(String name) {
            this.name = name;
        }
    }
}
