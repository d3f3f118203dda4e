/*
 * Carries a device location record for the riskctrl department under business ID device_location.
 * Callers fill the public fields directly. isLegal always returns true, so no field is checked
 * before logging.
 */
package com.beltezo.biz.analytis.count.data;

import com.google.gson.annotations.SerializedName;
import com.ixterio.nlog.GsonLogEvent;
import com.ixterio.nlog.actlog.ActLogEvent;

/**
 * 设备位置打点事件
 */
public class LocationEvent implements ActLogEvent, GsonLogEvent {

    public static final String DEPARTMENT_ID = "riskctrl";
    public static final String BUSINESS_ID = "device_location";

    @SerializedName("location_relate")
    public String locationRelate;
    @SerializedName("location_type")
    public String locationType;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("suid")
    public String suid;
    @SerializedName("udid")
    public String udid;
    @SerializedName("location_context")
    public String locationContext;
    @SerializedName("system_name")
    public String systemName;
    /**
     * productName can be changed by callers. productContext is private, has no setter and is
     * always serialized as "app".
     */
    @SerializedName("product_name")
    public String productName = "ssj";
    @SerializedName("product_context")
    private String productContext = "app";

    @Override
    public String businessID() {
        return BUSINESS_ID;
    }

    @Override
    public String departmentID() {
        return DEPARTMENT_ID;
    }

    @Override
    public boolean isLegal() {
        return true;
    }

    @Override
    public String module() {
        return "act_log";
    }

}
