/*
 * Holds string settings for a current scope: subclasses point curConfig at a map cached in
 * configMap, and getConfig and updateConfig use that map on the main thread.
 */
package com.beltezo.cloud.manager

import android.util.LruCache
import androidx.annotation.Keep
import androidx.annotation.MainThread

@Keep
open class BaseConfigManger {
    /**
     * Caches at most five scope maps. Putting a sixth drops the least recently used one along with
     * its values.
     */
    val configMap = LruCache<String, HashMap<String, String>>(5)
    /*当前配置map*/
    var curConfig = hashMapOf<String, String>()

    var curChangeConfig = hashMapOf<String, HashMap<String, Int>>()

    @MainThread
    internal fun getConfig(configKey: String): String? {
        return curConfig[configKey]
    }

    @MainThread
    internal open fun updateConfig(configKey: String, value: String) {
        // Writes into the same map object that configMap caches, so the value lasts while that
        // entry stays cached.
        curConfig[configKey] = value
    }
}
