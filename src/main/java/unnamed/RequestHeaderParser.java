/*
 * Reads per-request control values from custom OkHttp request headers. Values are parsed as
 * integers or booleans, and each getter has its own default for a header that is absent, blank or
 * not a number.
 */
package unnamed;

import okhttp3.Request;

public class RequestHeaderParser {

    public static int getMaxAge(Request request) {
        // The defaults are -1 for max age and max stale, 0 for data source type and 1 for cache
        // store type.
        return parseIntOrDefault(request.header("U1NKX0hFQURFUg_MAX_AGE"), -1);
    }

    public static int getMaxStale(Request request) {
        return parseIntOrDefault(request.header("U1NKX0hFQURFUg_MAX-STALE"), -1);
    }

    public static int getDataSourceType(Request request) {
        return parseIntOrDefault(request.header("U1NKX0hFQURFUg_DATA_SOURCE_TYPE"), 0);
    }

    public static int getCacheStoreType(Request request) {
        return parseIntOrDefault(request.header("U1NKX0hFQURFUg_CACHE_STORE_TYPE"), 1);
    }

    public static boolean isAuthorized(Request request) {
        return getBooleanHeader(request, "U1NKX0hFQURFUg_AUTHORIZATION", false);
    }

    public static boolean isHeaderTrue(Request request, String key) {
        return getBooleanHeader(request, key, false);
    }

    public static boolean getBooleanHeader(Request request, String key, boolean defVal) {
        if (key == null || key.trim().isEmpty()) {
            return defVal;
        }
        String value = request.header(key);
        // Only "1", or "true" in any case, counts as true, so an absent header gives false even
        // when defVal is true. defVal is returned only for a null or blank key.
        return String.valueOf(1).equals(value) || "true".equalsIgnoreCase(value);
    }

    public static boolean checkInterceptorSwitch(Request request, int switchFlag) {
        if (request == null) {
            return true;
        }
        String value = request.header("U1NKX0hFQURFUg_INTERCEPTOR_SWITCH");
        // True only when every bit of switchFlag is set. For example, header 6 with flag 2 gives 6
        // & 2 = 2, which is true, while flag 1 gives 0, which is false. A null request counts as
        // switched on.
        return (parseIntOrDefault(value, 0) & switchFlag) == switchFlag;
    }

    public static int parseIntOrDefault(String value, int defVal) {
        if (value == null || value.trim().isEmpty()) {
            return defVal;
        }
        try {
            // The value is not trimmed before parsing, so " 5" throws here and yields defVal.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defVal;
        }
    }
}
