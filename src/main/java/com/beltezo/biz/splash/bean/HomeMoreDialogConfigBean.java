/*
 * Extends the parent config bean with one extra string, afterClick, which Gson fills from JSON by
 * its serialized name and which travels with the bean through Android parcels. The parcel
 * constructor reads the parent's fields first and then afterClick. writeToParcel writes them in
 * that same order, so the two methods must stay in step.
 */
package com.beltezo.biz.splash.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.beltezo.biz.adrequester.response.ConfigBean;

public class HomeMoreDialogConfigBean extends ConfigBean {
    @SerializedName("afterClick")
    private String afterClick;

    public HomeMoreDialogConfigBean(Parcel in) {
        super(in);
        afterClick = in.readString();
    }

    public String getAfterClick() {
        return afterClick;
    }

    public void setAfterClick(String afterClick) {
        this.afterClick = afterClick;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(afterClick);
    }

    /**
     * Rebuilds instances through the parcel constructor, so the read order there decides what this
     * creator can decode.
     */
    public static final Parcelable.Creator<HomeMoreDialogConfigBean> CREATOR = new Parcelable.Creator<HomeMoreDialogConfigBean>() {
        @Override
        public HomeMoreDialogConfigBean createFromParcel(Parcel source) {
            return new HomeMoreDialogConfigBean(source);
        }

        @Override
        public HomeMoreDialogConfigBean[] newArray(int size) {
            return new HomeMoreDialogConfigBean[size];
        }
    };
}
