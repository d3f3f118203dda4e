/*
 * Sends ad tracking URLs through one shared instance. Every list method ends in the same loop,
 * which passes each non-empty URL to reportUrl(String). There, TrackingUrl replaces the macros in
 * the URL with device values, and the request is subscribed on the IO scheduler, with success or
 * failure only logged. In a debug environment nothing is built or sent.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AdMasterHelper {

    public static volatile AdMasterHelper instance;

    /**
     * This is double-checked locking. The volatile field lets a thread that skips the lock still
     * see a fully constructed instance.
     */
    public static AdMasterHelper getInstance() {
        if (instance == null) {
            synchronized (AdMasterHelper.class) {
                if (instance == null) {
                    instance = new AdMasterHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty list returns at once, and null or empty strings are skipped. Each remaining
     * URL is sent on its own, so duplicates are sent again and one failure does not stop the rest.
     */
    public void reportExposureUrls(List<String> exposureList) {
        if (CollectionUtilsKt.isEmptyCollection(exposureList)) {
            return;
        }
        for (String url : exposureList) {
            if (!TextUtils.isEmpty(url)) {
                reportUrl(url);
            }
        }
    }

    /**
     * This is the same loop as for exposure URLs.
     */
    public void reportClickUrls(List<String> clickList) {
        if (CollectionUtilsKt.isEmptyCollection(clickList)) {
            return;
        }
        for (String url : clickList) {
            if (!TextUtils.isEmpty(url)) {
                reportUrl(url);
            }
        }
    }

    /**
     * This is the same loop as for exposure URLs.
     */
    public void reportDownloadUrls(List<String> downloadUrls) {
        if (CollectionUtilsKt.isEmptyCollection(downloadUrls)) {
            return;
        }
        for (String url : downloadUrls) {
            if (!TextUtils.isEmpty(url)) {
                reportUrl(url);
            }
        }
    }

    /** Reports each non-empty URL of the list; the callers' other names for this follow. */
    public void reportUrls(List<String> urls) {
        reportExposureUrls(urls);
    }

    public void reportUrl(List<String> urls) {
        reportUrls(urls);
    }

    public void reportCloseUrls(List<String> urls) {
        reportUrls(urls);
    }

    public void report(List<String> urls) {
        reportUrls(urls);
    }

    public void reportShow(List<String> urls) {
        reportUrls(urls);
    }

    public void reportShowUrl(List<String> urls) {
        reportUrls(urls);
    }

    public void reportExposure(List<String> urls) {
        reportUrls(urls);
    }

    public void reportClick(List<String> urls) {
        // Unlike the other aliases, this one goes through reportClickUrls, but the behaviour is
        // identical.
        reportClickUrls(urls);
    }

    public void reportClose(List<String> urls) {
        reportUrls(urls);
    }

    @SuppressLint("MissingPermission")
    public final void reportUrl(String url) {
        // The return comes before the TrackingUrl is built, so in a debug environment no macro is
        // expanded and no request is made.
        if (BaseInfoManager.isDebugEnvironment()) {
            return;
        }
        // The constructor expands the macros at once, so __TS__ holds the time this line runs, not
        // the time the request is sent.
        TrackingUrl trackingUrl = new TrackingUrl(url);
        LogHelper.logMessage("", "base", "AdMasterHelper", "Ad report url = " + TrackingUrl.urlOf(trackingUrl));
        HttpRequests.requestDefault(TrackingUrl.urlOf(trackingUrl),
                new ArrayList<>())
                .subscribeOn(Schedulers.getIo())
                .subscribe(new ThrowingConsumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        LogHelper.logMessage("", "base", "AdMasterHelper", "report success! ");
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "base", "AdMasterHelper", throwable);
                    }
                });
    }

    /**
     * The class keeps the raw template next to its expanded form; getUrl returns only the expanded
     * one.
     */
    public class TrackingUrl {
        public String templateUrl;
        public String expandedUrl;

        public TrackingUrl(String templateUrl) {
            this.templateUrl = templateUrl;
            expandMacros();
        }

        public static String urlOf(TrackingUrl trackingUrl) {
            return trackingUrl.getUrl();
        }

        // Replaces the tracking macros in the template with device and request values
        public final void expandMacros() {
            // The MAC is uppercased here and its colons are removed before hashing, so "aa:bb:cc"
            // is hashed as "AABBCC".
            final String mac = DeviceInfo3.getWifiMac(AppContextHolder.context).toUpperCase();
            final String imei = BaseInfoManager.getCachedImei();

            // String.replace swaps every occurrence of each macro. __IDFA__ and __IP__ are always
            // blanked and __OS__ is always "0". __IMEI__ is hashed only when an IMEI is cached,
            // otherwise it is blanked. The model is URL-encoded, so "Pixel 5" becomes "Pixel+5".
            expandedUrl = templateUrl
                    .replace("__OS__", "0")
                    .replace("__IMEI__", !TextUtils.isEmpty(imei) ? DigestUtil.hash(imei) : "")
                    .replace("__IDFA__", "")
                    .replace("__MAC__", DigestUtil.hash(mac.replace(":", "")))
                    .replace("__IP__", "")
                    .replace("__TS__", "" + System.currentTimeMillis())
                    .replace("__TERM__", URLEncoder.encode(Build.MODEL));

            // __WIFI__ becomes "1" when Wi-Fi is connected at construction time and "0" otherwise.
            expandedUrl = expandedUrl.replace("__WIFI__", NetworkUtils2.isWifiConnected(AppContextHolder.context) ? "1" : "0");
        }

        public final String getUrl() {
            return expandedUrl;
        }
    }
}
