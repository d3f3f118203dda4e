/*
 * List entry for choosing an investment type. It is either a selectable type (code, name and
 * pinyin initials) or a section header that holds only a title. The constructor used decides
 * which, and isHeader tells them apart afterwards.
 */
package com.beltezo.biz.investment.model;

import android.text.TextUtils;

public class InvestTypeWrapper {
    // 标题
    private String headerTitle;

    // 投资类型代码
    private String code;
    // 投资类型
    private String name;
    // 投资类型拼音首字母缩写
    private String pinyinCode;
    // 投资类别
    private String domain;
    //持有
    private boolean isHolding;

    //是否含有持有，默认为false
    public boolean isHolding() {
        // Both constructors start this at false; only setIsHolding changes it.
        return isHolding;
    }

    public void setIsHolding(boolean isHolding) {
        this.isHolding = isHolding;
    }

    public InvestTypeWrapper(String code, String name, String pinyinCode) {
        this.code = code;
        this.name = name;
        this.pinyinCode = pinyinCode;
        this.headerTitle = null;
        this.isHolding = false;
    }

    /**
     * Header entries set the type fields to null so that isHeader sees an empty code.
     */
    public InvestTypeWrapper(String headerTitle) {
        this.code = null;
        this.name = null;
        this.pinyinCode = null;
        this.headerTitle = headerTitle;
        this.isHolding = false;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    /**
     * An entry counts as a header only while it has a title and a null or empty code, so setting a
     * code on a header entry turns it into a normal entry.
     */
    public boolean isHeader() {
        if (headerTitle != null && TextUtils.isEmpty(code)) {
            return true;
        }
        return false;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPinyinCode() {
        return pinyinCode;
    }

    /**
     * Neither constructor sets domain, so it stays null until setDomain is called.
     */
    public String getDomain() {
        return domain;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyinCode(String pinyinCode) {
        this.pinyinCode = pinyinCode;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

}
