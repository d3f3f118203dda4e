/*
 * Holds one ad configuration entry as parsed by Gson from a server response, plus a few values set
 * in code such as fetchTime and the application and code-slot ids. Besides plain accessors it
 * derives values from the raw strings: a numeric priority, epoch-millisecond start and stop times,
 * a supported-platform check and whether any picture is available, each falling back to a default
 * instead of throwing on missing or malformed text. DEFAULT_COMPARATOR orders entries by adValue,
 * highest first. The Parcelable half writes a fixed sequence of fields that the Parcel constructor
 * reads back in the same order, and subclasses extend it by calling super first and appending
 * their own fields.
 */
package com.beltezo.biz.adrequester.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import unnamed.DateUtil;

public class ConfigBean implements Parcelable {
    /**
     * Sentinel returned by the timestamp getters when a time string is missing or cannot be
     * parsed.
     */
    public static final long NO_TIME = 0L;
    /**
     * Pattern the timestamp getters expect startTime and stopTime to match, with a 24-hour clock.
     */
    private static final String DATE_FORMAT ="yyyy-MM-dd HH:mm:ss";
    /**
     * Sorts by adValue in descending order so the most valuable ad comes first; it does not look
     * at priority at all.
     */
    public static final Comparator<ConfigBean> DEFAULT_COMPARATOR = new Comparator<ConfigBean>() {
        @Override
        public int compare(ConfigBean lhs, ConfigBean rhs) {
            // Defaults of 0 stand in for any adValue that is null or not a number, since
            // Double.valueOf throws on both and the exception is swallowed. Example: "3.5" against
            // "abc" compares 3.5 with 0 and returns -1, so the 3.5 entry sorts first.
            double leftPriority = 0;
            double rightPriority = 0;
            try {
                leftPriority = Double.valueOf(lhs.getAdValue());
            } catch (Exception e) {
            }
            try {
                rightPriority = Double.valueOf(rhs.getAdValue());
            } catch (Exception e) {
            }
            // The reversed sign is what makes the order descending: a larger left value yields -1.
            // Equal values, including two unparsable ones, return 0 and keep their relative order
            // under a stable sort.
            if (leftPriority > rightPriority) {
                return -1;
            } else if (leftPriority < rightPriority) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    @SerializedName("requestId")
    private String requestId; //系统返回id
    @SerializedName("planId")
    private String planId; //	广告投放计划id
    @SerializedName("origId")
    private String origId; //	广告来源id
    @SerializedName("positionId")
    private String positionId; //	广告位id
    @SerializedName("positionIndex")
    private String positionIndex; //	广告位序号
    @SerializedName("title")
    private String title; //标题
    @SerializedName("desc")
    private String desc; //描述信息
    @SerializedName("picUrl")
    private String picUrl; //链接地址1
    @SerializedName("picUrl2")
    private String picUrl2; //链接地址2
    @SerializedName("picUrl3")
    private String picUrl3; //链接地址3
    @SerializedName("gotoType")
    private String gotoType; //跳转类型
    @SerializedName("gotoUrl")
    private String gotoUrl; //跳转地址
    @SerializedName("startTime")
    private String startTime; //投放开始时间
    @SerializedName("stopTime")
    private String stopTime; //投放结束时间
    @SerializedName("signature")
    private String signature; //签名
    @SerializedName("adFrom")
    private String adFrom; //平台标识
    @SerializedName("showUrl")
    private List<String> showUrl; //曝光地址
    @SerializedName("clickUrl")
    private List<String> clickUrl; //点击地址
    @SerializedName("closeUrl")
    private List<String> closeUrl; //	关闭地址
    @SerializedName("adValue")
    private String adValue; //广告价值，用于排序
    @SerializedName("priority")
    private String priority;    //广告位权重
    @SerializedName("networkType")
    private String networkType;    //网络状态
    @SerializedName("copyWriter")
    private String copyWriter;    //广告文案
    @SerializedName("subhead")
    private String subhead;    //副标题
    @SerializedName("buttonCopywriter")
    private String buttonCopywriter;    //按钮文案
    /**
     * This and codeBitId carry no SerializedName; Gson's default naming maps them by field name,
     * and they are also set through the setters or the building constructor.
     */
    private String applicationId; //应用id
    private String codeBitId; //代码位id

    @SerializedName("markType")
    public String markType; //标记类型
    /**
     * ResponseBean copies its own creation time into this field for each bean it parses, replacing
     * any value that came from the JSON.
     */
    @SerializedName("fetchTime")
    public long fetchTime; //获取时间
    @SerializedName("isShowAdBtn")
    public Boolean isShowAdBtn; //是否显示广告按钮
    @SerializedName("adBtnCopy")
    public String adBtnCopy; //广告按钮文案
    @SerializedName("adBtnLink")
    public String adBtnLink; //广告按钮跳转链接
    @SerializedName("adBtnEff")
    public String adBtnEff;
    @SerializedName("adBtnDdl")
    public String adBtnDdl;

    public ConfigBean() {
    }

    /**
     * 是否支持广告
     */
    public boolean isSupportAd() {
        // Resolves the platform from adFrom through AdPlatform.fromStrVal on each comparison, and
        // reports true only for the four listed platforms.
        return getAdPlatform() == AdPlatform.VIS ||
                getAdPlatform() == AdPlatform.TT ||
                getAdPlatform() == AdPlatform.TOPON ||
                getAdPlatform() == AdPlatform.QQ;
    }

    public AdPlatform getAdPlatform() {
        return AdPlatform.fromStrVal(getAdFrom());
    }

    public String getDesc() {
        return desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getGotoType() {
        return gotoType;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Parses startTime with DATE_FORMAT into epoch milliseconds; if parsing throws or yields null,
     * NO_TIME (0) is returned, so callers cannot tell a missing time from one exactly at the
     * epoch.
     */
    public long getStartTimeForTimestamp() {
        Date date = null;
        try {
            date = DateUtil.parseDate(startTime, DATE_FORMAT);
        } catch (Exception e) {
        }
        return date == null ? NO_TIME : date.getTime();
    }

    public String getStopTime() {
        return stopTime;
    }

    /**
     * Same conversion as getStartTimeForTimestamp, applied to stopTime, with the same NO_TIME
     * fallback.
     */
    public long getStopTimeForTimestamp() {
        Date date = null;
        try {
            date = DateUtil.parseDate(stopTime, DATE_FORMAT);
        } catch (Exception e) {
        }
        return date == null ? NO_TIME : date.getTime();
    }

    public String getSignature() {
        return signature;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public List<String> getShowUrl() {
        return showUrl;
    }

    public List<String> getClickUrl() {
        return clickUrl;
    }

    public List<String> getCloseUrl() {
        return closeUrl;
    }

    public String getAdValue() {
        return adValue;
    }

    public String getPlanId() {
        return planId;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl2() {
        return picUrl2;
    }

    public String getPicUrl3() {
        return picUrl3;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionIndex() {
        return positionIndex;
    }

    public String getOrigId() {
        return origId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setOrigId(String origId) {
        this.origId = origId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionIndex(String positionIndex) {
        this.positionIndex = positionIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }

    public void setPicUrl3(String picUrl3) {
        this.picUrl3 = picUrl3;
    }

    public void setGotoType(String gotoType) {
        this.gotoType = gotoType;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAdFrom(String adFrom) {
        this.adFrom = adFrom;
    }

    public void setShowUrl(List<String> showUrl) {
        this.showUrl = showUrl;
    }

    public void setClickUrl(List<String> clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCloseUrl(List<String> closeUrl) {
        this.closeUrl = closeUrl;
    }

    public String getPriority() {
        return priority;
    }

    /**
     * Turns the priority string into a number, giving 0 for null, empty or non-numeric text; "2.5"
     * gives 2.5, "high" gives 0.
     */
    public double getPriorityNum() {
        if (TextUtils.isEmpty(priority)) {
            return 0;
        }
        try {
            return Double.valueOf(priority);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getNetworkType() {
        return networkType;
    }
    public String getCopyWriter() {
        return copyWriter;
    }
    public String getSubhead() {
        return subhead;
    }

    /**
     * Never returns null: a missing button text comes back as an empty string, unlike the other
     * text getters.
     */
    public String getButtonCopywriter() {
        return buttonCopywriter == null ? "" : buttonCopywriter;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getCodeBitId() {
        return codeBitId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setCodeBitId(String codeBitId) {
        this.codeBitId = codeBitId;
    }

    /**
     * True when at least one of the three picture URLs is non-empty; TextUtils.isEmpty treats null
     * and "" alike, so all three null or empty gives false. The result is a boxed Boolean but
     * never null.
     */
    public Boolean isShowing(){
        if (TextUtils.isEmpty(picUrl) && TextUtils.isEmpty(picUrl2) && TextUtils.isEmpty(picUrl3) ) {
            return false;
        }
        return true;
    }

    /**
     * Returns the boxed value as stored, so it is null when the JSON omitted isShowAdBtn.
     */
    public Boolean getShowAdBtn() {
        return isShowAdBtn;
    }

    public void setShowAdBtn(Boolean showAdBtn) {
        isShowAdBtn = showAdBtn;
    }

    public String getAdBtnCopy() {
        return adBtnCopy;
    }

    public void setAdBtnCopy(String adBtnCopy) {
        this.adBtnCopy = adBtnCopy;
    }

    public String getAdBtnLink() {
        return adBtnLink;
    }

    public void setAdBtnLink(String adBtnLink) {
        this.adBtnLink = adBtnLink;
    }

    public String getAdBtnEff() {
        return adBtnEff;
    }

    public void setAdBtnEff(String adBtnEff) {
        this.adBtnEff = adBtnEff;
    }

    public String getAdBtnDdl() {
        return adBtnDdl;
    }

    public void setAdBtnDdl(String adBtnDdl) {
        this.adBtnDdl = adBtnDdl;
    }

    /**
     * 构建一个广告实例
     */
    public ConfigBean(String requestId, String adFrom, String codeBitId,
                      String planId, List<String> showUrl, List<String> clickUrl,
                      List<String> closeUrl, Boolean isShowAdBtn, String adBtnCopy, String adBtnLink,
                      String adBtnEff, String adBtnDdl) {
        // Builds an entry from code rather than JSON: only the passed fields are set, while title,
        // picture URLs, times, adValue, priority and the rest stay null, and fetchTime stays 0.
        this.requestId = requestId;
        this.planId = planId;
        this.adFrom = adFrom;
        this.showUrl = showUrl;
        this.clickUrl = clickUrl;
        this.closeUrl = closeUrl;
        this.isShowAdBtn = isShowAdBtn;
        this.adBtnCopy = adBtnCopy;
        this.adBtnLink = adBtnLink;
        this.adBtnEff = adBtnEff;
        this.adBtnDdl = adBtnDdl;
        this.codeBitId = codeBitId;
    }

    /**
     * Two entries are equal when they are of exactly the same class and share planId, origId and
     * the show and click URL lists, compared element by element; a ConfigBean never equals a
     * subclass instance holding identical data.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConfigBean that = (ConfigBean) o;
        return Objects.equals(planId, that.planId)
                && Objects.equals(showUrl, that.showUrl)
                && Objects.equals(clickUrl, that.clickUrl)
                && Objects.equals(origId, that.origId);
    }

    /**
     * Hashes only planId and origId, a subset of the fields equals compares, so equal entries
     * always get equal hashes. Example: both ids null gives 0.
     */
    @Override
    public int hashCode() {
        int result = planId != null ? planId.hashCode() : 0;
        result = 31 * result + (origId != null ? origId.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor must read back identically;
     * adding a field means adding it at the same position in both places, and subclasses append
     * theirs after calling this.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestId);
        dest.writeString(this.planId);
        dest.writeString(this.origId);
        dest.writeString(this.positionId);
        dest.writeString(this.positionIndex);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.picUrl);
        dest.writeString(this.picUrl2);
        dest.writeString(this.picUrl3);
        dest.writeString(this.gotoType);
        dest.writeString(this.gotoUrl);
        dest.writeString(this.startTime);
        dest.writeString(this.stopTime);
        dest.writeString(this.signature);
        dest.writeString(this.adFrom);
        // A null list is written as a null marker, and createStringArrayList in the Parcel
        // constructor returns null for it, so null lists survive the round trip.
        dest.writeStringList(this.showUrl);
        dest.writeStringList(this.clickUrl);
        dest.writeStringList(this.closeUrl);
        dest.writeString(this.adValue);
        dest.writeString(this.priority);
        dest.writeString(this.networkType);
        dest.writeString(this.copyWriter);
        dest.writeString(this.subhead);
        dest.writeString(this.buttonCopywriter);
    }

    /**
     * Lets Android rebuild a plain ConfigBean from a Parcel; subclasses that need their own fields
     * back declare their own CREATOR.
     */
    public static final Creator<ConfigBean> CREATOR = new Creator<ConfigBean>() {
        @Override
        public ConfigBean createFromParcel(Parcel parcel) {
            return new ConfigBean(parcel);
        }

        @Override
        public ConfigBean[] newArray(int size) {
            return new ConfigBean[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes; subclasses call this first and then read
     * their appended fields.
     */
    public ConfigBean(Parcel in) {
        this.requestId = in.readString();
        this.planId = in.readString();
        this.origId = in.readString();
        this.positionId = in.readString();
        this.positionIndex = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.picUrl = in.readString();
        this.picUrl2 = in.readString();
        this.picUrl3 = in.readString();
        this.gotoType = in.readString();
        this.gotoUrl = in.readString();
        this.startTime = in.readString();
        this.stopTime = in.readString();
        this.signature = in.readString();
        this.adFrom = in.readString();
        this.showUrl = in.createStringArrayList();
        this.clickUrl = in.createStringArrayList();
        this.closeUrl = in.createStringArrayList();
        this.adValue = in.readString();
        this.priority = in.readString();
        this.networkType = in.readString();
        this.copyWriter = in.readString();
        this.subhead = in.readString();
        this.buttonCopywriter = in.readString();
    }
}
