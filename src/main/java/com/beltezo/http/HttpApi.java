/*
 * Parser reads the control headers, all named with the U1NKX0hFQURFUg_ prefix, off an OkHttp
 * Request and turns them into ints and booleans with fixed defaults; the nested interfaces are
 * empty. The cache interceptors take max age, max stale, data source type and cache store type
 * from it. Each interceptor in this package asks interceptorEnabled whether its bit is set in the
 * switch header, and passes the request on unchanged when it is.
 */
package com.beltezo.http;

import okhttp3.Request;

public interface HttpApi {

    interface HeaderKeys {
    }

    interface HeaderShortcuts {
    }

    interface DataSourceType {
    }

    interface HeaderInterceptorSwitch {
    }

    class Parser {

        /**
         * Returns -1 when the header is missing or not an integer, and callers treat -1 as unset.
         */
        public static int maxAge(Request request) {
            return parseIntOr(request.header("U1NKX0hFQURFUg_MAX_AGE"), -1);
        }

        public static int maxStale(Request request) {
            return parseIntOr(request.header("U1NKX0hFQURFUg_MAX-STALE"), -1);
        }

        /**
         * A missing or unparsable value gives 0, which Strategy.create maps to network only.
         */
        public static int dataSourceType(Request request) {
            return parseIntOr(request.header("U1NKX0hFQURFUg_DATA_SOURCE_TYPE"), 0);
        }

        /**
         * Defaults to 1, and only 0 makes ForceNetworkStrategy add no-store.
         */
        public static int cacheStoreType(Request request) {
            return parseIntOr(request.header("U1NKX0hFQURFUg_CACHE_STORE_TYPE"), 1);
        }

        public static boolean hasAuthorization(Request request) {
            return getHeaderFlag(request, "U1NKX0hFQURFUg_AUTHORIZATION", false);
        }

        public static boolean hasHeaderFlag(Request request, String key) {
            return getHeaderFlag(request, key, false);
        }

        /**
         * def applies only to a blank key. For a real key the result is true just for "1" or
         * "true" in any case, and false otherwise, including when the header is missing.
         */
        public static boolean getHeaderFlag(Request request, String key, boolean def) {
            if (key == null || key.trim().isEmpty()) {
                return def;
            }
            String val = request.header(key);
            return String.valueOf(1).equals(val) || "true".equalsIgnoreCase(val);
        }

        /**
         * Null or blank input gives def, but the untrimmed string is what gets parsed, so " 5" or
         * "abc" also yields def.
         */
        public static int parseIntOr(String s, int def) {
            if (s != null && !s.trim().isEmpty()) {
                try {
                    return Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    return def;
                }
            }
            return def;
        }

        /**
         * True when every bit of {@code interceptorFlag} is set in the interceptor switch header,
         * or when there is no request.
         */
        public static boolean interceptorEnabled(Request request, int interceptorFlag) {
            if (request == null) {
                return true;
            }
            String headerValue = request.header("U1NKX0hFQURFUg_INTERCEPTOR_SWITCH");
            int flag = parseIntOr(headerValue, 0);
            // Example: header "72" (64|8) with flag 8 gives 72&8=8, so true; with flag 16 it gives
            // 0, so false. A missing header parses to 0, so any nonzero flag is false.
            return (flag & interceptorFlag) == interceptorFlag;
        }

    }

}
