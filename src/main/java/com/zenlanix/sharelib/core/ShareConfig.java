package com.zenlanix.sharelib.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import unnamed.DownloadTaskStarter;
import unnamed.PlatformConfigRegistry;
import unnamed.ShareService;

/**
 * Share settings: the folder that share images are copied or downloaded into and the service that
 * downloads url images. The platform app ids given to the builder go to the PlatformConfigRegistry registry,
 * where the platforms read them.
 */
public class ShareConfig {
    public final Context context;
    public final ShareService shareService;

    private ShareConfig(Builder builder) {
        this.context = builder.context;
        this.shareService = new DownloadTaskStarter();
    }

    public ShareService getShareService() {
        return shareService;
    }

    /**
     * The "share" folder of the app's external cache; empty while external storage is not mounted,
     * which the callers take as storage unavailable.
     */
    public String getImageDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            return "";
        }
        File dir = new File(cache, "share");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setQqAppId(String appId) {
            PlatformConfigRegistry.setQqAppId(appId);
            return this;
        }

        public Builder setWechatAppId(String appId) {
            PlatformConfigRegistry.setWeixinAppId(appId);
            return this;
        }

        public Builder setWeiboConfig(String appKey, String redirectUrl) {
            PlatformConfigRegistry.setWeiboAppIdAndSecret(appKey, redirectUrl);
            return this;
        }

        public ShareConfig build() {
            return new ShareConfig(this);
        }
    }
}
