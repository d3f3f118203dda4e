/*
 * Parcelable base for style descriptions, holding a task id and log_extra text that Gson fills by
 * their serialized names. Subclasses call super.writeToParcel and super(in) before touching their
 * own fields. As a result these two values lead every subclass parcel, and taskID must come before
 * logExtra on both the write side and the read side.
 */
package com.beltezo.biz.precisionad.display.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 样式描述
 */
public class BaseStyleDisplay implements Parcelable {

    @SerializedName("log_extra")
    public String logExtra;

    /**
     * The JSON key is "taskId"; there is a setter but no getter here, so the value is carried
     * mainly through parceling.
     */
    @SerializedName("taskId")
    private long taskID;

    public BaseStyleDisplay() {
    }

    public String getLogExtra() {
        return logExtra;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public void setTaskId(long taskId) {
        this.taskID = taskId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor below; swapping the two would also shift
        // every subclass field read after them.
        dest.writeLong(this.taskID);
        dest.writeString(this.logExtra);
    }

    public BaseStyleDisplay(Parcel in) {
        this.taskID = in.readLong();
        this.logExtra = in.readString();
    }

    public static final Parcelable.Creator<BaseStyleDisplay> CREATOR = new Parcelable.Creator<BaseStyleDisplay>() {
        @Override
        public BaseStyleDisplay createFromParcel(Parcel source) {
            return new BaseStyleDisplay(source);
        }

        @Override
        public BaseStyleDisplay[] newArray(int size) {
            return new BaseStyleDisplay[size];
        }
    };
}
