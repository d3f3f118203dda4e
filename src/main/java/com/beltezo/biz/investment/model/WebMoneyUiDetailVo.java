/*
 * Holds a type code, a header amount and label, four label and item pairs, an earnings description
 * text and a list of BaseItemVo rows, and passes them through an Android Parcel. The Parcel
 * constructor reads the same fields in the same order that writeToParcel writes them, with the row
 * list last.
 */
package com.beltezo.biz.investment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * webMoneyType is meant to hold one of the codes below, but the setter accepts any int, and a
 * default-constructed object has type 0, which matches no constant. The codes are distinct but not
 * in declaration order: WEB_MONEY_FIXED_FUND is 3 and WEB_MONEY_FIXED_ADD is 4.
 */
public class WebMoneyUiDetailVo implements Parcelable {
    // 活期
    public static final int WEB_MONEY_FIXED_CURRENT = 1;
    // 定期
    public static final int WEB_MONEY_FIXED = 2;
    // 追加定期
    public static final int WEB_MONEY_FIXED_ADD = 4;
    // 基金
    public static final int WEB_MONEY_FIXED_FUND = 3;
    // 未定义
    public static final int WEB_MONEY_UNKOWN = -1;

    private int webMoneyType;
    private String headerAmountValue;
    private String headerAmountLabel;
    private String firstItemLabel;
    private String firstItem;
    private String secondItemLabel;
    private String secondItem;
    private String thirdItemLabel;
    private String thirdItem;
    private String fourthItemLabel;
    private String fourthItem;
    private String desEarningsText;

    /**
     * Starts as an empty ArrayList so the Parcel constructor has a list to fill, since field
     * initializers run before the constructor body; a default-constructed object therefore also
     * returns an empty, non-null list.
     */
    private List<BaseItemVo> mWebMoneyDetailItemVos = new ArrayList<>();

    public WebMoneyUiDetailVo(Parcel in) {
        webMoneyType = in.readInt();
        headerAmountValue = in.readString();
        headerAmountLabel = in.readString();
        firstItemLabel = in.readString();
        firstItem = in.readString();
        secondItemLabel = in.readString();
        secondItem = in.readString();
        thirdItemLabel = in.readString();
        thirdItem = in.readString();
        fourthItemLabel = in.readString();
        fourthItem = in.readString();
        desEarningsText = in.readString();
        // Each row was written with its concrete class name, so subclasses such as
        // WebMoneyDetailItemVo come back through their own CREATOR, with the BaseItemVo class
        // loader used to resolve them.
        in.readList(mWebMoneyDetailItemVos,BaseItemVo.class.getClassLoader());
    }

    public static final Creator<WebMoneyUiDetailVo> CREATOR = new Creator<WebMoneyUiDetailVo>() {
        @Override
        public WebMoneyUiDetailVo createFromParcel(Parcel in) {
            return new WebMoneyUiDetailVo(in);
        }

        @Override
        public WebMoneyUiDetailVo[] newArray(int size) {
            return new WebMoneyUiDetailVo[size];
        }
    };

    public WebMoneyUiDetailVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDesEarningsText() {
        return desEarningsText;
    }

    public String getFirstItem() {
        return firstItem;
    }

    public String getFirstItemLabel() {
        return firstItemLabel;
    }

    public String getFourthItem() {
        return fourthItem;
    }

    public String getFourthItemLabel() {
        return fourthItemLabel;
    }

    public String getHeaderAmountLabel() {
        return headerAmountLabel;
    }

    public String getHeaderAmountValue() {
        return headerAmountValue;
    }

    public String getSecondItem() {
        return secondItem;
    }

    public String getSecondItemLabel() {
        return secondItemLabel;
    }

    public String getThirdItem() {
        return thirdItem;
    }

    public String getThirdItemLabel() {
        return thirdItemLabel;
    }

    /**
     * Returns the live list, so rows a caller adds are included the next time this object is
     * parcelled.
     */
    public List<BaseItemVo> getWebMoneyDetailItemVos() {
        return mWebMoneyDetailItemVos;
    }

    public int getWebMoneyType() {
        return webMoneyType;
    }

    public void setDesEarningsText(String desEarningsText) {
        this.desEarningsText = desEarningsText;
    }

    public void setFirstItem(String firstItem) {
        this.firstItem = firstItem;
    }

    public void setFirstItemLabel(String firstItemLabel) {
        this.firstItemLabel = firstItemLabel;
    }

    public void setFourthItem(String fourthItem) {
        this.fourthItem = fourthItem;
    }

    public void setFourthItemLabel(String fourthItemLabel) {
        this.fourthItemLabel = fourthItemLabel;
    }

    public void setHeaderAmountLabel(String headerAmountLabel) {
        this.headerAmountLabel = headerAmountLabel;
    }

    public void setHeaderAmountValue(String headerAmountValue) {
        this.headerAmountValue = headerAmountValue;
    }

    public void setSecondItem(String secondItem) {
        this.secondItem = secondItem;
    }

    public void setSecondItemLabel(String secondItemLabel) {
        this.secondItemLabel = secondItemLabel;
    }

    public void setThirdItem(String thirdItem) {
        this.thirdItem = thirdItem;
    }

    public void setThirdItemLabel(String thirdItemLabel) {
        this.thirdItemLabel = thirdItemLabel;
    }

    /**
     * Replaces the list reference with the caller's list itself rather than copying its rows.
     */
    public void setWebMoneyDetailItemVos(List<BaseItemVo> webMoneyDetailItemVos) {
        mWebMoneyDetailItemVos = webMoneyDetailItemVos;
    }

    public void setWebMoneyType(int webMoneyType) {
        this.webMoneyType = webMoneyType;
    }

    /**
     * Writes each pair label before item, the reverse of the value-then-label order in
     * WebMoney.DataBean, so this method and the Parcel constructor must stay in step; the row list
     * goes last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(webMoneyType);
        dest.writeString(headerAmountValue);
        dest.writeString(headerAmountLabel);
        dest.writeString(firstItemLabel);
        dest.writeString(firstItem);
        dest.writeString(secondItemLabel);
        dest.writeString(secondItem);
        dest.writeString(thirdItemLabel);
        dest.writeString(thirdItem);
        dest.writeString(fourthItemLabel);
        dest.writeString(fourthItem);
        dest.writeString(desEarningsText);
        dest.writeList(mWebMoneyDetailItemVos);
    }
}
