package com.beltezo.vendor.autofill;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Keep
public class SiteData implements Serializable {
    /**
     * Unset fields keep Java defaults: the strings, map and list are null, both booleans are false
     * and version is 0.
     */
    private String siteCode;//站点码
    private String siteUrl;// 站点url
    /**
     * Defaults to false, so a site with no value set reads as disabled.
     */
    private boolean enabled;// 站点启用状态
    private Map<String, String> urls;  // 所有的url
    private boolean htmlCollectEnabled;// 页面数据收集开关
    private List<SitePage> pages;// 页面信息

    private int version;

    public List<SitePage> getPages() {
        return pages;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public Map<String, String> getUrls() {
        return urls;
    }

    public int getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHtmlCollectEnabled() {
        return htmlCollectEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHtmlCollectEnabled(boolean htmlCollectEnabled) {
        this.htmlCollectEnabled = htmlCollectEnabled;
    }

    public void setPages(List<SitePage> pages) {
        this.pages = pages;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setUrls(Map<String, String> urls) {
        this.urls = urls;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
