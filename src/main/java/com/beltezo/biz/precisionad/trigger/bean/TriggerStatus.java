/*
 * Records whether an action trigger has finished firing; the flag defaults to false. Gson carries
 * it under isCompleted, and a Parcel carries it as one byte. writeToParcel writes 1 or 0, and the
 * Parcel constructor reads any non-zero byte as true, so the two must stay in step.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TriggerStatus implements Parcelable {
    @SerializedName("isCompleted")
    private boolean isCompleted = false; //该action是否触发完毕

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public TriggerStatus() {
    }


    public static final Parcelable.Creator<TriggerStatus> CREATOR = new Parcelable.Creator<TriggerStatus>() {
        @Override
        public TriggerStatus createFromParcel(Parcel source) {
            return new TriggerStatus(source);
        }

        @Override
        public TriggerStatus[] newArray(int size) {
            return new TriggerStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isCompleted ? (byte) 1 : (byte) 0);
    }

    public TriggerStatus(Parcel in) {
        this.isCompleted = in.readByte() != 0;
    }
}
