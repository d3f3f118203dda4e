package com.ixterio.permissionx

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Builds the intent that opens this app's page in the system settings, where the user can grant a
 * permission that was denied.
 */
class SettingsIntentProvider private constructor() {

    fun createIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    companion object {
        private val provider = SettingsIntentProvider()

        @JvmStatic
        fun get(): SettingsIntentProvider = provider
    }
}
