package com.ixterio.compose.components

import androidx.compose.runtime.Composable

private class PremiumAvatarRow(
    private val offset: Float,
    private val size: Int,
    private val max: Int,
    private val icons: List<String>,
    private val defaultIcon: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        OverlayRow(offset = offset) {
            // Over max, draw max - 1 icons (icons must hold that many) and use the last slot for
            // the total: size 7, max 4 shows three icons, then "7".
            if (size > max) {
                repeat(max - 1) {
                    ImgWithCircleBorder(
                        data = icons[it]
                    )
                }
                CircleWithText(
                    data = "${size}",
                )
            } else {
                // An empty list still shows defaultIcon.
                if (icons.isEmpty()) {
                    ImgWithCircleBorder(
                        data = defaultIcon
                    )
                } else {
                    icons.forEach {
                        ImgWithCircleBorder(
                            data = it
                        )
                    }
                }
            }
        }
    }
}
