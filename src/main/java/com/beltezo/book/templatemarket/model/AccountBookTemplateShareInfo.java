/*
 * Gson-mapped share status for a template: a download count and a cancel flag.
 */
package com.beltezo.book.templatemarket.model;

import com.google.gson.annotations.SerializedName;

import unnamed.BaseResponse;

/**
 *    desc   : 模板分享信息
 */
public class AccountBookTemplateShareInfo extends BaseResponse {
    /**
     * download_count : 12
     * is_cancle : true
     */

    @SerializedName("download_count")
    private int downloadCount;//下载次数
    /**
     * Read from the JSON key is_cancle exactly as spelled, so the annotation has to keep that
     * spelling to match the response.
     */
    @SerializedName("is_cancle")
    private boolean isCancel;

    public int getDownloadCount() {
        return downloadCount;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }
}
