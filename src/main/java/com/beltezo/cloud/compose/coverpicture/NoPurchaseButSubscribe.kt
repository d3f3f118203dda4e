/*
 * Lays out a fixed-height row of two buttons for a cover picture item and routes both clicks to
 * the caller's onClick through wrapper actions. The isReplace and isReplaceBtn1 flags choose which
 * button shows the in-progress label, and both wrappers get the same remembered Boolean state.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.api.YunCoverPictureApi
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.ixterio.compose.components.BadgeBubbles
import kotlin.jvm.internal.Ref
import com.ixterio.library.advance.button.SingleButton

// Action row for a cover picture item: a single-purchase button and a use-now button.
@Composable
fun NoPurchaseButSubscribe(
    item: YunCoverPictureApi.CoverPictureItem,
    isReplace: Boolean,
    isReplaceBtn1: Boolean,
    onClick: (action: String, item: YunCoverPictureApi.CoverPictureItem) -> Unit
) {
    item.buttonText(isReplace, item.source)
    // Both buttons' click actions share this remembered state, and it survives recomposition.
    val isActionBtn1 = remember { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom
    ) {
        // The weights split the width left after the 8dp spacer in the ratio 1 : 2.35, so a 327dp
        // remainder gives this slot about 97.6dp and the second about 229.4dp.
        BadgeBubbles(
            modifier = Modifier
                .weight(1f)
                .height(52.dp),
            title = "",
            isShowBadge = false,
            horizontalOffset = 0.dp,
            verticalOffset = (-18).dp
        ) {
            // The 44dp button is centered in the 52dp cell, which leaves 4dp above and below it.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // This button stays enabled even during a replacement. Its state is wrapped in a
                // fresh ObjectRef on each recomposition, but the wrapped element is always the
                // same remembered state.
                SuiSecondaryTextButton(
                    if (isReplace && isReplaceBtn1) "更换中..." else "单张购买",
                    Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    enabled = true,
                    onClick = NoPurchaseButSubscribeAction(
                        onClick, item, Ref.ObjectRef<MutableState<Boolean>>().also { it.element = isActionBtn1 }
                    )
                )
            }
        }
        Spacer(Modifier.width(8.dp).fillMaxHeight())
        BadgeBubbles(
            modifier = Modifier
                .weight(2.35f)
                .height(52.dp),
            title = "",
            isShowBadge = false,
            horizontalOffset = 0.dp,
            verticalOffset = (-18).dp
        ) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                // While isReplace is true, exactly one button shows the in-progress text, chosen
                // by isReplaceBtn1. This button is enabled only when isReplace is false and
                // useStatus equals false. It gets the shared state directly, not through an
                // ObjectRef.
                SingleButton(
                    if (isReplace && !isReplaceBtn1) "更换中..." else "立即使用",
                    enabled = !isReplace && item.useStatus == false,
                    0.dp,
                    onClick = NoPurchaseButSubscribeUseClick(onClick, item, isActionBtn1)
                )
            }
        }
    }
}
