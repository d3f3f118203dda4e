package com.beltezo.biz.splash.presenter;

import com.google.gson.annotations.SerializedName;

/**
 * The daily limits on splash material downloads, read from the "splash" entry of the remote
 * config; without that entry the defaults below apply.
 */
public class SplashConfigMetadata {
    @SerializedName("maxDownloadCount")
    private int maxDownloadCount = 10;

    @SerializedName("maxDownloadSizeMb")
    private double maxDownloadSizeMb = 50;

    public int getMaxDownloadCount() {
        return maxDownloadCount;
    }

    public double getMaxDownloadSizeMb() {
        return maxDownloadSizeMb;
    }
}
