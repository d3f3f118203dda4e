/*
 * Describes one personal-center entry: a view type int, a string key, display texts, a jump URL,
 * visibility and red-dot flags, a custom color and wallet figures. It is a plain holder.
 * PersonalItemData creates instances through the constructors and adjusts them with setters such
 * as setShow and setHeadItem, and the same object can sit in both its list and its map.
 */
package com.beltezo.biz.personalcenter.model;

import java.io.Serializable;

public class PersonalItemInfo implements Serializable {

    /**
     * viewType and itemType are independent. Two entries can share a viewType, but their itemType
     * must differ to stay separate in PersonalItemData's map.
     */
    private int viewType;
    private String itemType;
    private String title;
    private String rightText;
    private String rightText2;
    private String rightNum;
    private String jumpUrl;
    private boolean redDotShow;
    private boolean isHeadItem;
    /**
     * Arrow and content visibility default to true, so a new item is shown with an arrow unless a
     * setter turns them off. The other flags default to false.
     */
    private boolean arrowIconShow = true;
    /**
     * isContentShow is read and written through isShow and setShow, not through accessors named
     * after the field.
     */
    private boolean isContentShow = true;
    private int customColor;

    private boolean isGoWallet; //跳过钱包，直达我的财产

    /**
     * The wallet figures are Strings stored and returned as given, with no parsing or formatting
     * here.
     */
    private String walletBalance;
    private String yesterdayRate;
    private String tips;

    public int getCustomColor() {
        return customColor;
    }

    public void setCustomColor(int customColor) {
        this.customColor = customColor;
    }

    /**
     * Each longer constructor takes one more argument than the last, and fields not passed keep
     * their defaults. For example, rightText stays null with the three-argument form.
     */
    public PersonalItemInfo(int viewType) {
        this.viewType = viewType;
    }

    public PersonalItemInfo(int viewType, String itemType) {
        this.viewType = viewType;
        this.itemType = itemType;
    }

    public PersonalItemInfo(int viewType, String itemType, String title) {
        this.viewType = viewType;
        this.itemType = itemType;
        this.title = title;
    }

    public PersonalItemInfo(int viewType, String itemType, String title, String rightText) {
        this.viewType = viewType;
        this.itemType = itemType;
        this.title = title;
        this.rightText = rightText;
    }

    /**
     * This is the only constructor that takes jumpUrl.
     */
    public PersonalItemInfo(int viewType, String itemType, String title, String rightText, String jumpUrl) {
        this.viewType = viewType;
        this.itemType = itemType;
        this.title = title;
        this.tips = tips;
        this.rightText = rightText;
        this.jumpUrl = jumpUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String getYesterdayRate() {
        return yesterdayRate;
    }

    public void setYesterdayRate(String yesterdayRate) {
        this.yesterdayRate = yesterdayRate;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isHeadItem() {
        return isHeadItem;
    }

    public void setHeadItem(boolean headItem) {
        isHeadItem = headItem;
    }

    public boolean isArrowIconShow() {
        return arrowIconShow;
    }

    public void setArrowIconShow(boolean arrowIconShow) {
        this.arrowIconShow = arrowIconShow;
    }

    public String getRightNum() {
        return rightNum;
    }

    public void setRightNum(String rightNum) {
        this.rightNum = rightNum;
    }

    public String getRightText2() {
        return rightText2;
    }

    public void setRightText2(String rightText2) {
        this.rightText2 = rightText2;
    }

    public boolean isRedDotShow() {
        return redDotShow;
    }

    public void setRedDotShow(boolean show) {
        this.redDotShow = show;
    }

    public boolean isShow() {
        return isContentShow;
    }

    public void setShow(boolean show) {
        isContentShow = show;
    }

    public boolean isGoWallet() {
        return isGoWallet;
    }

    public void setGoWallet(boolean goWallet) {
        isGoWallet = goWallet;
    }
}
