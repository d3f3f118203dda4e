/*
 * Holds two composable lambdas as fields of one object, with no shared state. titleLambda draws a
 * centred caption row in a lazy list item. avatarLambda draws a tick image inside an
 * animated-visibility scope.
 */
package com.beltezo.cloud.compose.member

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.caption1
import com.ixterio.compose.util.ImageLoader
import unnamed.DrawableResources
import unnamed.SCThemeHolder

object ComposableSingletonsCloudMergeMemberScreenKt {

    /**
     * Its LazyItemScope receiver lets it be passed straight to a lazy list item.
     * MergeMemberLazyColumnContent builds the same row inline, so a change here does not reach
     * that screen.
     */
    val titleLambda: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp),
            contentAlignment = Alignment.Center
        ) {
            // The background is transparent, so the row shows through behind the
            // secondary-coloured caption text.
            caption1(
                text = "将好友与账本内非好友角色合并，合并后，流水将记入好友名下",
                textStyle = TextStyle(
                    color = SCThemeHolder.colors.text.secondary
                ),
                modifier = Modifier.background(Color.Transparent)
            )
        }
    }


    /**
     * The padding comes after size, so it is taken from inside the 40dp width. That leaves a 24 by
     * 24 dp area for the icon.
     */
    val avatarLambda: @Composable AnimatedVisibilityScope.() ->Unit ={
        Image(
            painter = ImageLoader.loadImagePaint(DrawableResources.AssistIcons.assistTick),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp, 24.dp)
                .padding(end = 16.dp), // 添加间距
        )
    }

}
