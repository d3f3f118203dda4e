/*
 * Holds a feeding action choice as an id and name pair and parcels it as an int followed by a
 * string. A plain instance already has id -1, the same id as the no-action entry.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedActionVo implements Parcelable, Cloneable {

    /**
     * Because the default is -1, new FeedActionVo() and createNoAction() share an id and differ
     * only by name, "" versus "无行为".
     */
    private int id = -1;
    private String name = "";

    /**
     * 创建一个无行为的项
     */
    public static FeedActionVo createNoAction() {
        FeedActionVo feedData = new FeedActionVo();
        feedData.id = -1;
        feedData.name = "无行为";
        return feedData;
    }

    public FeedActionVo() {
    }

    public FeedActionVo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    /**
     * Resets both fields to their defaults, then overwrites them from the Parcel in id-then-name
     * order; a name written as null comes back null.
     */
    public FeedActionVo(Parcel in) {
        this.id = -1;
        this.name = "";
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<FeedActionVo> CREATOR = new Parcelable.Creator<FeedActionVo>() {
        @Override
        public FeedActionVo createFromParcel(Parcel source) {
            return new FeedActionVo(source);
        }

        @Override
        public FeedActionVo[] newArray(int size) {
            return new FeedActionVo[size];
        }
    };
}
