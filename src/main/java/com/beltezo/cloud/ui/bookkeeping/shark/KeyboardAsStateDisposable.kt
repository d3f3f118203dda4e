/*
 * Unregisters the given global layout listener from the view's tree observer when the owning
 * DisposableEffect leaves composition or restarts.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

class KeyboardAsStateDisposable(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {
    override fun dispose() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
