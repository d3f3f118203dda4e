package com.ixterio.android.extensions.framework

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

object ContextUtils {

    /** The first signing certificate of this app's package, or null when it can't be read. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getSignature(context: Context): ByteArray? = try {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            .signatures?.firstOrNull()?.toByteArray()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    @JvmStatic
    fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
}
