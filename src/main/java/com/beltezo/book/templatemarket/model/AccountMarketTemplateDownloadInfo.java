/*
 * Holds the download details returned for a market template. Gson fills the fields from JSON by
 * the keys in the SerializedName annotations, and the class also inherits whatever BaseResponse
 * carries.
 */
package com.beltezo.book.templatemarket.model;

import com.google.gson.annotations.SerializedName;

import unnamed.BaseResponse;

/**
 * 账本模板市场下载可操作信息
 */
public class AccountMarketTemplateDownloadInfo extends BaseResponse{
    /**
     * Gson matches JSON keys by the annotation string, not the field name. Renaming a field is
     * harmless, but changing an annotation value stops that key from mapping. A missing key leaves
     * the field at 0 or null.
     */
    @SerializedName("data_size")
    private long dataSize;
    @SerializedName("data_store_url")
    private String dataStoreUrl;
    @SerializedName("new_share_code")
    private String newShareCode;
    @SerializedName("old_share_code")
    private String oldShareCode;
    @SerializedName("resource_size")
    private long resourceSize;
    @SerializedName("sourcecrypt_key")
    private String sourcecryptKey;
    @SerializedName("sync_version")
    private String syncVersion;

    /**
     * Gson can build the object through this no-argument constructor before it sets fields
     * reflectively, so keep it if other constructors are added.
     */
    public AccountMarketTemplateDownloadInfo() {
    }

    public long getDataSize() {
        return dataSize;
    }

    public String getDataStoreUrl() {
        return dataStoreUrl;
    }

    public String getNewShareCode() {
        return newShareCode;
    }

    public String getOldShareCode() {
        return oldShareCode;
    }

    public long getResourceSize() {
        return resourceSize;
    }

    public String getSourcecryptKey() {
        return sourcecryptKey;
    }

    public String getSyncVersion() {
        return syncVersion;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setDataStoreUrl(String dataStoreUrl) {
        this.dataStoreUrl = dataStoreUrl;
    }

    public void setNewShareCode(String newShareCode) {
        this.newShareCode = newShareCode;
    }

    public void setOldShareCode(String oldShareCode) {
        this.oldShareCode = oldShareCode;
    }

    public void setResourceSize(long resourceSize) {
        this.resourceSize = resourceSize;
    }

    public void setSourcecryptKey(String sourcecryptKey) {
        this.sourcecryptKey = sourcecryptKey;
    }

    public void setSyncVersion(String syncVersion) {
        this.syncVersion = syncVersion;
    }
}
