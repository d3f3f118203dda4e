/*
 * Ad config variant adding afterClick, fodderStyle and showScheme strings from JSON; it has only
 * getters, so these values come solely from Gson deserialization, and it adds no parcel code of
 * its own.
 */
package com.beltezo.biz.adrequester.response;

import com.google.gson.annotations.SerializedName;

public class TodayTransConfigBean extends ConfigBean {

    @SerializedName("afterClick")
    private String afterClick;
    @SerializedName("fodderStyle")
    private String fodderStyle;
    @SerializedName("showScheme")
    private String showScheme;

    public String getAfterClick() {
        return afterClick;
    }

    public String getFodderStyle() {
        return fodderStyle;
    }

    public String getShowScheme() {
        return showScheme;
    }
}
