/*
 * Acts as the account module's lifecycle hook. Its only added work is setting up UserConfigManager
 * with the global application context in onCreate, and the other callbacks just pass through to
 * the interface defaults.
 */
package com.beltezo.account

import android.content.Context
import android.content.res.Configuration
import com.beltezo.account.config.UserConfigManager
import com.beltezo.base.mockapplication.IAccountMockApplication
import unnamed.BaseApplication

class AccountMockApplication : IAccountMockApplication {
    override fun init(context: Context) {
        super.init(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        UserConfigManager.init(BaseApplication.context)
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
