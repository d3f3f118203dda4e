/*
 * Gson-mapped summary of one market template: its name, ids, cover, short description, scene,
 * download count, share code and tags. Fields missing from the JSON stay at Java defaults, 0 for
 * numbers and null for strings and lists.
 */
package com.beltezo.book.templatemarket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.BaseResponse;

/**
 *    desc   : 模板市场详细信息
 */
public class AccountBookMarketInfo extends BaseResponse {
    @SerializedName("name")
    private String name;//名称
    @SerializedName("id")
    private long templateId;
    @SerializedName("account_book_id")
    private long accountBookId;

    @SerializedName("cover_url")
    private String coverUrl; //封面地址
    @SerializedName("cover_code")
    private String coverCode;//封面编码
    @SerializedName("simple_description")
    private String description;//简要描述
    @SerializedName("acc_occasion")
    private int occasion;//场景
    /**
     * Filled from download_count, not from a key named real_download_count.
     */
    @SerializedName("download_count")
    private long realDownloadCount;//下载次数
    @SerializedName("share_code")
    private String shareCode;//分享码
    /**
     * May be null when the response omits tags.
     */
    @SerializedName("tags")
    private List<String> tags;

    public long getAccountBookId() {
        return accountBookId;
    }

    public String getCoverCode() {
        return coverCode;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getOccasion() {
        return occasion;
    }

    public long getRealDownloadCount() {
        return realDownloadCount;
    }

    public String getShareCode() {
        return shareCode;
    }

    public List<String> getTags() {
        return tags;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }

    public void setCoverCode(String coverCode) {
        this.coverCode = coverCode;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccasion(int occasion) {
        this.occasion = occasion;
    }

    public void setRealDownloadCount(long realDownloadCount) {
        this.realDownloadCount = realDownloadCount;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }
}
