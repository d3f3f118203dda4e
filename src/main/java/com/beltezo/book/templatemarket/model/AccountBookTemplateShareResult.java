/*
 * Gson-mapped result of a share request, holding a transfer page link and a share link.
 */
package com.beltezo.book.templatemarket.model;

import com.google.gson.annotations.SerializedName;

import unnamed.BaseResponse;

/**
 *    desc   : 分享的信息
 */
public class AccountBookTemplateShareResult extends BaseResponse {

    /**
     * Filled from the JSON key transfer_page_url, so the field name doesn't match the key.
     */
    @SerializedName("transfer_page_url")
    private String qrUrl;
    @SerializedName("share_url")
    private String shareUrl;

    public String getQrUrl() {
        return qrUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
