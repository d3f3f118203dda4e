/*
 * Supplies device location to hybrid GetLocationInfo calls. The lazy locationInfo starts one
 * location request and keeps the result in LiveData. Each observeLocation call adds an observer
 * tied to the page's lifecycle, and submitLocationInfo turns every value it receives into a
 * JsLocationInfo or null.
 */
package com.beltezo.jscore.api

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.beltezo.vendor.lbs.MyMoneyLocationManager
import com.ixterio.android.suihybrid.jssdk.api.info.GetLocationInfo
import com.ixterio.android.suihybrid.jssdk.api.info.JsLocationInfo
import unnamed.LoadCallback
import unnamed.LocationInfo

object GetLocationInfoProxy {
    /**
     * The request runs only on first access, so later observers get the cached value instead of a
     * new fix.
     */
    val locationInfo by lazy {
        val data = MutableLiveData<LocationInfo>()
        MyMoneyLocationManager.getInstanceLazy().requestLocation(object : LoadCallback {
            override fun onSuccess(e: LocationInfo?) {
                // postValue is used because it may be called from any thread. Errors post null so
                // observers still get a value.
                data.postValue(e)
            }

            override fun onError(code: Int, errMsg: String) {
                data.postValue(null)
            }
        })
        data
    }

    fun submitLocationInfo(api: GetLocationInfo, e: LocationInfo?) {
        // A null location, or either coordinate equal to Double.MIN_VALUE, counts as no location.
        // Missing address parts become empty strings.
        if (e == null || e.latitude == Double.MIN_VALUE || e.longitude == Double.MIN_VALUE) {
            api.submit(null)
        } else {
            val info = JsLocationInfo()
            info.altitude = e.altitude
            info.latitude = e.latitude
            info.longitude = e.longitude
            info.city = e.city ?: ""
            info.district = e.district ?: ""
            info.province = e.province ?: ""
            info.street = e.street ?: ""
            info.streetNumber = e.streetNumber ?: ""
            info.cityCode = e.cityCode ?: ""
            api.submit(info)
        }
    }

    fun observeLocation(context: Context, api: GetLocationInfo) {
        // A context that is not a LifecycleOwner returns here, and api never receives a result.
        val owner = context as? LifecycleOwner ?: return
        locationInfo.observe(owner, Observer {
            submitLocationInfo(api, it)
        })
    }
}
