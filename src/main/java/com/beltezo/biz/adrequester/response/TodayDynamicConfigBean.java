/*
 * Ad config variant adding seven string settings read from JSON: animateInterval, animateType,
 * broCount, businessType, source, showScheme and timeout, each kept as raw text with no parsing.
 * Parcel support writes the parent's fields first and appends these seven, and the Parcel
 * constructor reads them back in the same order.
 */
package com.beltezo.biz.adrequester.response;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class TodayDynamicConfigBean extends ConfigBean {

    @SerializedName("animateInterval")
    private String animateInterval;
    @SerializedName("animateType")
    private String animateType;
    @SerializedName("broCount")
    private String broCount;
    @SerializedName("businessType")
    private String businessType;
    @SerializedName("source")
    private String source;
    @SerializedName("showScheme")
    private String showScheme;
    /**
     * Kept as a string like the others, so any numeric use must parse it and handle null.
     */
    @SerializedName("timeout")
    private String timeout;

    public TodayDynamicConfigBean() {
    }

    public String getAnimateInterval() {
        return animateInterval;
    }

    public void setAnimateInterval(String animateInterval) {
        this.animateInterval = animateInterval;
    }

    public String getAnimateType() {
        return animateType;
    }

    public void setAnimateType(String animateType) {
        this.animateType = animateType;
    }

    public String getBroCount() {
        return broCount;
    }

    public void setBroCount(String broCount) {
        this.broCount = broCount;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getShowScheme() {
        return showScheme;
    }

    public void setShowScheme(String showScheme) {
        this.showScheme = showScheme;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    /**
     * Needed so Android rebuilds this subclass rather than a plain ConfigBean, whose CREATOR would
     * drop the seven extra fields.
     */
    public static final Creator<TodayDynamicConfigBean> CREATOR = new Creator<TodayDynamicConfigBean>() {
        @Override
        public TodayDynamicConfigBean createFromParcel(Parcel parcel) {
            return new TodayDynamicConfigBean(parcel);
        }

        @Override
        public TodayDynamicConfigBean[] newArray(int size) {
            return new TodayDynamicConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order after super must match the Parcel constructor below exactly, field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.animateInterval);
        dest.writeString(this.animateType);
        dest.writeString(this.broCount);
        dest.writeString(this.businessType);
        dest.writeString(this.source);
        dest.writeString(this.showScheme);
        dest.writeString(this.timeout);
    }

    /**
     * super(in) must consume the parent's fields first; then the seven extra values are read in
     * write order, animateInterval through timeout.
     */
    public TodayDynamicConfigBean(Parcel in) {
        super(in);
        this.animateInterval = in.readString();
        this.animateType = in.readString();
        this.broCount = in.readString();
        this.businessType = in.readString();
        this.source = in.readString();
        this.showScheme = in.readString();
        this.timeout = in.readString();
    }

}
