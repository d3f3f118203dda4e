/*
 * Builds activity and broadcast PendingIntents, adding a mutability flag on API 31 (S) and above,
 * where the platform requires one. Activity and broadcast helpers add FLAG_IMMUTABLE, while the
 * "special use" and background-broadcast helpers add FLAG_MUTABLE. Below API 31 the caller's flags
 * pass through unchanged. The non-options variants delegate to the options variants with a null
 * Bundle.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

/**
 * Creates PendingIntents with an explicit mutability flag on Android 12 (API 31) and above.
 */

object PendingIntentFactory {
    /**
     * Same as createActivityWithOptions with no options Bundle.
     */
    @JvmStatic
    fun createActivity(
        activity: Context,
        code: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent = createActivityWithOptions(activity, code, intent, flags)

    @JvmStatic
    fun createActivityWithOptions(
        activity: Context,
        code: Int,
        intent: Intent,
        flags: Int = 0,
        options: Bundle? = null
    ): PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // The caller's flags are kept and FLAG_IMMUTABLE is OR-ed in, so for example
        // FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
        PendingIntent.getActivity(
            activity,
            code,
            intent,
            flags or PendingIntent.FLAG_IMMUTABLE,
            options
        )
    } else {
        // Older versions need no mutability flag, so flags are passed as given.
        PendingIntent.getActivity(activity, code, intent, flags, options)
    }

    /**
     * Broadcast counterpart of createActivity. It has no options parameter, and on API 31+ it adds
     * FLAG_IMMUTABLE the same way.
     */
    @JvmStatic
    fun createBroadcast(
        activity: Context,
        code: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getBroadcast(
            activity,
            code,
            intent,
            flags or PendingIntent.FLAG_IMMUTABLE
        )
    } else {
        PendingIntent.getBroadcast(activity, code, intent, flags)
    }

    @JvmStatic
    fun createActivityForSpecialUse(
        activity: Context,
        code: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent {
        return createActivityForSpecialUseWithOptions(activity, code, intent, flags)
    }

    @JvmStatic
    fun createActivityForSpecialUseWithOptions(
        activity: Context,
        code: Int,
        intent: Intent,
        flags: Int = 0,
        options: Bundle? = null
    ): PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // FLAG_MUTABLE lets the receiving side fill in or change the intent when the PendingIntent
        // is sent.
        PendingIntent.getActivity(
            activity,
            code,
            intent,
            flags or PendingIntent.FLAG_MUTABLE,
            options
        )
    } else {
        PendingIntent.getActivity(activity, code, intent, flags, options)
    }

    /**
     * Same as createBroadcast except it adds FLAG_MUTABLE instead of FLAG_IMMUTABLE on API 31+.
     */
    @JvmStatic
    fun createBackgroundBroadcast(
        activity: Context,
        code: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getBroadcast(
            activity,
            code,
            intent,
            flags or PendingIntent.FLAG_MUTABLE
        )
    } else {
        PendingIntent.getBroadcast(activity, code, intent, flags)
    }
}
