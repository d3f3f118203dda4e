/*
 * Reports an app activation to a stat server for installs from listed channels. Reporting is
 * enabled when the current channel matches a CHANNEL_IDS entry, and isNetworkReady returns true
 * until onReportSent stores the uploaded flag. The parameters carry the device IMEI, a unique id,
 * a timestamp and a signature built from the IMEI and timestamp.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ToutiaoAdStatReporter extends ActiveReportBase {

    public static String[] CHANNEL_IDS = {
            "toutiao",
            "toutiao01",
            "ttqw",
            "ttqw1",
            "ttqw2",
            "ttqw3",
            "ttqw4",
            "ttqw5",
            "ttqw6",
            "ttqw7",
            "ttqw8",
            "yiketoutiao",
            "yiketoutiao2",
            "yiketoutiao3",
            "yiketoutiao4",
            "yiketoutiao5"
    };

    @Override
    public boolean isReportEnabled() {
        // Exact, case-sensitive match against the channel list.
        return Arrays.asList(CHANNEL_IDS).contains(ChannelManager.getChannelOrDefault());
    }

    @Override
    public boolean isNetworkReady() {
        return !AppPreferences.isUploadToutiaoActiveInfo();
    }

    @Override
    public Map<String, Object> getReportParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        String imei = BaseInfoManager.getCachedImei();
        long dt = System.currentTimeMillis();
        // The same dt goes into the signature and the dt field, so both must come from this one
        // reading.
        String sig = buildSign(imei, dt);
        params.put("m", "active");
        params.put("system", "android");
        params.put("appId", "20");
        params.put("imei", imei);
        params.put("uniqueId", getUdidToken());
        params.put("dt", String.valueOf(dt));
        params.put("sig", sig);
        return params;
    }

    @Override
    public String getReportUrl() {
        return BaseApplication.sInitialized ? "http://test.stat-server.example/stat/toutiao_ad.do" : "https://stat.stat-server.example/toutiao_ad.do";
    }

    @Override
    public void onReportSent() {
        AppPreferences.setUploadToutiaoActiveInfo(true);
    }
}
