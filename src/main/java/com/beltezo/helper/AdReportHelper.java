/*
 * Sends ad tracking pings. Each non-empty URL from a list is expanded from a template by replacing
 * placeholder macros with device values, then requested on an IO thread, and only the outcome is
 * logged. Nothing is sent when ad tracking is limited or ad reporting is turned off in
 * StatisticData. The three list methods behave the same way.
 */
package com.beltezo.helper;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.biz.analytis.BaseInfoManager;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.vendor.http.HttpRequestClient;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.android.extensions.encrypt.MD5;
import com.ixterio.android.extensions.framework.NetworkUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AdReportHelper {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile AdReportHelper instance;

    public static AdReportHelper getInstance() {
        if (instance == null) {
            synchronized (AdReportHelper.class) {
                if (instance == null) {
                    instance = new AdReportHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty list does nothing, and empty entries are skipped.
     */
    public void reportUrls(List<String> urls) {
        if (CollectionUtils.isEmpty(urls)) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            reportUrl(url);
        }
    }

    public void reportClickUrls(List<String> urls) {
        if (CollectionUtils.isEmpty(urls)) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            reportUrl(url);
        }
    }

    public void reportExposureUrls(List<String> exposureUrls) {
        if (CollectionUtils.isEmpty(exposureUrls)) {
            return;
        }
        for (String url : exposureUrls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            reportUrl(url);
        }
    }

    @SuppressLint("MissingPermission")
    public final void reportUrl(String url) {
        // Both gates are read again for each URL at send time.
        if(BaseInfoManager.isAdTrackingLimited()){
            return;
        }
        if(!StatisticData.INSTANCE.isAdReportEnabled()){
            return;
        }
        ReportEvent event = new ReportEvent(url);
        TLog.e("", "base", "AdMasterHelper", "Ad report url = " + ReportEvent.getUrl(event));
        // The request runs on Schedulers.io. A successful response is only logged and errors are
        // logged, not rethrown. The returned subscription is not kept.
        HttpRequestClient.requestString(ReportEvent.getUrl(event), new ArrayList<>())
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                TLog.e("", "base", "AdMasterHelper", "report success! ");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                TLog.exception("", "base", "AdMasterHelper",throwable);
            }
        });
    }

    public static class ReportEvent {
        public String resolvedUrl;
        public String templateUrl;

        /**
         * The URL is resolved once in the constructor, so the timestamp macro reflects
         * construction time.
         */
        public ReportEvent(String templateUrl) {
            this.templateUrl = templateUrl;
            resolveUrl();
        }

        public static String getUrl(ReportEvent event) {
            return event.getResolvedUrl();
        }

        public final void resolveUrl() {
            // String.replace swaps every occurrence of each macro. OS becomes 0, IMEI becomes its
            // MD5 hash or empty, IDFA and MAC are blanked, TS becomes epoch milliseconds, TERM
            // becomes the URL-encoded device model and WIFI becomes 1 or 0. Example:
            // "a?t=__TS__&w=__WIFI__" on Wi-Fi becomes "a?t=<millis>&w=1".
            String imei = BaseInfoManager.getImei();
            resolvedUrl = templateUrl
                    .replace("__OS__", "0")
                    .replace("__IMEI__", !TextUtils.isEmpty(imei) ? MD5.encode(imei) : "")
                    .replace("__IDFA__", "") // no idfa
                    .replace("__MAC__", "")
                    .replace("__IP__",  BaseInfoManager.getIpAddress())
                    .replace("__TS__", "" + System.currentTimeMillis())
                    .replace("__TERM__", URLEncoder.encode(Build.MODEL))
                    .replace("__WIFI__", NetworkUtils.isWifi(BaseApplication.application)
                            ? "1" : "0");
        }

        public final String getResolvedUrl() {
            return resolvedUrl;
        }
    }
}
