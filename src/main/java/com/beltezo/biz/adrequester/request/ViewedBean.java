/*
 * A serializable Gson record of one viewed item, holding a plan id and a view time as strings;
 * RequestConfig carries a list of these under viewed.
 */
package com.beltezo.biz.adrequester.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewedBean implements Serializable {

    @SerializedName("planId")
    private String planId;
    @SerializedName("viewTime")
    private String viewTime;

    public String getPlanId() {
        return planId;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }
}
