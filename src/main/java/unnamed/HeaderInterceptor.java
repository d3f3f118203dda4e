/*
 * OkHttp interceptor that adds a header chosen by the request URL. A URL containing the
 * app-entrance path gets a Username header with the encrypted account name. A URL on the finance
 * portal gets a Finance-Params header holding the JSON built by RequestData, and any other request
 * passes through unchanged. SystemInfo computes its device and app values once, when the class is
 * first used, while each RequestData reads the access token and account name afresh.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request original = chain.request();
            // Stays null when no header applies, so the original request is forwarded unchanged at
            // the end.
            Request request = null;
            if (original != null) {
                String urlStr = original.url().toString();
                if (!TextUtils.isEmpty(urlStr)) {
                    // The URL is lowercased before the substring checks, so matching ignores case;
                    // if both substrings appear, only the first branch runs.
                    String lowerUrl = urlStr.toLowerCase();
                    if (lowerUrl.contains("wallet/v1/appentrance")) {
                        String encryptedEmail = CipherUtils.encryptDefault(AccountManager.getAccountName());
                        request = original.newBuilder()
                                .addHeader("Username", encryptedEmail)
                                .build();
                    } else if (lowerUrl.contains("finance-portal.example")) {
                        request = original.newBuilder()
                                .addHeader("Finance-Params", new RequestData().toString())
                                .build();
                    }
                }
            }
            // A rebuilt request replaces the original; otherwise the original is passed on as
            // received.
            return chain.proceed(request != null ? request : original);
        } catch (Exception e) {
            // Any exception, including one thrown by chain.proceed, is wrapped in IOException, the
            // only checked type intercept declares.
            throw new IOException(e);
        }
    }

    /**
     * Static fields are initialised in declaration order on first use and are never reassigned
     * here, so every later request sends these same values.
     */
    public static class SystemInfo {
        public static String version = "1.0";
        public static String deviceId = CipherUtils.encryptDefault(CommonUtil.getUuid());
        public static String osName = CommonUtil.getOsName();
        public static String systemVersion = DeviceInfo3.getOsVersion();
        public static String productName = CommonUtil.getAppName();
        public static String productVersion = CommonUtil.getVersionName();
        public static String model = StringUtils5.removeControlChars(Build.MODEL);
        public static String partner = ChannelManager.getChannelOrDefault();
        public static String screenDensity = computeScreenDensity();

        /**
         * Buckets the screen ratio into three strings: 0.5 gives "0.56", 0.6 gives "0.6", and 0.75
         * or more gives "0.75".
         */
        public static String computeScreenDensity() {
            double ratio = CommonUtil.getScreenRatio(BaseApplication.application);
            if (ratio <= 0.56) {
                return "0.56";
            } else if (ratio > 0.56 && ratio < 0.75) {
                return "0.6";
            }
            return "0.75";
        }

        public static String getScreenDensity() {
            return screenDensity;
        }

        public static String getVersion() {
            return version;
        }

        public static String getDeviceId() {
            return deviceId;
        }

        public static String getOsName() {
            return osName;
        }

        public static String getSystemVersion() {
            return systemVersion;
        }

        public static String getProductName() {
            return productName;
        }

        public static String getProductVersion() {
            return productVersion;
        }

        public static String getModel() {
            return model;
        }

        public static String getPartner() {
            return partner;
        }
    }

    /**
     * Non-static inner class, so it needs an enclosing HeaderInterceptor; inside intercept that
     * instance is supplied implicitly.
     */
    public class RequestData {
        public String version = SystemInfo.getVersion();
        public String udid = SystemInfo.getDeviceId();
        public String systemName = SystemInfo.getOsName();
        public String systemVersion = SystemInfo.getSystemVersion();
        public String productName = SystemInfo.getProductName();
        public String productVersion = SystemInfo.getProductVersion();
        public String model = SystemInfo.getModel();
        public String partner = SystemInfo.getPartner();
        public String size = SystemInfo.getScreenDensity();
        public String token = "";
        public String userName = "";

        /**
         * Token and encrypted account name are read per instance, unlike the SystemInfo values, so
         * each request carries the current login.
         */
        public RequestData() {
            token = AppPreferences.getAccessToken();
            userName = CipherUtils.encryptDefault(AccountManager.getAccountName());
        }

        /**
         * The field named version is written under the key "ver". If a put throws, the error is
         * logged and the partly filled object is still returned.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("ver", version);
                json.put("udid", udid);
                json.put("systemName", systemName);
                json.put("systemVersion", systemVersion);
                json.put("productName", productName);
                json.put("productVersion", productVersion);
                json.put("model", model);
                json.put("partner", partner);
                json.put("userName", userName);
                json.put("size", size);
                json.put("token", token);
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "RequestData", e);
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "RequestData", e);
            }
            return json;
        }

        @Override
        public String toString() {
            // This string is the value sent in the Finance-Params header.
            return toJson().toString();
        }
    }
}
