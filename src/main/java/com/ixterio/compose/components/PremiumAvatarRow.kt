/*
 * Draws avatars overlapping in an OverlayRow. When size exceeds max, it shows max - 1 icons and a
 * circle with size as its text. Otherwise it shows every icon, or defaultIcon alone when icons is
 * empty.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class PremiumAvatarRow(
    private val offset: Dp,
    private val size: Int,
    private val max: Int,
    private val icons: List<String>,
    private val defaultIcon: Int
) {
    @Composable
    operator fun invoke() {
        OverlayRow(offset = offset) {
            if (size > max) {
                // Reads icons by index, so icons needs at least max - 1 entries; with size 10 and
                // max 4, it draws icons 0 to 2 and then a circle reading 10.
                repeat(max - 1) {
                    ImgWithCircleBorder(
                        imgData = icons[it]
                    )
                }
                CircleWithText(
                    text = "${size}",
                )
            } else {
                if (icons.isEmpty()) {
                    ImgWithCircleBorder(
                        imgData = defaultIcon
                    )
                } else {
                    icons.forEach {
                        ImgWithCircleBorder(
                            imgData = it
                        )
                    }
                }
            }
        }
    }
}
