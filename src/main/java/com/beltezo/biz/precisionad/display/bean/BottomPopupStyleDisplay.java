/*
 * Bottom popup style description that adds id, icon, begin_time and end_time to the base fields,
 * all filled by Gson. There are no accessors for them here, so they move only through JSON mapping
 * and parceling. The parcel carries the base fields first, then these four, in the order the
 * Parcel constructor reads them back.
 */
package com.beltezo.biz.precisionad.display.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BottomPopupStyleDisplay extends BaseStyleDisplay {

    @SerializedName("id")
    private long id;

    @SerializedName("icon")
    private String icon;

    @SerializedName("begin_time")
    private long beginTime;

    @SerializedName("end_time")
    private long endTime;

    public BottomPopupStyleDisplay() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is base fields, then id, icon, beginTime, endTime; adding a field means appending
        // it in both this method and the Parcel constructor at the same position.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.icon);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
    }

    public BottomPopupStyleDisplay(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.icon = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
    }

    /**
     * Parcel looks up this static field by name to rebuild the subtype with its extra fields,
     * rather than as a plain BaseStyleDisplay.
     */
    public static final Parcelable.Creator<BottomPopupStyleDisplay> CREATOR = new Parcelable.Creator<BottomPopupStyleDisplay>() {
        @Override
        public BottomPopupStyleDisplay createFromParcel(Parcel source) {
            return new BottomPopupStyleDisplay(source);
        }

        @Override
        public BottomPopupStyleDisplay[] newArray(int size) {
            return new BottomPopupStyleDisplay[size];
        }
    };
}
