/*
 * Receives activity results for requests stored in ActivityResultHelper.resultCallbacks: the
 * retained fragment finds the callback under the request code and reports either the returned
 * intent or a cancellation.
 */
package com.beltezo.ext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import unnamed.ActivityResultHelper

internal class EmptyFragment: Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The entry is removed before the result code is checked, so any other result code drops
        // the callback without calling it.
        val callback = ActivityResultHelper.resultCallbacks.remove(requestCode)
        when(resultCode) {
            Activity.RESULT_OK -> {
                // A null data intent is replaced with an empty Intent, so the callback never
                // receives null.
                callback?.onIntentResult(data ?: Intent())
            }
            Activity.RESULT_CANCELED -> {
                callback?.onCanceled()
            }
        }
    }
}
