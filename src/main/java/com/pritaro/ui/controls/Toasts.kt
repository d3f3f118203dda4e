/*
 * Composables that show a loading indicator in three forms: an inline animation with a message, a
 * fixed-size translucent card holding the animation and a centred message, and a popup that shows
 * that card shifted downward. The popup is focusable and closes on back press but not on taps
 * outside, reporting closure through onDismissRequest. The preview renders the popup with a no-op
 * dismiss callback.
 */
package com.pritaro.ui.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.pritaro.ui.foundation.anim.LoadingAnimResource
import com.pritaro.ui.foundation.anim.SuiLoadingAnim

import unnamed.ColorPalette
import unnamed.SCThemeHolder

/**
 * Places a yellow loading animation with the message 16 dp below it, tinted with the theme's
 * loading text colour; with no size modifier it only takes as much space as its content.
 */
@Composable
fun ContentLoadingAnim(msg: String = "加载中...") {
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SuiLoadingAnim(LoadingAnimResource.YELLOW)
        Spacer(modifier = Modifier.height(16.dp))
        body(
            msg, style = TextStyle(
                color = SCThemeHolder.colors.textColors.loadingTextColor,
            )
        )
    }
}

@Composable
fun FloatingLoadingAnim(
    msg: String = "加载中...",
    resource: LoadingAnimResource = LoadingAnimResource.WHITE
) {
    // Fixed 114 by 110 dp card whose background is palette colour 2 at 80 percent opacity with 12
    // dp rounded corners.
    Column(
        modifier = Modifier
            .size(114.dp, 110.dp)
            .background(
                ColorPalette.paletteColor2.copy(alpha = 0.8f),
                RoundedCornerShape(12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Because the arrangement is Top, the 31 dp top gap and the 9 dp gap below the animation
        // set the vertical layout by hand.
        Spacer(modifier = Modifier.height(31.dp))
        SuiLoadingAnim(
            resource
        )
        Spacer(modifier = Modifier.height(9.dp))
        // Full width with 8 dp side padding keeps the centred text inside the card.
        body(
            msg, modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp), style = TextStyle(
                color = ColorPalette.paletteColor1,
                textAlign = TextAlign.Center,
            )
        )
    }
}

@Composable
fun SuiCloudLoadingPopup(onDismissRequest: () -> Unit = {}) {
    // IntOffset is in pixels, so the 88 downward shift looks different at each screen density.
    Popup(
        offset = IntOffset(x = 0, y = 88),
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            excludeFromSystemGesture = false
        )
    ) {
        FloatingLoadingAnim()
    }
}

@Composable
@Preview
fun ToastPreview() {
    SuiCloudLoadingPopup()
}
