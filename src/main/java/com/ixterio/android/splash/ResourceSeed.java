/*
 * Describes one splash image to cache: its url, source and plan ids, priority, creation time and
 * request type, stored in Gson form and compared by url alone.
 */
package com.ixterio.android.splash;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 开屏图片资源种子模型，只包含种子，不做网络请求处理
 **/
public class ResourceSeed {
    //序列化使用的字段名，不可随意更改
    @SerializedName("url")
    final String url;
    @SerializedName("origId")
    final String origId;
    @SerializedName("planId")
    final String planId;
    @SerializedName("priority")
    final double priority;
    @SerializedName("createTime")
    final long createTime;
    @SerializedName("requestType")
    final String requestType;

    public ResourceSeed(String origId, String planId, String url, String requestType, long createTime, double priority) {
        this.origId = origId;
        this.planId = planId;
        this.url = url;
        this.requestType = requestType;
        this.createTime = createTime;
        this.priority = priority;
    }

    /**
     * Only the url is checked. A null or empty url logs an error naming origId and planId and
     * returns false; empty ids or requestType still pass.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(url)) {
            SplashLog.createError().setThrowable(
                    new RuntimeException("check resource seed illegal, url is empty"))
                    .appendExtra("origId", origId)
                    .appendExtra("planId", planId)
                    .log();
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourceSeed seed = (ResourceSeed) o;

        // Two seeds with the same url are equal whatever their ids, priority or time, and hashCode
        // agrees, so list lookups and hash sets treat them as one seed.
        return url != null ? url.equals(seed.url) : seed.url == null;
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }
}
