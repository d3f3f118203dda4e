/*
 * Holds a category choice as an id and name pair and parcels it as an int followed by a string. It
 * offers a "无行为" entry with id -1 and an empty entry with id 0 for when nothing is chosen.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExcrementCategoryVo implements Parcelable, Cloneable {

    //ID
    private int id;
    //名称
    private String name = "";

    /**
     * 创建一个无行为的项
     */
    public static ExcrementCategoryVo createNoAction() {
        ExcrementCategoryVo data = new ExcrementCategoryVo();
        // -1 marks the no-action entry and keeps it apart from the id 0 of getNullExcrementVo().
        data.id = -1;
        data.name = "无行为";
        return data;
    }

    /**
     * 未选择时的空项：id 0、名称为空。
     */
    public static ExcrementCategoryVo getNullExcrementVo() {
        return new ExcrementCategoryVo();
    }

    public ExcrementCategoryVo() {
    }

    /**
     * The name is stored as given, so passing null replaces the "" default.
     */
    public ExcrementCategoryVo(int id, String name) {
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
     * Reads id and then name, the order writeToParcel writes them; readString can return null,
     * which overwrites the "" set first.
     */
    public ExcrementCategoryVo(Parcel in) {
        this.name = "";
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<ExcrementCategoryVo> CREATOR = new Creator<ExcrementCategoryVo>() {
        @Override
        public ExcrementCategoryVo createFromParcel(Parcel source) {
            return new ExcrementCategoryVo(source);
        }

        @Override
        public ExcrementCategoryVo[] newArray(int size) {
            return new ExcrementCategoryVo[size];
        }
    };
}
