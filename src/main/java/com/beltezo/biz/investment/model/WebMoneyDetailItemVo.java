/*
 * Describes one detail row that extends BaseItemVo with three value and label pairs, a description
 * text and a flag for showing a line, and carries it through a Parcel. Its Parcel constructor and
 * writeToParcel both handle the base class's data first and then these eight fields in the same
 * order.
 */
package com.beltezo.biz.investment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WebMoneyDetailItemVo extends BaseItemVo {
    public static final int BUY = 1;
    public static final int SELL = 2;

    public WebMoneyDetailItemVo() {
    }

    /**
     * super(in) must consume the base class's fields first because super.writeToParcel wrote them
     * before these. The isShowLine initializer runs after super(in) and is then replaced by the
     * parcelled byte.
     */
    public WebMoneyDetailItemVo(Parcel in) {
        super(in);
        firstItem = in.readString();
        firstItemLabel = in.readString();
        secondItem = in.readString();
        secondItemLabel = in.readString();
        thirdItem = in.readString();
        thirdItemLabel = in.readString();
        desText = in.readString();
        isShowLine = (in.readByte() != 0);
    }

    public static final Parcelable.Creator<WebMoneyDetailItemVo> CREATOR = new Parcelable.Creator<WebMoneyDetailItemVo>() {
        @Override
        public WebMoneyDetailItemVo createFromParcel(Parcel in) {
            return new WebMoneyDetailItemVo(in);
        }

        @Override
        public WebMoneyDetailItemVo[] newArray(int size) {
            return new WebMoneyDetailItemVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base data goes first, then the seven strings, then isShowLine as byte 1 or 0; the Parcel
     * constructor reads them back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(firstItem);
        dest.writeString(firstItemLabel);
        dest.writeString(secondItem);
        dest.writeString(secondItemLabel);
        dest.writeString(thirdItem);
        dest.writeString(thirdItemLabel);
        dest.writeString(desText);
        dest.writeByte((byte) (isShowLine ? 1 : 0));
    }

    private String firstItem;
    private String firstItemLabel;
    private String secondItem;
    private String secondItemLabel;
    private String thirdItem;
    private String thirdItemLabel;
    private String desText;
    /**
     * Defaults to true for objects built with the no-argument constructor, so a line is shown
     * unless setShowLine(false) is called.
     */
    private boolean isShowLine = true;
    public String getDesText() {
        return desText;
    }

    public String getFirstItem() {
        return firstItem;
    }

    public String getFirstItemLabel() {
        return firstItemLabel;
    }

    /**
     * Returns whatever the inherited getType holds, so the row's item type is the value stored in
     * the base class.
     */
    @Override
    public int getItemType() {
        return getType();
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

    public boolean isShowLine() {
        return isShowLine;
    }

    public void setDesText(String desText) {
        this.desText = desText;
    }

    public void setFirstItem(String firstItem) {
        this.firstItem = firstItem;
    }

    public void setFirstItemLabel(String firstItemLabel) {
        this.firstItemLabel = firstItemLabel;
    }

    public void setSecondItem(String secondItem) {
        this.secondItem = secondItem;
    }

    public void setSecondItemLabel(String secondItemLabel) {
        this.secondItemLabel = secondItemLabel;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public void setThirdItem(String thirdItem) {
        this.thirdItem = thirdItem;
    }

    public void setThirdItemLabel(String thirdItemLabel) {
        this.thirdItemLabel = thirdItemLabel;
    }
}
