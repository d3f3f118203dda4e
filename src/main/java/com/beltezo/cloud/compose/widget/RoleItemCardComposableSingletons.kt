/*
 * Keeps composable lambdas as object fields so the same instances are reused. They are an
 * animated-visibility tick icon, a small gray tag, and a role description card that shows that tag
 * as its label.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.pritaro.ui.controls.tag

/**
 * Lambda instances for RoleItemCard composables.
 */
object RoleItemCardComposableSingletons {
    val animatedIconLambda = @Composable { scope: AnimatedVisibilityScope ->
        val resId = unnamed.DrawableResources.AssistIcons.assistTick
        val painter = com.ixterio.compose.util.ImageLoader.loadImagePaint(resId)
        // The icon is drawn at a fixed 24 by 24 dp with no content description.
        androidx.compose.foundation.Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(24.dp, 24.dp)
        )
    }

    /**
     * This must stay declared above ledgerTransferLambda, because object fields initialize in
     * order and that lambda reads this one.
     */
    val freeTagLambda = @Composable { rowScope: RowScope ->
        tag(text = "免费", size = TagSize.Small, style = TagStyle.Gray2)
    }

    val ledgerTransferLambda = @Composable {
        RoleDescItemCard(
            title = "账本结转",
            desc = "除不能删除账本，拥有账本主任一致的最大权限",
            labelContent = freeTagLambda
        )
    }
}
