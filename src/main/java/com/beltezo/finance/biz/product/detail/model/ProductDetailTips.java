/*
 * Holds the title, content, button labels, text sizes, link and close-icon flag for a
 * product-detail tips dialog. It implements Parcelable so it can be written to and rebuilt from an
 * Android Parcel.
 */
package com.beltezo.finance.biz.product.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProductDetailTips implements Parcelable {
    private String mTitle;
    private String mContent;
    private String mLeftBtnCopy;
    private String mRightBtnCopy;
    private String mIntentUr;
    /** Default : 16 */
    private float mLeftTextSize = 16f;
    /**
     * No setter exists, so this stays 16 unless a Parcel supplies another value.
     */
    private float mRightTextSize = 16f;
    /** 是否显示关闭图标，默认不显示 */
    private boolean enableCloseIcon;

    public void setRightBtnCopy(String mRightBtnCopy) {
        this.mRightBtnCopy = mRightBtnCopy;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getIntentUrl() {
        return mIntentUr;
    }

    public String getLeftBtnCopy() {
        return mLeftBtnCopy;
    }

    public float getLeftTextSize() {
        return mLeftTextSize;
    }

    public String getRightBtnCopy() {
        return mRightBtnCopy;
    }

    public float getRightTextSize() {
        return mRightTextSize;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isEnableCloseIcon() {
        return enableCloseIcon;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setEnableCloseIcon(boolean enableCloseIcon) {
        this.enableCloseIcon = enableCloseIcon;
    }

    public void setIntentUrl(String intentUrl) {
        this.mIntentUr = intentUrl;
    }

    public void setLeftBtnCopy(String leftBtnCopy) {
        this.mLeftBtnCopy = leftBtnCopy;
    }

    public void setLeftTextSize(float leftTextSize) {
        this.mLeftTextSize = leftTextSize;
    }

    public ProductDetailTips() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; the right button label comes
        // after the left text size, not after the left label.
        dest.writeString(mTitle);
        dest.writeString(mContent);
        dest.writeString(mLeftBtnCopy);
        dest.writeFloat(mLeftTextSize);
        dest.writeString(mRightBtnCopy);
        dest.writeFloat(mRightTextSize);
        dest.writeString(mIntentUr);
        // Parcel here stores the boolean as a byte: 1 for true, 0 for false.
        dest.writeByte(enableCloseIcon ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; any non-zero final byte means the
     * close icon is shown.
     */
    public ProductDetailTips(Parcel in) {
        mTitle = in.readString();
        mContent = in.readString();
        mLeftBtnCopy = in.readString();
        mLeftTextSize = in.readFloat();
        mRightBtnCopy = in.readString();
        mRightTextSize = in.readFloat();
        mIntentUr = in.readString();
        enableCloseIcon = in.readByte() != 0;
    }

    /**
     * Android's Parcelable mechanism uses this static CREATOR field to rebuild instances and
     * arrays.
     */
    public static final Creator<ProductDetailTips> CREATOR = new Creator<ProductDetailTips>() {
        @Override
        public ProductDetailTips createFromParcel(Parcel source) {
            return new ProductDetailTips(source);
        }

        @Override
        public ProductDetailTips[] newArray(int size) {
            return new ProductDetailTips[size];
        }
    };
}
