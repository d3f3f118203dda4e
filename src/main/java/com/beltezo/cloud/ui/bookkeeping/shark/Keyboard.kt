/*
 * Detects the soft keyboard by listening for global layout passes on the current view and
 * comparing the window's visible frame with the root view height. keyboardAsState exposes the
 * result as Compose State, which starts as Closed.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

enum class Keyboard {
    Opened, Closed
}

@Composable
fun keyboardAsState(): State<Keyboard> {
    val keyboardState = remember { mutableStateOf<Keyboard>(Keyboard.Closed) }
    val view = LocalView.current
    // Keyed on the view, so a new view gets a fresh listener, and onDispose unregisters the old
    // one.
    DisposableEffect(view) {
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height

            // 可见区域以下的高度超过根视图高度的 15% 时视为键盘弹出
            val keypadHeight = screenHeight - rect.bottom

            // Example: with a root height of 2000, a visible bottom of 1400 gives 600, which is
            // above 300, so the state is Opened. A visible bottom of 1900 gives 100, so it is
            // Closed.
            keyboardState.value = if (keypadHeight > screenHeight * 0.15) {
                Keyboard.Opened
            } else {
                Keyboard.Closed
            }
        }

        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
        }
    }
    return keyboardState
}
