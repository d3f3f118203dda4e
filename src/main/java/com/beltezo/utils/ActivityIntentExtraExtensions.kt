/*
 * Shorthand readers for Intent extras. The Activity variants return lazy delegates, so the
 * activity's intent is read on first access rather than at declaration. The value is then cached,
 * and a later setIntent is not seen.
 */
package com.beltezo.utils

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.core.content.IntentCompat
import java.io.Serializable

fun Intent.stringArrayListExtra(name: String) = getStringArrayListExtra(name)

/**
 * IntentCompat takes the expected class, so the lookup is typed and yields null when the extra is
 * missing or of another type.
 */
inline fun <reified T : Parcelable> Activity.parcelable(name: String) = lazy {
    IntentCompat.getParcelableExtra(intent, name, T::class.java)
}

inline fun <reified T : Parcelable> Activity.parcelableArray(name: String) = lazy {
    IntentCompat.getParcelableArrayExtra(intent, name, T::class.java)
}

inline fun <reified T : Parcelable> Activity.parcelableArrayList(name: String) = lazy {
    IntentCompat.getParcelableArrayListExtra(intent, name, T::class.java)
}

inline fun <reified T : Serializable> Activity.serializable(name: String) = lazy {
    IntentCompat.getSerializableExtra(intent, name, T::class.java)
}
