/*
 * Holds a feeding duration choice: a float value with its display name and an id, all parcelled
 * together. The no-action entry uses id -1, while objects from the two-argument constructor keep
 * id 0.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedDurationVo implements Parcelable, Cloneable {

    private int id;
    private float value = 0;
    private String name = "";

    /**
     * 创建一个无行为的项
     */
    public static FeedDurationVo createNoAction() {
        FeedDurationVo feedDurationVo = new FeedDurationVo();
        feedDurationVo.id = -1;
        feedDurationVo.name = "无行为";
        return feedDurationVo;
    }

    public FeedDurationVo() {
    }


    /**
     * Sets only value and name, so id stays 0; for example, new FeedDurationVo(15f, "15") has id 0
     * and the no-action entry has id -1.
     */
    public FeedDurationVo(float value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public float getValue() {
        return value;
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
        // The Parcel order is id, name, value, not the order the fields are declared; the Parcel
        // constructor reads the same sequence, and swapping any two would read value and name from
        // the wrong bytes.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeFloat(this.value);
    }


    /**
     * Resets name and value, then reads all three back in writeToParcel's order; a null name
     * survives as null.
     */
    public FeedDurationVo(Parcel in) {
        this.name = "";
        this.value = 0;
        this.id = in.readInt();
        this.name = in.readString();
        this.value = in.readFloat();
    }

    public static final Parcelable.Creator<FeedDurationVo> CREATOR = new Parcelable.Creator<FeedDurationVo>() {
        @Override
        public FeedDurationVo createFromParcel(Parcel source) {
            return new FeedDurationVo(source);
        }

        @Override
        public FeedDurationVo[] newArray(int size) {
            return new FeedDurationVo[size];
        }
    };
}
