/*
 * Keeps one config map for each TitleStore.title value. Every non-null value selects its cached
 * map as curConfig, or caches and selects a new empty map.
 */
package com.beltezo.cloud.manager

import android.os.Handler
import android.os.Looper
import unnamed.TitleStore

/**
 * Description: config kept per user.
 */
object CloudUserConfigManager : BaseConfigManger() {

    init {
        // Registration is moved to the main thread because observeForever requires it there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post {
                observeUser()
            }
        } else {
            observeUser()
        }
    }

    private fun observeUser() {
        TitleStore.title.observeForever {
            // A null title keeps the previous map current.
            if (it == null) {
                return@observeForever
            }
            // Only five maps stay cached, so a value not seen for a while may get a fresh empty
            // map.
            val hashMap = configMap[it]
            if (hashMap == null) {
                val hashMapNew = hashMapOf<String, String>()
                configMap.put(it, hashMapNew)
                curConfig = hashMapNew
            } else {
                curConfig = hashMap
            }
        }

    }
}
