/*
 * Refreshes shortcut and widget data in the background: each start command launches an IO
 * coroutine that calls the cloud book-list method, blocks on the widget config fetch, then fetches
 * the book config.
 */
package com.beltezo.biz.shortcut

import android.content.Intent
import com.beltezo.base.ui.BaseService
import com.beltezo.cloud.manager.StoreManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.WidgetManager
import unnamed.AppDispatchers

class ShortcutInitService : BaseService() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        GlobalScope.launch(AppDispatchers.io()) {
            try {
                StoreManager.getCloudBookListAsFlow()
                WidgetManager.getInstance().fetchConfig().blockingSubscribe()
                WidgetManager.getInstance().fetchBookConfig()
            } catch (ignore: Throwable) {
            }
            // Reached whether the fetches succeed or throw, because the catch swallows every
            // Throwable, so the service always stops itself.
            stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
