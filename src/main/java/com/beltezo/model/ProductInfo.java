package com.beltezo.model;

import com.google.gson.annotations.SerializedName;

/**
 * The latest version of a product as the version service returns it
 * (v1/products/versions/last_version, ProductVersionApi). The upgrade code copies it into
 * MyMoneyUpgradeManager.ProductInfo.
 */
public class ProductInfo {
    @SerializedName(value = "version_code", alternate = {"versionCode"})
    private int versionCode;
    @SerializedName(value = "version_name", alternate = {"versionName"})
    private String versionName;
    @SerializedName(value = "download_url", alternate = {"downloadUrl"})
    private String downloadUrl;
    @SerializedName("description")
    private String description;
    @SerializedName(value = "apk_size", alternate = {"apkSize"})
    private String apkSize;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getApkSize() {
        return apkSize;
    }
}
