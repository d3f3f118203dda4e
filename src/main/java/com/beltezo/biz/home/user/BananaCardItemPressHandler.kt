/*
 * Runs tap detection for one card item. The shared state is true while a pointer is down, and a
 * completed tap sends the item's title to the callback.
 */
package com.beltezo.biz.home.user

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class BananaCardItemPressHandler(
    private val state: MutableState<Boolean>,
    private val onTap: (String) -> Unit,
    private val item: BananaCardItem,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The action is built each time the gesture block starts, using this handler's item and
        // callback.
        val action = BananaCardItemPressAction(onTap = onTap, item = item)
        detectTapGestures(
            // Marks the item as pressed until the pointer is released.
            onPress = {
                state.value = true
                tryAwaitRelease()
                state.value = false
            },
            onTap = action::onPress,
        )
    }
}
