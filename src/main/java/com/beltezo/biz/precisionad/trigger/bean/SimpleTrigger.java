/*
 * Holds the limits of one ad trigger, which Gson reads from JSON through the serialized names.
 * Only the action id goes across a Parcel. The action id is not in the JSON mapping; it is set
 * afterwards from the owning config. isLegal then accepts the trigger only when that id is
 * non-zero and the offline time is either the default sentinel or not yet past.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 简单触发器bean
 */
public class SimpleTrigger implements ITrigger {
    private int actionID;

    /**
     * Defaults to a fixed sentinel that isLegal treats as never expiring, so JSON without
     * offline_time leaves the trigger live.
     */
    @SerializedName("offline_time")
    private long offlineTime = 253402228799000L;

    @SerializedName("constraint_action")
    private int constraintAction;// 行为限定类型

    @SerializedName("constraint_user")
    private int constraintUser;// 用户限定类型

    @SerializedName("store_ids")
    private List<String> storeIDs;// 定向广告位数组


    public int getConstraintAction() {
        return constraintAction;
    }

    public int getConstraintUser() {
        return constraintUser;
    }

    /**
     * Zero means no action constraint; any other value counts as one, and hasConstraintUser
     * follows the same rule.
     */
    public boolean hasConstraintAction(){
        return constraintAction != 0;
    }

    public boolean hasConstraintUser(){
        return constraintUser != 0;
    }

    public static final Parcelable.Creator<SimpleTrigger> CREATOR = new Parcelable.Creator<SimpleTrigger>() {
        @Override
        public SimpleTrigger createFromParcel(Parcel source) {
            return new SimpleTrigger(source);
        }

        @Override
        public SimpleTrigger[] newArray(int size) {
            return new SimpleTrigger[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void setActionID(int actionID) {
        this.actionID = actionID;
    }

    /**
     * Reads back only the int that writeToParcel wrote, so the two must stay in step; every other
     * field, including offline time, keeps its default.
     */
    public SimpleTrigger(Parcel in) {
        this.actionID = in.readInt();
    }

    private SimpleTrigger() {
    }


    @Override
    public boolean isLegal() {
        return actionID != 0 && ( offlineTime == 253402228799000L ||  offlineTime >= System.currentTimeMillis());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.actionID);
    }
}
