/*
 * Draws a compact clickable pill with a remote icon, a short title and a close button. Taps on the
 * body call onCardClick, and taps on the close area call only onCloseClick. Two separate
 * interaction sources carry press state. The card's source drives the icon alpha and title colour,
 * and the close button's source drives only its own icon alpha. A preview shows the pill in light
 * and night modes.
 */
package com.ixterio.cometengine.ui.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.core.runtime.autoPressTextColor
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ImageBindLoader

@Composable
fun FloatCard(iconUrl: String, title: String, onCardClick: () -> Unit, onCloseClick: () -> Unit) {
    // Remembered so that press state survives recomposition. The same source goes to clickable and
    // to the alpha and colour helpers below, which is how a press on the card reaches its
    // children.
    val cardInteractionSource = remember { MutableInteractionSource() }

    // The two 25dp start radii add up to 50dp, which is more than the 34dp height, so Compose
    // scales each down to 17dp. This gives a half-round left end and a square right edge. Setting
    // indication to null removes the ripple.
    Card(
        modifier = Modifier
            .height(34.dp)
            .clickable(
                interactionSource = cardInteractionSource,
                indication = null,
                enabled = true,
                onClick = onCardClick
            ),
        shape = RoundedCornerShape(topStart = 25.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 25.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon is loaded from iconUrl through ImageBindLoader, with a local drawable
            // passed as the error fallback.
            Image(
                painter = ImageBindLoader.loadImagePaint(
                    iconUrl,
                    errorDrawableRes = R.drawable.icon_customer_service_avatar
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(20.dp)
                    .alpha(cardInteractionSource.autoPressAlpha())
            )
            // The colour is derived from the base value according to the card's press state, so
            // the title and the icon react together.
            Text(
                text = title,
                modifier = Modifier.padding(start = 5.dp),
                color = cardInteractionSource.autoPressTextColor(
                    color = Color(0xFF333333),
                ),
                fontSize = 12.sp
            )

            // A separate source keeps a press on the close button from changing the card's icon
            // and title.
            val closeInteractionSource = remember { MutableInteractionSource() }
            // fillMaxHeight and the horizontal padding widen the touch target beyond the 13dp
            // icon. As the inner clickable, this box consumes the tap, so onCardClick does not
            // fire for it.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = 6.dp)
                    .clickable(
                        interactionSource = closeInteractionSource,
                        indication = null,
                        enabled = true,
                        onClick = { onCloseClick.invoke() }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_float_entry_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(13.dp)
                        .alpha(closeInteractionSource.autoPressAlpha())
                )
            }

        }
    }

}

/**
 * Renders the pill in default and night UI modes inside the preview theme, with no-op callbacks.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun FloatCardPreview() {
    CulPreviewTheme {
        FloatCard(
            iconUrl = "https://dummyimage.com/40x40/949494/bdbdbd.png&text=c",
            title = "意见反馈",
            onCardClick = {},
            onCloseClick = {}
        )
    }
}
