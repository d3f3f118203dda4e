/*
 * Holds a day number and a week label, compares and hashes objects by both, and moves between
 * Android components as a Parcelable. The Parcel creator rebuilds an instance through the static
 * assign helpers, reading values in the order writeToParcel writes them.
 */
package com.beltezo.model.invest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日期项数据类
 *
 */
public class DayItemVo implements Parcelable {
    /**
     * 日
     */
    private int day;
    /**
     * 星期
     */
    private String week;

    /**
     * Static field setters that let CREATOR fill a fresh instance; they do the same as the public
     * setters.
     */
    public static void assignDay(DayItemVo dayItemVo, int day) {
        dayItemVo.day = day;
    }

    public static void assignWeek(DayItemVo dayItemVo, String week) {
        dayItemVo.week = week;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Equal only to an object of the same class with the same day and week; a null week matches
     * only another null week.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DayItemVo dayItemVo = (DayItemVo) obj;
        if (this.day != dayItemVo.day) {
            return false;
        }
        if (this.week == null) {
            if (dayItemVo.week != null) {
                return false;
            }
        } else if (!this.week.equals(dayItemVo.week)) {
            return false;
        }
        return true;
    }

    public int getDay() {
        return this.day;
    }

    public String getWeek() {
        return this.week;
    }

    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike; for example, day 5 with
        // a null week gives 5 * 31 + 0 = 155.
        return ((this.day * 31) + (this.week != null ? this.week.hashCode() : 0));
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * The int goes first and the string second; createFromParcel reads them in this order, so the
     * two methods must change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.day);
        dest.writeString(this.week);
    }

    public static final Creator<DayItemVo> CREATOR = new Creator<DayItemVo>() {
        public DayItemVo createFromParcel(Parcel in) {
            DayItemVo item = new DayItemVo();
            assignDay(item, in.readInt());
            assignWeek(item, in.readString());
            return item;
        }

        public DayItemVo[] newArray(int size) {
            return new DayItemVo[size];
        }
    };
}
