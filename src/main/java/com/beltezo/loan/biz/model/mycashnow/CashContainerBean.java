/*
 * Describes one tab or page in the cash screen: a link, the Fragment that hosts it, a title, a
 * path, a toolbar style and a loan-tab flag. It can also report whether the page should be shown
 * by default.
 */
package com.beltezo.loan.biz.model.mycashnow;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import unnamed.ThemeStyles;

public class CashContainerBean implements Serializable {
    public String url; //网络链接地址
    public Fragment container; // fragment容器
    public String title; // 页面标题
    public String path;
    public String defaultShow;//是否默认展示 1表示默认
    public ThemeStyles.StyleConfig toolbarStyle; // toolbar 样式
    public boolean isLoanTab;

    /**
     * Returns true only for the exact string "1"; null, empty, "true" or "01" all yield false.
     */
    public boolean isDefaultShow() {
        return !TextUtils.isEmpty(defaultShow) && "1".equals(defaultShow);
    }
}
