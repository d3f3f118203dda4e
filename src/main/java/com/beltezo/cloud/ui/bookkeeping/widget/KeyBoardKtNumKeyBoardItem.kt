/*
 * Renders one cell of the number keyboard grid, choosing the key widget and its handler from the
 * key id. Digit keys, the dot key and the delete key each get handlers built over the same
 * calculateStack list, which the handlers change in place before passing it to finalHandle. The
 * isNeedClearOldAmount and isPressDot flags are read when the handlers are built, so each handler
 * keeps the values from that composition.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

import android.text.TextUtils
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class KeyBoardKtNumKeyBoardItem(
    private val keyBoardId: CoreKeyBoardID,
    private val calculateStack: ArrayList<String>,
    private val isNeedClearOldAmount: Boolean,
    private val isPressDot: Boolean,
    private val finalHandle: (dataList: ArrayList<String>, keyId: String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        val keyId = keyBoardId.value
        // Any id that is not all digits, the dot or delete renders nothing.
        val isDigit = TextUtils.isDigitsOnly(keyId)
        if (isDigit) {
            NumberKeyBoardItem(
                keyId = keyId,
                onKeyBoardClick = KeyBoardKtNumKeyBoardDigitHandler(
                    calculateStack,
                    keyId,
                    isNeedClearOldAmount,
                    isPressDot,
                    finalHandle
                )
            )
        } else if (keyId == CoreKeyBoardID.DOT.value) {
            DotKeyBoardItem(
                keyId = keyId,
                onKeyBoardClick = KeyBoardKtNumKeyBoardDotHandler(
                    isNeedClearOldAmount,
                    calculateStack,
                    keyId,
                    finalHandle
                )
            )
        } else if (keyId == CoreKeyBoardID.DELETE.value) {
            // A tap trims one step through the delete handler, while a long press empties the
            // whole stack.
            DeleteKeyBoardItem(
                keyId = keyId,
                onKeyBoardClick = KeyBoardKtNumKeyBoardDeleteHandler(
                    calculateStack,
                    isPressDot,
                    finalHandle,
                    keyId
                ),
                onLongClick = KeyBoardKtNumKeyBoardClearHandler(
                    calculateStack,
                    finalHandle,
                    keyId
                )
            )
        }
    }

}
