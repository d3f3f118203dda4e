/*
 * Home style description that adds id, icon, url, begin and end times and local_img to the base
 * fields, exposing them through read-only getters. Gson fills them, and parceling writes base
 * fields first, then these six in declaration order. The time keys here are camelCase
 * "beginTime"/"endTime", unlike the snake_case begin_time/end_time used by
 * BottomPopupStyleDisplay, so one JSON payload cannot fill both classes' times.
 */
package com.beltezo.biz.precisionad.display.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 首页样式描述
 */
public class HomeStyleDisplay extends BaseStyleDisplay {

    @SerializedName("id")
    private long id;

    @SerializedName("icon")
    private String icon;

    @SerializedName("url")
    private String url;

    /**
     * Key is camelCase; JSON sending begin_time would leave this at 0.
     */
    @SerializedName("beginTime")
    private long beginTime;

    @SerializedName("endTime")
    private long endTime;

    /**
     * local_img is the last field written to and read from the parcel, so new fields should go
     * after it on both sides.
     */
    @SerializedName("local_img")
    private String localImg;

    public HomeStyleDisplay() {
    }

    public long getBeginTime() {
        return beginTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getLocalImg() {
        return localImg;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, icon, url, beginTime, endTime, localImg; the Parcel constructor must read
        // the same sequence or values land in the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.localImg);
    }

    public HomeStyleDisplay(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.icon = in.readString();
        this.url = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.localImg = in.readString();
    }

    public static final Parcelable.Creator<HomeStyleDisplay> CREATOR = new Parcelable.Creator<HomeStyleDisplay>() {
        @Override
        public HomeStyleDisplay createFromParcel(Parcel source) {
            return new HomeStyleDisplay(source);
        }

        @Override
        public HomeStyleDisplay[] newArray(int size) {
            return new HomeStyleDisplay[size];
        }
    };

}
