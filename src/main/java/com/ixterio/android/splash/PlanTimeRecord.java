/*
 * Holds show, click, close and creation times for one plan id in Gson form; only planId is set by
 * the constructor, and the times stay 0 until assigned.
 */
package com.ixterio.android.splash;

import com.google.gson.annotations.SerializedName;

public class PlanTimeRecord {
    @SerializedName("planId")
    final String planId;
    @SerializedName("showTime")
    long showTime;
    @SerializedName("clickTime")
    long clickTime;
    @SerializedName("closeTime")
    long closeTime;
    @SerializedName("createTime")
    long createTime;

    public PlanTimeRecord(String planId) {
        this.planId = planId;
    }
}
