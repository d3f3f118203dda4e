/*
 * Holds a named float value with an int id and carries it across an Android Parcel in the order
 * id, name, value.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 睡眠时长
 *
 */
public class SleepDurationVo implements Parcelable, Cloneable {

    private int id;
    private String name;
    private float value;

    public SleepDurationVo() {
        this.name = "";
        this.value = 0;
    }

    public SleepDurationVo(float value, String name) {
        this.id = 0;
        this.value = value;
        this.name = name;
    }


    public int getId() {
        return id;
    }

    public float getValue() {
        return value;
    }


    /**
     * Builds the marker entry with id -1, a fixed name and value 0, which the two non-parcel
     * constructors never produce because they leave the id at 0.
     */
    public static SleepDurationVo createNoBehavior() {
        SleepDurationVo env = new SleepDurationVo();
        env.id = -1;
        env.name = "无行为";
        return env;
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
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeFloat(value);
    }


    /**
     * Reads id, name and value in the same order writeToParcel writes them; the defaults set first
     * are replaced by the parceled values.
     */
    public SleepDurationVo(Parcel source) {
        this.name = "";
        this.value = 0;
        this.id = source.readInt();
        this.name = source.readString();
        this.value = source.readFloat();
    }

    public static final Creator<SleepDurationVo> CREATOR = new Creator<SleepDurationVo>() {

        @Override
        public SleepDurationVo createFromParcel(Parcel source) {
            return new SleepDurationVo(source);
        }

        @Override
        public SleepDurationVo[] newArray(int size) {
            return new SleepDurationVo[size];
        }
    };
}
