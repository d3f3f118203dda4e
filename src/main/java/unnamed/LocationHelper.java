/*
 * Keeps the last device location in a 15-minute persistent cache and serves it to callers, falling
 * back to a live request through MyMoneyLocationManager. The constructor loads the cache.
 * requestLocation answers from the in-memory copy when one is present. Otherwise it requests a
 * fix, writes the result to the cache through persistLocation and saveToCache, and reports through
 * LocationCallback. cachedLocation is shared between threads and is read and written only under
 * lock. CachedLocation is the Gson form stored under the location_cache key.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.beltezo.vendor.lbs.MyMoneyLocationManager;

/**
 * 获取定位信息并缓存
 */
public class LocationHelper {

    /**
     * Created when the class loads, and its constructor reads the cache, so
     * AppContextHolder.context must be set before first use.
     */
    public static final LocationHelper INSTANCE = new LocationHelper();

    public CachedLocation cachedLocation;
    /**
     * Guards every read and write of cachedLocation; Gson parsing and cache access happen outside
     * it.
     */
    public final Object lock = new Object();

    public LocationHelper() {
        loadFromCache(AppContextHolder.context);
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public interface LocationCallback {

        void onResult(boolean success, CachedLocation location);
    }

    /**
     * 加载缓存的地理位置信息
     *
     * @param context context
     */
    public final void loadFromCache(Context context) {
        // An empty or missing cache entry clears the in-memory copy, so an expired entry drops it
        // on the next load. A parse failure is logged and leaves the previous value in place,
        // since only a non-null result is assigned.
        String json = RxCacheManager.getString("location_cache");
        if (TextUtils.isEmpty(json)) {
            synchronized (lock) {
                if (cachedLocation != null) {
                    cachedLocation = null;
                }
            }
            return;
        }
        CachedLocation l;
        try {
            l = new Gson().fromJson(json, CachedLocation.class);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "LocationHelper", e);
            l = null;
        }
        if (l != null) {
            synchronized (lock) {
                cachedLocation = l;
            }
        }
    }

    /**
     * 请求获取位置信息(会进行持久化缓存，15分钟有效期)
     *
     * @param callback 回调
     */
    public void requestLocation(final LocationCallback callback) {
        // The snapshot is taken before the cache reload below, so this call answers with what was
        // held beforehand; the reload only affects later calls.
        final CachedLocation location;
        synchronized (lock) {
            location = cachedLocation;
        }
        // A null callback returns before any reload or location request.
        if (callback == null) {
            return;
        }
        final Context context = AppContextHolder.context;
        loadFromCache(context);
        if (location != null) {
            // On a cache hit, the callback runs synchronously on the calling thread.
            callback.onResult(true, location);
        } else {
            // On a cache miss, a live request is made. Its result is written to the persistent
            // cache but not to cachedLocation, which picks it up on a later loadFromCache.
            MyMoneyLocationManager.getInstance().requestLocation(new LoadCallback() {
                public CachedLocation location;

                @Override
                public void onSuccess(LocationInfo locationInfo) {
                    if (locationInfo != null) {
                        location = new CachedLocation(locationInfo);
                        persistLocation(LocationHelper.this, context, location);
                    }

                    if (callback != null) {
                        // location stays null when locationInfo is null, and that case is reported
                        // as failure with a null location.
                        if (location != null) {
                            callback.onResult(true, location);
                        } else {
                            LogHelper.logMessage("", "base", "LocationHelper", "request location e: location info is null");
                            callback.onResult(false, null);
                        }
                    }
                    // The manager is released on both the success and the error path, once per
                    // request.
                    MyMoneyLocationManager.getInstance().release();
                }

                @Override
                public void onError(int i, String s) {
                    LogHelper.logMessage("", "base", "LocationHelper", "request location e:" + s);
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                    MyMoneyLocationManager.getInstance().release();
                }
            });
        }
    }

    /**
     * 缓存地理位置信息
     *
     * @param context  context
     * @param location 坐标、地址等数据
     */
    public final void saveToCache(Context context, CachedLocation location) {
        if (location == null) {
            return;
        }
        String json = new Gson().toJson(location);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Skipped for a null location or empty JSON. Otherwise the expiry is 15 × 60 × 1000 =
        // 900000 ms, which is 15 minutes.
        RxCacheManager.saveWithExpiry("location_cache", json, 15 * 60 * 1000L);
    }

    /**
     * Static route to saveToCache, called from the anonymous load callback.
     */
    public static void persistLocation(LocationHelper helper, Context context, CachedLocation location) {
        helper.saveToCache(context, location);
    }

    /**
     * 地址信息
     */
    @SuppressWarnings("unused")
    public final class CachedLocation {

        // 纬度
        @SerializedName(value = "latitude")
        private double latitude;
        // 经度
        @SerializedName(value = "longitude")
        private double longitude;
        // 手机方向信息
        @SerializedName(value = "direction")
        private float direction;
        // 速度
        @SerializedName(value = "speed")
        private float speed;
        // 半径
        @SerializedName(value = "radius")
        private float radius;
        @SerializedName(value = "operations")
        private int operations;
        // 国家
        @SerializedName(value = "countryCode")
        private String countryCode;
        @SerializedName(value = "countryName")
        private String countryName;
        // 分省
        @SerializedName(value = "province")
        private String province;
        // 城市
        @SerializedName(value = "cityCode")
        private String cityCode;
        @SerializedName(value = "cityName")
        private String cityName;
        @SerializedName(value = "district")
        private String district;
        // 楼层
        @SerializedName(value = "floor")
        private String floor;
        // 街道
        @SerializedName(value = "street")
        private String street;
        // 门牌号
        @SerializedName(value = "streetNumber")
        private String streetNumber;
        // 地址信息
        @SerializedName(value = "addr")
        private String addr;
        @SerializedName(value = "time")
        private String time;
        // 天气
        @SerializedName(value = "weather")
        private String weather;
        // 气温
        @SerializedName(value = "temp")
        private String temp;
        // gps 可见卫星数量  gps专用
        @SerializedName(value = "satelliteNumber")
        private int satelliteNumber;
        // 类型
        @SerializedName(value = "locType")
        private int locType;
        @SerializedName(value = "coorType")
        private String coorType;

        /**
         * Copies one LocationInfo getter into each field; the JSON key written for a field is its
         * SerializedName, not the getter's name.
         */
        public CachedLocation(LocationInfo locationInfo) {
            this.latitude = locationInfo.getLatitude();
            this.longitude = locationInfo.getLongitude();
            this.direction = locationInfo.getBearing();
            this.speed = locationInfo.getSpeed();
            this.radius = locationInfo.getAccuracy();
            this.operations = locationInfo.getLocationType();
            this.countryCode = locationInfo.getCityAdCode();
            this.countryName = locationInfo.getCountry();
            this.province = locationInfo.getProvince();
            this.cityCode = locationInfo.getCityCode();
            this.cityName = locationInfo.getCity();
            this.district = locationInfo.getDistrict();
            this.floor = locationInfo.getFloor();
            this.street = locationInfo.getStreet();
            this.streetNumber = locationInfo.getStreetNumber();
            this.addr = locationInfo.getAddress();
            this.time = locationInfo.getCountry();
            this.weather = locationInfo.getCityAdminCode();
            this.temp = locationInfo.getDescription();
            this.satelliteNumber = locationInfo.getSatellites();
            this.locType = locationInfo.getErrorCode();
            this.coorType = locationInfo.getAdCode();
        }

        /**
         * Only latitude and longitude have getters; the other fields reach callers only through
         * the cached JSON.
         */
        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
