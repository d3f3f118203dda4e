package com.ixterio.compose.components.core

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView

/**
 * Stand-in, from its caller (a search bar): when the soft keyboard closes, the focused field gives
 * up its focus. The keyboard counts as open while more than 15% of the root view lies below the
 * visible frame (as keyboardAsState in the bookkeeping screens).
 */
@Composable
fun KeyboardEffect() {
    val view = LocalView.current
    val focusManager = LocalFocusManager.current
    DisposableEffect(view) {
        var opened = false
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height
            val nowOpened = screenHeight - rect.bottom > screenHeight * 0.15
            if (opened && !nowOpened) {
                focusManager.clearFocus()
            }
            opened = nowOpened
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}
