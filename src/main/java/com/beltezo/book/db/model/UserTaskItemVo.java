/*
 * Carries one user task record, including its activation and finish state and flag times, across
 * Android parcels. writeToParcel stores each boolean as an int and the JSON parameters as a
 * string, and CREATOR reads them back in the same order, turning the string back into a JSONObject
 * when it is not empty.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;

public class UserTaskItemVo implements Parcelable {
    private long taskId;
    //任务名称
    private String name;
    private String description;
    private boolean isActivated;//是否已激活
    private long activatedTime;//激活时间
    private long userId;
    private boolean isFinished;
    private long finishedTime;
    private boolean isSynced;
    /**
     * May be null; it is written as "" then and read back as null.
     */
    private JSONObject extraParams;// 扩展参数

    public UserTaskItemVo() {
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActivatedTime(long activatedTime) {
        this.activatedTime = activatedTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setExtraParams(JSONObject extraParams) {
        this.extraParams = extraParams;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(taskId);
        dest.writeString(name);
        dest.writeString(description);
        // Booleans go out as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(isActivated ? 1 : 0);
        dest.writeLong(activatedTime);
        // A null object is written as "", which the reader skips, so null round-trips as null.
        dest.writeString(extraParams == null ? "" : extraParams.toString());

        dest.writeLong(userId);
        dest.writeInt(isFinished ? 1 : 0);
        dest.writeLong(finishedTime);
        dest.writeInt(isSynced ? 1 : 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes, since Parcel data is positional; changing
     * one side alone misaligns every later field.
     */
    public static final Parcelable.Creator<UserTaskItemVo> CREATOR = new Parcelable.Creator<UserTaskItemVo>() {
        @Override
        public UserTaskItemVo createFromParcel(Parcel source) {
            UserTaskItemVo ret = new UserTaskItemVo();
            ret.setTaskId(source.readLong());
            ret.setName(source.readString());
            ret.setDescription(source.readString());
            ret.setActivated(source.readInt() == 1);
            ret.setActivatedTime(source.readLong());
            String extParamsStr = source.readString();
            // Empty or null strings leave extraParams unset instead of parsing them.
            if (!TextUtils.isEmpty(extParamsStr)) {
                try {
                    ret.setExtraParams(new JSONObject(extParamsStr));
                } catch (JSONException e) {
                    // A string that is not valid JSON is logged and leaves extraParams null; the
                    // reads after this block still proceed in order.
                    LogHelper.logCaught("", "book", "UserTaskItemVo", e);
                }
            }
            ret.setUserId(source.readLong());
            ret.setFinished(source.readInt() == 1);
            ret.setFinishedTime(source.readLong());
            ret.setSynced(source.readInt() == 1);
            return ret;
        }

        @Override
        public UserTaskItemVo[] newArray(int size) {
            return new UserTaskItemVo[size];
        }
    };
}
