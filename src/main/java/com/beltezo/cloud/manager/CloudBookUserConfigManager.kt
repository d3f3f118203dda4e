/*
 * Keeps a separate config map for each book and account pair. It watches the current book and
 * points curConfig at the map cached under that pair, creating an empty map on first use.
 */
package com.beltezo.cloud.manager

import android.os.Handler
import android.os.Looper
import unnamed.AccountManager

/**
 * Description: config kept per book and account.
 */
object CloudBookUserConfigManager : BaseConfigManger() {


    private fun getBookConfigKey() = AccountManager.getAccountName()

    init {
        // observeForever must be called on the main thread, so registration is posted there when
        // this object is first touched from another thread. Until then, curConfig stays the
        // initial empty map.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post {
                observeBookUser()
            }
        } else {
            observeBookUser()
        }
    }

    private fun observeBookUser() {
        StoreManager.currentBookLiveData.observeForever {
            // A null book keeps the current map. The key joins bookId and account name, so book
            // "42" with account "a" gives "42-a".
            it?.let { cloudBook ->
                val hashMap = configMap[cloudBook.bookId + "-" + getBookConfigKey()]
                if (hashMap == null) {
                    val hashMapNew = hashMapOf<String, String>()
                    configMap.put(cloudBook.bookId + "-" + getBookConfigKey(), hashMapNew)
                    curConfig = hashMapNew
                } else {
                    curConfig = hashMap
                }
            }

        }
    }
}
