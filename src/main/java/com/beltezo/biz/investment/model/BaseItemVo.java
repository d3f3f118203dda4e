/*
 * Base entity for the multi-type list adapter. It holds an integer row type and an optional title,
 * and it is Parcelable so lists can be passed between components. The type constants are the keys
 * under which the adapter registers its layouts.
 */
package com.beltezo.biz.investment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @description  Group, Item信息列表实体基类
 */
public class BaseItemVo implements MultiItemEntity, Parcelable {
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_DIVISION = 2;
    public static final int TYPE_EMPTY = 3;

    private int type;
    private String title;

    @Override
    public int getItemType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public static int getTypeGroup() {
        return TYPE_GROUP;
    }

    public static int getTypeItem() {
        return TYPE_ITEM;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {

        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type, then title; the Parcel constructor must read them in this same order.
        dest.writeInt(this.type);
        dest.writeString(this.title);
    }

    public BaseItemVo() {
    }

    public BaseItemVo(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
    }

    /**
     * This creator builds only plain BaseItemVo instances.
     */
    public static final Creator<BaseItemVo> CREATOR = new Creator<BaseItemVo>() {
        @Override
        public BaseItemVo createFromParcel(Parcel source) {
            return new BaseItemVo(source);
        }

        @Override
        public BaseItemVo[] newArray(int size) {
            return new BaseItemVo[size];
        }
    };
}
