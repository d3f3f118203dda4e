/*
 * Kotlin helpers for building a Bundle and reading display and package data from a Context.
 * bundleOf picks a Bundle put method from each value's runtime type. Every package lookup goes
 * through getPackageInfoOrNull, which turns a missing package into null. The signature, version
 * code and version name helpers build on it and default to the caller's own package.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import java.io.Serializable

/**
 * Branches are checked top to bottom and the first match wins, so a String goes to putString
 * before the CharSequence branch. A type with no branch throws a RuntimeException naming its
 * class.
 */
fun bundleOf(vararg params: Pair<String, Any?>): Bundle = Bundle().apply {
    for ((key, value) in params) {
        when (value) {
            // A null value still creates the key, stored through putSerializable with no content.
            null -> putSerializable(key, null)
            is Boolean -> putBoolean(key, value)
            is Byte -> putByte(key, value)
            is Char -> putChar(key, value)
            is Short -> putShort(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is String -> putString(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Parcelable -> putParcelable(key, value)
            is Serializable -> putSerializable(key, value)
            is BooleanArray -> putBooleanArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is CharArray -> putCharArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is IntArray -> putIntArray(key, value)
            is LongArray -> putLongArray(key, value)
            is Array<*> -> when {
                // isArrayOf tests the array's declared element class, not its contents, so an
                // Array<Any> holding only Parcelables falls to the else branch and throws.
                value.isArrayOf<Parcelable>() -> putParcelableArray(key, value as Array<out Parcelable>)
                value.isArrayOf<CharSequence>() -> putCharSequenceArray(key, value as Array<out CharSequence>)
                value.isArrayOf<String>() -> putStringArray(key, value as Array<out String>)
                else -> throw RuntimeException("Unsupported bundle component (${value.javaClass})")
            }
            is ShortArray -> putShortArray(key, value)
            is Bundle -> putBundle(key, value)
            else -> throw RuntimeException("Unsupported bundle component (${value.javaClass})")
        }
    }
}

val Context.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

/**
 * The scale factor from dp to pixels for the current display.
 */
val Context.density: Float
    get() = displayMetrics.density

/**
 * Uses the application context when there is one, else this context. Only NameNotFoundException
 * becomes null; other failures propagate to the caller.
 */
fun Context.getPackageInfoOrNull(packageName: String = this.packageName, flags: Int = 0): PackageInfo? {
    val pm = (applicationContext ?: this).packageManager
    return try {
        pm.getPackageInfo(packageName, flags)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}

/**
 * Returns the raw bytes of the first signature only, or null when the package is missing or
 * reports no signatures.
 */
fun Context.getPackageSignature(packageName: String = this.packageName): ByteArray? {
    try {
        val packageInfo = getPackageInfoOrNull(packageName, PackageManager.GET_SIGNATURES)
        val signatures = packageInfo?.signatures
        if (signatures != null && signatures.isNotEmpty()) {
            return signatures[0].toByteArray()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        // 忽略，返回 null
    }
    return null
}

fun Context.getAppSignature(): ByteArray? = getPackageSignature()

/**
 * Returns defaultCode, -1 unless given, when the package cannot be found.
 */
fun Context.getPackageVersionCode(packageName: String = this.packageName, defaultCode: Int = -1): Int {
    return getPackageInfoOrNull(packageName)?.versionCode ?: defaultCode
}

fun Context.getVersionCode(): Int = getPackageVersionCode()

fun Context.getPackageVersionName(packageName: String = this.packageName): String? {
    return getPackageInfoOrNull(packageName)?.versionName
}

fun Context.getVersionName(): String? = getPackageVersionName()
