/*
 * Supplies stored composable lambdas for transaction item cards: a small vertical separator and
 * six previews. Each preview calls TransItemCard with a different sample detail, taken from
 * CulTransDetail.createPreviewDetail or from a SampleTransDetails factory, while the keyword, the
 * position and the handlers stay the same. The lambdas are vals on a singleton object, so each one
 * is built once, when the object is first used, and then reused.
 */
package com.ixterio.cometengine.ui.components.card.trans

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.model.CulTransDetail
import unnamed.SampleTransDetails
import unnamed.colorSlot42

object ComposableSingletonsTransItemCardKt {
    // Short vertical divider line, dimmed in dark theme
    val transSeparator: @Composable (String) -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 6.5.dp),
            contentAlignment = Alignment.Center
        ) {
            // The 8dp by 1dp mark is centred in an outer box that fills the parent's height, and
            // 6.5dp of padding on each side makes the whole separator 14dp wide (6.5 + 1 + 6.5).
            Box(
                modifier = Modifier
                    .height(8.dp)
                    .width(1.dp)
                    .background(colorSlot42)
                    .alpha(if (isSystemInDarkTheme()) 0.2f else 1.0f)
            )
        }
    }

    /**
     * This preview and the five after it share an empty keyword, position 0, a click handler that
     * does nothing and a two-argument long-press handler that ignores both arguments, so only the
     * detail passed in differs between them.
     */
    val transDetailPreview: @Composable () -> Unit = {
        TransItemCard(
            detail = CulTransDetail.createPreviewDetail(),
            keyword = "",
            position = 0,
            onClick = { },
            onLongPress = { _, _ -> }
        )
    }

    val transTypePreview: @Composable () -> Unit = {
        TransItemCard(
            detail = SampleTransDetails.createMinimalDetail(),
            keyword = "",
            position = 0,
            onClick = { },
            onLongPress = { _, _ -> }
        )
    }

    val transAmountPreview: @Composable () -> Unit = {
        TransItemCard(
            detail = SampleTransDetails.createPayoutDetail(),
            keyword = "",
            position = 0,
            onClick = { },
            onLongPress = { _, _ -> }
        )
    }

    val transNotePreview: @Composable () -> Unit = {
        TransItemCard(
            detail = SampleTransDetails.createIncomeDetail(),
            keyword = "",
            position = 0,
            onClick = { },
            onLongPress = { _, _ -> }
        )
    }

    val transDatePreview: @Composable () -> Unit = {
        TransItemCard(
            detail = SampleTransDetails.createLongTextDetail(),
            keyword = "",
            position = 0,
            onClick = { },
            onLongPress = { _, _ -> }
        )
    }

    val transStatusPreview: @Composable () -> Unit = {
        TransItemCard(
            detail = SampleTransDetails.createSampleDetail(),
            keyword = "",
            position = 0,
            onClick = { },
            onLongPress = { _, _ -> }
        )
    }
}
