/*
 * Holds one home-screen popup entry and carries it between Android components through a Parcel.
 * Instances are filled from the JSON keys named in the SerializedName annotations or built by one
 * of the two constructors. writeToParcel and the Parcel constructor handle the same eighteen
 * fields in the same order, so the two must always change together. compareTo orders entries by
 * descending priority, while equals and hashCode look only at id and iconUrl, so two entries can
 * sort as equal yet still differ under equals. isLegal screens out entries whose required fields
 * hold sentinel or empty values.
 */
package com.beltezo.biz.guide.homepopup.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页弹窗对应的数据结构
 */
public class HomePopupData implements Comparable<HomePopupData>, Parcelable {

    @SerializedName("source")
    private int source;
    @SerializedName("id")
    private long id;
    @SerializedName("backGround1Icon")
    private String iconUrl; // 图片 url
    @SerializedName("code")
    private int code;
    @SerializedName("redirectUrl")
    private String redirectUrl; // 跳转url
    @SerializedName("beginTime")
    private long beginTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("priority")
    private int priority; // 优先级数值越大越靠前
    @SerializedName("clickUrls")
    private List<String> clickUrls; // 点击事件
    @SerializedName("showUrls")
    private List<String> showUrls; // 展示事件
    /**
     * The six tracking strings below start as empty strings, and the first constructor never
     * assigns them, so entries built that way hold "" in these fields rather than null.
     */
    @SerializedName("requestId")
    private String requestId = "";
    @SerializedName("planId")
    private String planId = "";
    @SerializedName("positionId")
    private String positionId = "";
    @SerializedName("positionIndex")
    private String positionIndex = "";
    @SerializedName("adFrom")
    private String adFrom = "";
    @SerializedName("originId")
    private String originId = "";
    @SerializedName("showLog")
    private String showLog;
    @SerializedName("clickLog")
    private String clickLog;

    /**
     * Leaves the six tracking strings at their empty defaults. Both lists are stored as the same
     * references passed in, so later changes to the caller's lists show through the getters.
     */
    public HomePopupData(int source, long id, String iconUrl, int code, String redirectUrl, long beginTime, long endTime, int priority, List<String> clickUrls, List<String> showUrls, String showLog, String clickLog) {
        this.source = source;
        this.id = id;
        this.iconUrl = iconUrl;
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.priority = priority;
        this.clickUrls = clickUrls;
        this.showUrls = showUrls;
        this.showLog = showLog;
        this.clickLog = clickLog;
    }

    public HomePopupData(String requestId, String planId, String positionId, String positionIndex, String adFrom, String originId, int source, long id, String iconUrl, int code, String redirectUrl, long beginTime, long endTime, int priority, List<String> clickUrls, List<String> showUrls, String showLog, String clickLog) {
        this.requestId = requestId;
        this.planId = planId;
        this.positionId = positionId;
        this.positionIndex = positionIndex;
        this.adFrom = adFrom;
        this.originId = originId;
        this.source = source;
        this.id = id;
        this.iconUrl = iconUrl;
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.priority = priority;
        this.clickUrls = clickUrls;
        this.showUrls = showUrls;
        this.showLog = showLog;
        this.clickLog = clickLog;
    }

    /**
     * Rebuilds an entry written by writeToParcel. Parcel values carry no names, so each read must
     * follow the write order exactly; one read out of place would shift every field after it.
     */
    public HomePopupData(Parcel in) {
        source = in.readInt();
        id = in.readLong();
        iconUrl = in.readString();
        code = in.readInt();
        redirectUrl = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        priority = in.readInt();
        clickUrls = in.createStringArrayList();
        showUrls = in.createStringArrayList();
        showLog = in.readString();
        clickLog = in.readString();
        requestId = in.readString();
        planId = in.readString();
        positionId = in.readString();
        positionIndex = in.readString();
        adFrom = in.readString();
        originId = in.readString();
    }

    /**
     * Android unmarshals a Parcelable through this static field named CREATOR; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<HomePopupData> CREATOR = new Creator<HomePopupData>() {
        @Override
        public HomePopupData createFromParcel(Parcel in) {
            return new HomePopupData(in);
        }

        @Override
        public HomePopupData[] newArray(int size) {
            return new HomePopupData[size];
        }
    };

    public int getSource() {
        return source;
    }

    public long getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCode() {
        return code;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getShowUrls() {
        return showUrls;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionIndex() {
        return positionIndex;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public String getOriginId() {
        return originId;
    }

    public String getShowLog() {
        return showLog;
    }

    public String getClickLog() {
        return clickLog;
    }

    @Override
    public int compareTo(@NonNull HomePopupData o) {
        if (priority > o.priority) {
            return -1;
        } else if (priority < o.priority) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        HomePopupData other = (HomePopupData) o;
        if (id != other.id) {
            return false;
        }
        if (!TextUtils.equals(iconUrl, other.iconUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((iconUrl == null ? 0 : iconUrl.hashCode()));
        return result;
    }

    /**
     * Returns false on the first check that fails: -1 as id or code, a null or empty iconUrl, or a
     * zero beginTime or endTime. It never compares the two times with each other or with the
     * current time, and it does not check redirectUrl, priority or the url lists.
     */
    public boolean isLegal() {
        if (id == -1) {
            return false;
        }

        if (TextUtils.isEmpty(iconUrl)) {
            return false;
        }

        if (code == -1) {
            return false;
        }

        // A zero in either time counts as missing. For example, beginTime 1000 with endTime 0 is
        // rejected even though beginTime is set.
        if (beginTime == 0 || endTime == 0) {
            return false;
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(source);
        dest.writeLong(id);
        dest.writeString(iconUrl);
        dest.writeInt(code);
        dest.writeString(redirectUrl);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeInt(priority);
        dest.writeStringList(clickUrls);
        dest.writeStringList(showUrls);
        dest.writeString(showLog);
        dest.writeString(clickLog);
        dest.writeString(requestId);
        dest.writeString(planId);
        dest.writeString(positionId);
        dest.writeString(positionIndex);
        dest.writeString(adFrom);
        dest.writeString(originId);
    }
}
