package com.beltezo.vendor.lbs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.beltezo.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadCallback;
import unnamed.LocationInfo;

/**
 * The app's location service over the platform's LocationManager: a request answers the last known
 * fix of the best enabled provider, else waits for one update. The address fields stay empty (no
 * geocoding service here). Error codes: 1 no permission, 2 no provider enabled.
 */
public final class MyMoneyLocationManager {
    public static final int ERROR_NO_PERMISSION = 1;
    public static final int ERROR_NO_PROVIDER = 2;

    private static volatile MyMoneyLocationManager sInstance;

    private final Context mContext;
    private LocationListener mPending;
    private final List<LoadCallback> mWaiting = new ArrayList<>();

    private MyMoneyLocationManager(Context context) {
        mContext = context;
    }

    public static MyMoneyLocationManager getInstance() {
        if (sInstance == null) {
            synchronized (MyMoneyLocationManager.class) {
                if (sInstance == null) {
                    sInstance = new MyMoneyLocationManager(BaseApplication.context);
                }
            }
        }
        return sInstance;
    }

    public static MyMoneyLocationManager getInstanceLazy() {
        return getInstance();
    }

    @SuppressLint("MissingPermission")
    public synchronized void requestLocation(final LoadCallback callback) {
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onError(ERROR_NO_PERMISSION, "no location permission");
            return;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager == null ? null : manager.getProviders(true);
        if (providers == null || providers.isEmpty()) {
            callback.onError(ERROR_NO_PROVIDER, "no location provider enabled");
            return;
        }
        String provider = providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : providers.get(0);
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            callback.onSuccess(toInfo(last));
            return;
        }
        mWaiting.add(callback);
        if (mPending != null) {
            return;
        }
        mPending = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                List<LoadCallback> waiting;
                synchronized (MyMoneyLocationManager.this) {
                    waiting = new ArrayList<>(mWaiting);
                    release();
                }
                for (LoadCallback waitingCallback : waiting) {
                    waitingCallback.onSuccess(toInfo(location));
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        manager.requestLocationUpdates(provider, 0L, 0f, mPending, Looper.getMainLooper());
    }

    /**
     * Stops a request that is still waiting for its update.
     */
    public synchronized void release() {
        if (mPending != null) {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(mPending);
            }
            mPending = null;
        }
        mWaiting.clear();
    }

    private static LocationInfo toInfo(Location location) {
        LocationInfo info = new LocationInfo();
        info.setProvider(location.getProvider());
        info.setLatitude(location.getLatitude());
        info.setLongitude(location.getLongitude());
        info.setAccuracy(location.getAccuracy());
        info.altitude = location.getAltitude();
        info.bearing = location.getBearing();
        info.speed = location.getSpeed();
        return info;
    }
}
