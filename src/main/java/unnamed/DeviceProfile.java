/*
 * Supplies device details for AdDeviceInfo from app-wide helpers: an Android id, a connection type
 * code mapped from the network type string, a screen ratio bucket, and a short prefix of the value
 * returned by getDeviceId.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

public class DeviceProfile implements AdDeviceInfo {

    @Override
    public String getAndroidId() {
        return BaseInfoManager.getAndroidId();
    }

    @Override
    public int getConnType() {
        // An empty or unknown type string gives 0; for example "4" maps to 1 and "1" maps to 2.
        String networkType = NetworkUtils2.getNetworkType(BaseApplication.application);
        if (TextUtils.isEmpty(networkType)) {
            return 0;
        }
        switch (networkType) {
            case "0":
                return 0;
            case "1":
                return 2;
            case "2":
                return 3;
            case "3":
                return 4;
            case "4":
                return 1;
        }
        return 0;
    }

    @Override
    public String getSize() {
        // Buckets the ratio: 0.5625 is above 0.56 and below 0.75, so it yields "0.6".
        double ratio = CommonUtil.getScreenRatio(BaseApplication.application);
        if (ratio <= 0.56) {
            return "0.56";
        } else if (ratio > 0.56 && ratio < 0.75) {
            return "0.6";
        } else {
            return "0.75";
        }
    }

    @Override
    public String getCarrier() {
        String imei = getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        // Keeps at most the first five characters; an exception in getDeviceId gives an empty
        // string, and so an empty result.
        return (imei.length() > 5) ? imei.substring(0, 5) : imei;
    }

    @SuppressLint("MissingPermission")
    public String getDeviceId() {
        try {
            return DeviceInfo3.getImsi(BaseApplication.application);
        } catch (Exception e) {
            return "";
        }
    }

}
