package unnamed;

import java.util.HashMap;

/**
 * Static registry of share settings, keyed by platform name. Some setters register one config
 * object under two keys.
 */
public class PlatformConfigRegistry {
    public static HashMap<String, PlatformConfig> configs = new HashMap<>();

    public static PlatformConfig getConfig(String str) {
        return configs.get(str);
    }

    public static void initDefaults() {
        // Only platforms with no entry get placeholder values, so anything set earlier is kept.
        if (!configs.containsKey("qq")) {
            setQqAppId("YOUR_QQ_APP_ID");
        }
        if (!configs.containsKey("weixin")) {
            setWeixinAppId("YOUR_WEIXIN_APP_ID");
        }
        if (!configs.containsKey("sina_weibo")) {
            setWeiboAppId("YOUR_WEIBO_APP_KEY");
        }
    }

    public static void setQqAppId(String str) {
        PlatformConfig platformConfig;
        // An existing entry is updated in place, keeping its other fields.
        if (configs.get("qq") == null) {
            platformConfig = new PlatformConfig("qq");
        } else {
            platformConfig = configs.get("qq");
        }
        platformConfig.appId = str;
        // "qq" and "qzone" point to the same object, so a later change through either key shows
        // under both.
        configs.put("qq", platformConfig);
        configs.put("qzone", platformConfig);
    }

    public static void setWeiboAppId(String str) {
        PlatformConfig platformConfig;
        if (configs.get("sina_weibo") == null) {
            platformConfig = new PlatformConfig("sina_weibo");
        } else {
            platformConfig = configs.get("sina_weibo");
        }
        platformConfig.appSecret = str;
        configs.put("sina_weibo", platformConfig);
    }

    public static void setWeiboAppIdAndSecret(String str, String str2) {
        PlatformConfig platformConfig;
        // Reuses any existing entry, so its appId is kept while appSecret and redirectUrl are
        // replaced.
        if (configs.get("sina_weibo") == null) {
            platformConfig = new PlatformConfig("sina_weibo");
        } else {
            platformConfig = configs.get("sina_weibo");
        }
        platformConfig.appSecret = str;
        platformConfig.redirectUrl = str2;
        configs.put("sina_weibo", platformConfig);
    }

    public static void setWeixinAppId(String str) {
        PlatformConfig platformConfig;
        if (configs.get("weixin") == null) {
            platformConfig = new PlatformConfig("weixin");
        } else {
            platformConfig = configs.get("weixin");
        }
        platformConfig.appId = str;
        configs.put("weixin", platformConfig);
        // "weixin" and "weixin_moment" share one object, as with qq and qzone.
        configs.put("weixin_moment", platformConfig);
    }

    public static class PlatformConfig {
        public String appId;
        public String appSecret;
        public String name;
        public String redirectUrl;

        public PlatformConfig(String str) {
            this.name = str;
        }
    }
}
