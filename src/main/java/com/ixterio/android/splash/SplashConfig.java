/*
 * Holds the settings and device facts a splash ad request reads, each exposed through a
 * ValueHolder that is evaluated on every read rather than cached. Fixed values sit in
 * ConstantStringProvider or NullSafeStringProvider instances that the fluent setters swap in.
 * Device values such as screen size, network type, Android ID and MAC address are computed on
 * demand from the stored Context through static bridge helpers and final reader methods. Several
 * readers fall back to null, "" or 0 when the Context is null, so a config built without one, as
 * SplashSdk.getConfigOrDefault does, still answers those getters. By default the static
 * HTTP_CLIENT, built with a logging interceptor, is handed out as the call factory only while the
 * debug provider reports true.
 */
package com.ixterio.android.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import unnamed.ContextDimensionsKt;
import unnamed.DeviceInfo3;
import unnamed.NetworkUtils2;
import unnamed.SplashRequestCallback;
import unnamed.ValueHolder;

public class SplashConfig {
    /**
     * Fixed string returned by getSdkVersion; no holder wraps it, so it is read directly.
     */
    public String sdkVersion = "1.0";

    /**
     * Null until assigned; getExtraParamsProvider hands it back as is, so callers must handle
     * null.
     */
    public ValueHolder <Map<String, Object>> extraParamsProvider;

    /**
     * When set, SplashSdk.requestSplash calls it after the per-request callback for every success
     * and failure.
     */
    public SplashRequestCallback requestCallback;

    /**
     * The default reports false, so by default callFactory yields null. setDebugProvider replaces
     * this with a null-safe wrapper, but a holder assigned directly must not return null, since
     * isDebug unboxes the result.
     */
    public ValueHolder<Boolean> debugProvider = new ValueHolder<Boolean>() {
        @Override
        public Boolean value() {
            return false;
        }
    };
    /**
     * Same rules as debugProvider; its value picks the host in baseUrl and is read again on every
     * getBaseUrl call.
     */
    public ValueHolder<Boolean> testEnvProvider = new ValueHolder<Boolean>() {
        @Override
        public Boolean value() {
            return false;
        }
    };

    /**
     * Re-evaluated on each call, so flipping the test-env provider after setup switches the host
     * of later requests without rebuilding the config.
     */
    public ValueHolder<String> baseUrl = new ValueHolder<String>() {
        @Override
        public String value() {
            String prefix = "https://";
            if (isTestEnv()) {
                return prefix + "splash-test.example";
            }
            return prefix + "splash.example";
        }
    };

    /**
     * Blank by default; setOsProvider replaces it with a wrapper that turns a null from the
     * supplied holder into "".
     */
    public ValueHolder<String> osProvider = new ConstantStringProvider();
    public ValueHolder<String> osName = new ConstantStringProvider("android OS");
    public ValueHolder<String> model = new ConstantStringProvider(Build.MODEL);
    /**
     * Reads the OS version once, when the config is constructed, and serves that captured string
     * afterwards.
     */
    public ValueHolder<String> osVersionInfo = new ConstantStringProvider(DeviceInfo3.getOsVersion());
    /**
     * Starts as "" and is replaced only through setChannel.
     */
    public ValueHolder<String> channel = new ConstantStringProvider("");
    /**
     * Replaced by either setUuidProvider or setDeviceId, whichever runs last.
     */
    public ValueHolder<String> deviceId = new ConstantStringProvider();
    public ValueHolder<String> manufacturer = new ConstantStringProvider();
    public ValueHolder<String> brand = new ConstantStringProvider();
    /**
     * Any exception from reading the ID becomes null here, unlike the "" that readAndroidId itself
     * returns on failure, so getAndroidId can yield either.
     */
    public ValueHolder<String> androidId = new ValueHolder<String>() {
        @Override
        public String value() {
            try {
                return getAndroidIdValue(SplashConfig.this);
            } catch (Exception e) {
                return null;
            }
        }
    };
    public ValueHolder<String> ipAddress = new ConstantStringProvider();
    /**
     * Queries the display on each call; with no Context getMetrics2 gives null and the value is
     * "", while a missing WindowManager leaves an unfilled DisplayMetrics whose height is
     * formatted as is.
     */
    public ValueHolder<String> screenHeight = new ValueHolder<String>() {
        @Override
        public String value() {
            DisplayMetrics metrics = getMetrics2(SplashConfig.this);
            return metrics == null ? "" : String.valueOf(metrics.heightPixels);
        }
    };
    public ValueHolder<String> screenWidth = new ValueHolder<String>() {
        @Override
        public String value() {
            DisplayMetrics metrics = getMetrics2(SplashConfig.this);
            return metrics == null ? "" : String.valueOf(metrics.widthPixels);
        }
    };
    /**
     * Delegates to getScreenDensity, which returns an aspect-ratio bucket rather than the
     * display's density scale.
     */
    public ValueHolder<String> density = new ValueHolder<String>() {
        @Override
        public String value() {
            return getDensityValue(SplashConfig.this);
        }
    };
    /**
     * Returns null, so getLocation yields null unless this field is reassigned.
     */
    public ValueHolder<Pair<Double, Double>> location = new ValueHolder<Pair<Double, Double>>() {
        @Override
        public Pair<Double, Double> value() {
            return null;
        }
    };
    /**
     * Formats the int from getNetworkType, so the value is always digits, such as "0" when no
     * Context is available.
     */
    public ValueHolder<String> networkType = new ValueHolder<String>() {
        @Override
        public String value() {
            return String.valueOf(getNetworkTypeValue(SplashConfig.this));
        }
    };
    /**
     * Blank until setExtraHeaderProvider installs a null-safe wrapper around the caller's holder.
     */
    public ValueHolder<String> extraHeader = new ConstantStringProvider();
    /**
     * Serves at most the first five characters produced by getShortImei, with null mapped to "".
     */
    public ValueHolder<String> deviceHash = new ValueHolder<String>() {
        @Override
        public String value() {
            String s = getDeviceHashValue(SplashConfig.this);
            return s == null ? "" : s;
        }
    };

    /**
     * Any exception from the device lookup yields "" instead of propagating to the caller.
     */
    public ValueHolder<String> imei = new ValueHolder<String>() {
        @SuppressLint("MissingPermission")
        @Override
        public String value() {
            try {
                return DeviceInfo3.getImei(getContext(SplashConfig.this));
            } catch (Exception e) {
                return "";
            }
        }
    };

    /**
     * Computed on each read through getMacAddress; that method holds the fallbacks.
     */
    public ValueHolder<String> macAddress = new ValueHolder<String>() {
        @Override
        public String value() {
            return getMacValue(SplashConfig.this);
        }
    };

    public ValueHolder<String> sessionId = new ConstantStringProvider();

    public ValueHolder<String> customUserAgent = new ConstantStringProvider();

    public Map<String, Object> extraParams;

    /**
     * The default returns the shared HTTP_CLIENT only while isDebug is true and null otherwise;
     * setCallFactory replaces this holder.
     */
    public ValueHolder<Call.Factory> callFactory = new ValueHolder<Call.Factory>() {
        @Override
        public Call.Factory value() {
            if (isDebug()) {
                return getHttpClient();
            }
            return null;
        }
    };
    /**
     * May be null, as in the config built by SplashSdk.getConfigOrDefault; the device readers
     * check it before use.
     */
    public final Context context;

    public static Call.Factory getHttpClient() {
        return HTTP_CLIENT;
    }

    /**
     * Logs every request passing through HTTP_CLIENT: an info entry with request and response
     * details when a response arrives, or an error entry carrying the exception when proceed
     * throws, after which the exception is rethrown unchanged. Failures while logging are
     * swallowed so they never replace the real response or exception.
     */
    public static final Interceptor REPORTING_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = null;
            Throwable throwable = null;
            try {
                // Assigning inside the return lets the finally block see whether a response was
                // obtained.
                return response = chain.proceed(chain.request());
            } catch (Exception e) {
                throwable = e;
                throw e;
            } finally {
                try {
                    if (response != null) {
                        SplashLog.createInfo()
                                .appendBody("Splash Ad HTTP request report")
                                .appendExtra("Url", chain.request().url().toString())
                                .appendExtra("Method", chain.request().method())
                                .appendExtra("Tag", chain.request().tag())
                                .appendExtra("Head", chain.request().headers())
                                .appendExtra("Body", chain.request().body())
                                .appendExtra("ResponseSuccess", response == null ? null : response.isSuccessful())
                                .appendExtra("ResponseCode", response == null ? null : response.code())
                                .appendExtra("ResponseBody", response == null ? null : response.body())
                                .appendExtra("ResponseMessage", response == null ? null : response.message())
                                .log();
                    } else {
                        //记录日志
                        SplashLog.createError()
                                .setThrowable(throwable)
                                .appendBody("Splash Ad HTTP request report")
                                .appendExtra("Url", chain.request().url().toString())
                                .appendExtra("Method", chain.request().method())
                                .appendExtra("Tag", chain.request().tag())
                                .appendExtra("Head", chain.request().headers())
                                .appendExtra("Body", chain.request().body())
                                .appendExtra("ResponseSuccess", null)
                                .appendExtra("ResponseCode", null)
                                .appendExtra("ResponseBody", null)
                                .appendExtra("ResponseMessage", null)
                                .log();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    };

    /**
     * Must stay below REPORTING_INTERCEPTOR: static fields initialize in textual order, and moving
     * this above would pass a null interceptor to the builder.
     */
    public static final okhttp3.Call.Factory HTTP_CLIENT = new OkHttpClient.Builder()
            // Debug时使用打印日志
            .addInterceptor(REPORTING_INTERCEPTOR)
            .build();

    public SplashConfig(Context context) {
        this.context = context;
    }


    /**
     * Returns DeviceInfo3.getImsi for the context, or "" when the context is null or the lookup
     * throws; getShortImei builds the device hash from this.
     */
    @SuppressLint("MissingPermission")
    public static String readImei(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return DeviceInfo3.getImsi(context);
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceId() {
        return deviceId.value();
    }

    public String getManufacturer() {
        return manufacturer.value();
    }

    public String getBrand() {
        return brand.value();
    }

    public SplashRequestCallback getRequestCallback() {
        return requestCallback;
    }

    public static String getDensityValue(SplashConfig config) {
        return config.getScreenDensity();
    }

    public static DisplayMetrics getMetrics2(SplashConfig config) {
        return config.getDisplayMetrics();
    }

    public static Context getContext(SplashConfig config) {
        return config.context;
    }

    /**
     * Returns null without a Context; if the WindowManager service is unavailable, the new
     * DisplayMetrics comes back without being filled from a display.
     */
    public final DisplayMetrics getDisplayMetrics() {
        if (context == null) {
            return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
        }
        return metrics;
    }

    public String getScreenHeight() {
        return screenHeight.value();
    }

    public String getScreenWidth() {
        return screenWidth.value();
    }

    public String getDensity() {
        return density.value();
    }

    public String getOsName() {
        return osName.value();
    }

    public String getOsVersionInfo() {
        return osVersionInfo.value();
    }

    public String getOsProvider() {
        return osProvider.value();
    }

    public String getChannel() {
        return channel.value();
    }

    public String getSessionId() {
        return sessionId.value();
    }

    public String getIpAddress() {
        return ipAddress.value();
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Unboxes debugProvider's value, so a directly assigned holder must never return null.
     */
    public boolean isDebug() {
        return debugProvider.value();
    }

    public boolean isTestEnv() {
        return testEnvProvider.value();
    }


    /**
     * The host app's values the home start-up hands over (MainMockApplication): product, version,
     * device text, account and book, and whether the app has finished its start.
     */
    public String productName = "";
    public String versionName = "";
    public String deviceInfo = "";
    public String account = "";
    public long bookId;
    /**
     * Blank until setBookNameProvider installs a null-safe wrapper.
     */
    public ValueHolder<String> bookNameProvider = new ConstantStringProvider();
    /**
     * Defaults to false; setInitializedProvider stores its argument as given, without the null
     * handling that setDebugProvider and setTestEnvProvider add.
     */
    public ValueHolder<Boolean> initializedProvider = new ValueHolder<Boolean>() {
        @Override
        public Boolean value() {
            return false;
        }
    };

    /**
     * Setters return this so calls can be chained on one config.
     */
    public SplashConfig setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public SplashConfig setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    /**
     * Replaces the holder, so any holder assigned to channel earlier is discarded.
     */
    public SplashConfig setChannel(String channel) {
        this.channel = new ConstantStringProvider(channel);
        return this;
    }

    /** The device id the requests send, read from the provider on each request. */
    public SplashConfig setUuidProvider(ValueHolder<String> uuidProvider) {
        this.deviceId = new NullSafeStringProvider(uuidProvider);
        return this;
    }

    public SplashConfig setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public SplashConfig setAccount(String account) {
        this.account = account;
        return this;
    }

    public SplashConfig setBookNameProvider(ValueHolder<String> bookNameProvider) {
        this.bookNameProvider = new NullSafeStringProvider(bookNameProvider);
        return this;
    }

    public SplashConfig setBookId(long bookId) {
        this.bookId = bookId;
        return this;
    }

    public SplashConfig setInitializedProvider(ValueHolder<Boolean> initializedProvider) {
        this.initializedProvider = initializedProvider;
        return this;
    }

    public SplashConfig setCustomUserAgent(String customUserAgent) {
        this.customUserAgent = new ConstantStringProvider(customUserAgent);
        return this;
    }

    public static String getAndroidIdValue(SplashConfig config) {
        return config.readAndroidId();
    }

    public static int getNetworkTypeValue(SplashConfig config) {
        return config.getNetworkType();
    }

    public SplashConfig setExtraHeaderProvider(ValueHolder<String> extraHeaderProvider) {
        this.extraHeader = new NullSafeStringProvider(extraHeaderProvider);
        return this;
    }

    /**
     * Evaluated lazily: a non-null factory is always returned, while null falls back to the shared
     * HTTP_CLIENT in debug mode and to null otherwise, re-checking isDebug on each call.
     */
    public SplashConfig setCallFactory(final Call.Factory factory) {
        this.callFactory = new ValueHolder<Call.Factory>() {
            @Override
            public Call.Factory value() {
                return factory == null ? (isDebug() ? getHttpClient() : null) : factory;
            }
        };
        return this;
    }

    public static String getDeviceHashValue(SplashConfig config) {
        return config.getShortImei();
    }

    /**
     * Wraps the given holder so both a null holder and a null result read as false, which keeps
     * isDebug from unboxing null.
     */
    public SplashConfig setDebugProvider(final ValueHolder<Boolean> debugProvider) {
        this.debugProvider = new ValueHolder<Boolean>() {
            @Override
            public Boolean value() {
                Boolean value = debugProvider == null ? Boolean.FALSE : debugProvider.value();
                return value == null ? false : value;
            }
        };
        return this;
    }

    public SplashConfig setModel(String model) {
        this.model = new ConstantStringProvider(model);
        return this;
    }

    /**
     * Overrides any provider set by setUuidProvider with a fixed value.
     */
    public SplashConfig setDeviceId(String deviceId) {
        this.deviceId = new ConstantStringProvider(deviceId);
        return this;
    }

    public SplashConfig setManufacturer(String manufacturer) {
        this.manufacturer = new ConstantStringProvider(manufacturer);
        return this;
    }

    public SplashConfig setBrand(String brand) {
        this.brand = new ConstantStringProvider(brand);
        return this;
    }


    public SplashConfig setOsName(String osName) {
        this.osName = new ConstantStringProvider(osName);
        return this;
    }


    public SplashConfig setOsVersionInfo(String osVersionInfo) {
        this.osVersionInfo = new ConstantStringProvider(osVersionInfo);
        return this;
    }

    /**
     * Same null handling as setDebugProvider; because baseUrl consults it on every call, the host
     * follows the provider's current answer.
     */
    public SplashConfig setTestEnvProvider(final ValueHolder<Boolean> testEnvProvider) {
        this.testEnvProvider = new ValueHolder<Boolean>() {
            @Override
            public Boolean value() {
                Boolean value = (testEnvProvider == null ? Boolean.FALSE : testEnvProvider.value());
                return value == null ? false : value;
            }
        };
        return this;
    }

    public SplashConfig setOsProvider(ValueHolder<String> osProvider) {
        this.osProvider = new NullSafeStringProvider(osProvider);
        return this;
    }

    public String getImei() {
        return imei.value();
    }

    public SplashConfig setSessionId(String sessionId) {
        this.sessionId = new ConstantStringProvider(sessionId);
        return this;
    }

    public SplashConfig setIpAddress(String ipAddress) {
        this.ipAddress = new ConstantStringProvider(ipAddress);
        return this;
    }

    public Pair<Double, Double> getLocation() {
        return location.value();
    }

    public String getCustomUserAgent() {
        return customUserAgent.value();
    }

    public String getAndroidId() {
        return androidId.value();
    }

    /**
     * Returns "" with no Context or when the lookup throws; a null from Settings is passed
     * through.
     */
    public final String readAndroidId() {
        if (context == null) {
            return "";
        }
        try {
            return Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public String getBaseUrl() {
        return baseUrl.value();
    }

    /**
     * Trims the value from readImei to its first five characters: "123456789" becomes "12345",
     * "1234" is kept whole, and null or "" gives "".
     */
    public final String getShortImei() {
        if (context == null) {
            return "";
        }
        String s = readImei(context);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        if (s.length() <= 5) {
            return s;
        }
        return s.substring(0, 5);
    }

    /**
     * Translates the string code from NetworkUtils2 in two steps into the code this config
     * reports. The net result is that "1" gives 2, "2" gives 3, "3" gives 4, "4" gives 1, "0"
     * gives 0, and an empty or unknown code gives 0.
     */
    public final int getNetworkType() {
        if (context == null) {
            return 0;
        }
        String netWorkType = NetworkUtils2.getNetworkType(context);
        if (TextUtils.isEmpty(netWorkType)) {
            return 0;
        }
        // -1 marks an unrecognised code, which falls to the default branch of the second switch.
        int networkType = -1;
        switch (netWorkType) {
            case "1":
                networkType = 1;
                break;
            case "2":
                networkType = 2;
                break;
            case "3":
                networkType = 3;
                break;
            case "4":
                networkType = 0;
                break;
            case "0":
                networkType = 4;
        }

        int result = 0;
        switch (networkType) {
            case 2:
                result = 3;
                break;
            case 1:
                result = 2;
                break;
            case 3:
                result = 4;
                break;
            case 4:
                result = 0;
                break;
            case 0:
                result = 1;
                break;
            default:
                result = 0;
        }

        return result;
    }

    public String getExtraHeader() {
        return extraHeader.value();
    }

    /**
     * Starts from a fixed default string, which is returned when no wlan0 interface exists or
     * anything throws.
     */
    public final String getMacAddress() {
        String macSerial = "02:00:00:00:00:00";
        try {
            // On API 23 and later the Wi-Fi address is read from the wlan0 network interface;
            // older versions defer to DeviceInfo3 with the same default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                    byte[] macBytes = nif.getHardwareAddress();
                    // A wlan0 interface without a hardware address yields "", not the default
                    // string.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X prints each byte as two uppercase hex digits, treating negative
                        // bytes as unsigned, so bytes 0x1A and 0xFF (-1) give "1A:FF:" before the
                        // trailing colon is removed.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            } else {
                macSerial = DeviceInfo3.getWifiMac(context,  "02:00:00:00:00:00");
            }
        } catch (Exception e) {
            //ignore
        }
        return macSerial;
    }


    /**
     * Buckets the ratio of short to long screen side: 1080x2340 gives about 0.46 and "0.56",
     * 1080x1920 gives 0.5625 and "0.6", and 1536x2048 gives exactly 0.75 and "0.75".
     */
    public final String getScreenDensity() {
        if (context == null) {
            return "";
        }
        double layoutRate = 1.0F * ContextDimensionsKt.getScreenShortSide(context) / ContextDimensionsKt.getScreenLongSide(context);
        String dpi = "";
        if (layoutRate <= 0.56D) {
            dpi = "0.56";
        } else if (layoutRate > 0.56D && layoutRate < 0.75D) {
            dpi = "0.6";
        } else {
            dpi = "0.75";
        }

        return dpi;
    }

    public static String getMacValue(SplashConfig config) {
        return config.getMacAddress();
    }

    public String getDeviceHash() {
        return deviceHash.value();
    }

    public String getNetworkTypeValue2() {
        return networkType.value();
    }

    public ValueHolder<Map<String, Object>> getExtraParamsProvider() {
        return extraParamsProvider;
    }

    public Call.Factory getCallFactoryValue() {
        return callFactory.value();
    }

    public String getMacAddressValue() {
        return macAddress.value();
    }

    public String getModel() {
        return model.value();
    }

    /**
     * Fixed-value holder whose value() turns null into "", so getters backed by it never return
     * null; the no-arg constructor starts from "".
     */
    public static final class ConstantStringProvider implements ValueHolder<String> {

        /**
         * Public and mutable, so a later assignment changes what every reader of this holder sees.
         */
        public String value;

        public ConstantStringProvider() {
            this("");
        }


        @Override
        public String value() {
            return value == null ? "" : value;
        }

        public ConstantStringProvider(String value) {
            this.value = value;
        }
    }

    /**
     * Adapter that forwards to a caller-supplied holder on every read and maps a null answer to
     * "". The wrapped holder itself must be non-null, since value() calls it without a check.
     */
    public static final class NullSafeStringProvider implements ValueHolder<String> {

        public final ValueHolder<String> provider;


        public NullSafeStringProvider(ValueHolder<String> provider) {
            this.provider = provider;
        }

        @Override
        public String value() {
            String s = provider.value();
            return s == null ? "" : s;
        }
    }
}
