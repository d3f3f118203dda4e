/*
 * Gson-mapped splash ad record, with most fields kept as the received strings. Helpers turn them
 * into typed values: adValue as a number for ranking with AD_VALUE_COMPARATOR, start and stop
 * times as Dates, and up to three picture URLs as ResourceSeed items or a set of URLs. equals and
 * hashCode rest on planId alone, so hash collections treat ads that share a planId as one.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 开屏广告数据类
 *
 */

public class SplashAdData {

    /**
     * Shared pattern for startTime and stopTime, e.g. "2000-01-01 08:30:00".
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @SerializedName("origId")
    public String origId;

    @SerializedName("planId")
    public String planId;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("positionId")
    public String positionId;

    @SerializedName("positionIndex")
    public String positionIndex;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("picUrl")
    public String picUrl;

    @SerializedName("picUrl2")
    public String picUrl2;

    @SerializedName("picUrl3")
    public String picUrl3;

    @SerializedName("gotoType")
    public String gotoType;

    @SerializedName("gotoUrl")
    public String gotoUrl;

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("stopTime")
    public String stopTime;

    @SerializedName("signature")
    public String signature;

    @SerializedName("adFrom")
    public String adFrom;

    @SerializedName("showUrl")
    public List<String> showUrl;

    @SerializedName("clickUrl")
    public List<String> clickUrl;

    @SerializedName("closeUrl")
    public List<String> closeUrl;

    @SerializedName("adValue")
    public String adValue;

    @SerializedName("tabType")
    public String tabType;

    @SerializedName("showScheme")
    public String showScheme;

    @SerializedName("showSchemeInterval")
    public String showSchemeInterval;

    @SerializedName("duration")
    public String duration;

    @SerializedName("parameters")
    public String parameters;

    @SerializedName("animateType")
    public String animateType;

    @SerializedName("animateInterval")
    public String animateInterval;

    @SerializedName("copyWriter")
    public String copyWriter;

    @SerializedName("businessType")
    public String businessType;

    @SerializedName("source")
    public String source;

    @SerializedName("timeout")
    public String timeout;

    @SerializedName("fodderStyle")
    public String fodderStyle;

    @SerializedName("afterClick")
    public String afterClick;

    @SerializedName("markType")
    public String markType;

    @SerializedName("broCount")
    public String broCount;

    @SerializedName("isShowAdBtn")
    public Boolean showAdBtn;

    @SerializedName("adBtnCopy")
    public String adBtnCopy;

    @SerializedName("adBtnLink")
    public String adBtnLink;

    @SerializedName("adBtnEff")
    public String adBtnEff;

    @SerializedName("adBtnDdl")
    public String adBtnDdl;

    @SerializedName("isShowCopywrite")
    public String showCopywrite;

    @SerializedName("copywriteSubtitle")
    public String copywriteSubtitle;

    @SerializedName("copywriteHeadline")
    public String copywriteHeadline;

    @SerializedName("copywriteSubtitleColour")
    public String copywriteSubtitleColour;

    @SerializedName("copywriteHeadlineColour")
    public String copywriteHeadlineColour;

    @SerializedName("adOrigId")
    public String adOrigId;

    @SerializedName("networkType")
    public String networkType;

    @SerializedName("priority")
    public String priority;

    /**
     * 广告价值，解析失败时为 0
     */
    public double getAdValueDouble() {
        // Stays 0 when adValue is null or not numeric, because Double.valueOf throws and the
        // exception is swallowed.
        double value = 0;
        try {
            value = Double.valueOf(adValue);
        } catch (Exception e) {
            // Ignore exception
        }
        return value;
    }

    /**
     * Sorts ads by adValue in descending order, so the highest value comes first; unparseable
     * values count as 0.
     */
    public static final Comparator<SplashAdData> AD_VALUE_COMPARATOR = new Comparator<SplashAdData>() {
        @Override
        public int compare(SplashAdData lhs, SplashAdData rhs) {
            double value1 = 0;
            try {
                value1 = Double.valueOf(lhs.adValue);
            } catch (Exception e) {
                // ignore exception
            }

            double value2 = 0;
            try {
                value2 = Double.valueOf(rhs.adValue);
            } catch (Exception e) {
                // ignore exception
            }

            // Worked case: lhs "3.5" and rhs "abc" give 3.5 against 0, returning -1 so lhs sorts
            // ahead.
            if (value1 > value2) {
                return -1;
            } else if (value1 < value2) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    public List<com.ixterio.android.splash.ResourceSeed> createAdItems() {

        // One item per non-empty picture field, in the order picUrl, picUrl2, picUrl3; an ad with
        // no pictures yields an empty list.
        List<com.ixterio.android.splash.ResourceSeed> adItems = new ArrayList<>();
        if (!TextUtils.isEmpty(picUrl)) {
            // Each item shares origId, planId, networkType and the ad value, and is stamped with
            // the time of creation.
            com.ixterio.android.splash.ResourceSeed ad = new com.ixterio.android.splash.ResourceSeed(origId, planId, picUrl, networkType, System.currentTimeMillis(), getAdValueDouble());
            adItems.add(ad);
        }

        if (!TextUtils.isEmpty(picUrl2)) {
            com.ixterio.android.splash.ResourceSeed ad = new com.ixterio.android.splash.ResourceSeed(origId, planId, picUrl2, networkType, System.currentTimeMillis(), getAdValueDouble());
            adItems.add(ad);
        }

        if (!TextUtils.isEmpty(picUrl3)) {
            com.ixterio.android.splash.ResourceSeed ad = new com.ixterio.android.splash.ResourceSeed(origId, planId, picUrl3, networkType, System.currentTimeMillis(), getAdValueDouble());
            adItems.add(ad);
        }

        return adItems;
    }

    @NonNull
    public Collection<String> getPicUrls() {
        // A HashSet drops repeated URLs and does not keep field order, unlike createAdItems, which
        // keeps duplicates as separate items.
        Set<String> urls = new HashSet<>();
        if (!TextUtils.isEmpty(picUrl)) {
            urls.add(picUrl);
        }

        if (!TextUtils.isEmpty(picUrl2)) {
            urls.add(picUrl2);
        }

        if (!TextUtils.isEmpty(picUrl3)) {
            urls.add(picUrl3);
        }
        return urls;
    }

    public Date getStartDate() {
        try {
            // A null or malformed startTime makes parse throw, so the caller receives null and
            // must check for it.
            return DATE_FORMAT.parse(startTime);
        } catch (Exception e) {
            return null;
        }
    }

    public Date getStopDate() {
        try {
            // Same handling as getStartDate: an unparseable stopTime gives null.
            return DATE_FORMAT.parse(stopTime);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SplashAdData that = (SplashAdData) o;

        // Only planId is compared, so two ads with different pictures or times but the same planId
        // are equal, and two null planIds are equal.
        return planId != null ? planId.equals(that.planId) : that.planId == null;
    }

    @Override
    public int hashCode() {
        // Hashes only planId to stay consistent with equals; a null planId hashes to 0.
        return planId != null ? planId.hashCode() : 0;
    }


}
