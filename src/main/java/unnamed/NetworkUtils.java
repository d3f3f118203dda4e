/*
 * Network state checks. isNetworkConnected queries ConnectivityManager directly and refreshes the
 * APN proxy from the active network, while the other methods forward to NetworkUtils2 under the
 * names callers use.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关
 */
public class NetworkUtils {

    /**
     * 判断网络连接状态，出现异常时视为已连接
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager manager = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE));
            // A missing connectivity service yields false, whereas an exception thrown anywhere in
            // the try ends at the final return true.
            if (manager == null) return false;
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Each successful check also pushes the active network's extra info to ApnProxy,
                // so calling this has a side effect.
                ApnProxy.updateProxy(info.getExtraInfo());
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // NetworkUtils2's checks under the names the callers use.
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return NetworkUtils2.isWifiConnected(context);
    }

    public static String getNetworkType(Context context) {
        return NetworkUtils2.getNetworkType(context);
    }
}
