/*
 * Ad config variant that adds a single tabType string, filled by Gson from the "tabType" key, and
 * carries it across an Android Parcel by appending it after every field the parent writes.
 */
package com.beltezo.biz.adrequester.response;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class BottomNavConfigBean extends ConfigBean {

    @SerializedName("tabType")
    private String tabType;

    public BottomNavConfigBean() {
    }

    public String getTabType() {
        return tabType;
    }

    public static final Creator<BottomNavConfigBean> CREATOR = new Creator<BottomNavConfigBean>() {
        @Override
        public BottomNavConfigBean createFromParcel(Parcel parcel) {
            return new BottomNavConfigBean(parcel);
        }

        @Override
        public BottomNavConfigBean[] newArray(int size) {
            return new BottomNavConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.tabType);
    }

    /**
     * Reads the parent's fields first through super(in), then tabType, mirroring the write order;
     * swapping the two steps would misalign every read.
     */
    public BottomNavConfigBean(Parcel in) {
        super(in);
        this.tabType = in.readString();
    }

}
