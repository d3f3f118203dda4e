package com.beltezo.vendor.autofill;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SitePage implements Serializable {
    private String form;
    private String pageCode;
    private String url;

    public String getForm() {
        return form;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getUrl() {
        return url;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
