/*
 * Holds two reusable composable content lambdas for the keyboard: a small rounded dot box and the
 * delete-key icon.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixterio.compose.R
import unnamed.ColorDarkenUtils

object ComposableSingletonsKeyBoardKt {

    /**
     * Draws a 5dp box clipped with a 2.5dp corner radius, which is half its side, so it renders as
     * a circle; its fill is the given color passed through ColorDarkenUtils.withDarken.
     */
    val keyBackgroundLambda: @Composable (BoxScope.() -> Unit) = {
        Box(
            modifier = Modifier
                .size(5.dp)
                .clip(RoundedCornerShape(2.5.dp)) // 圆角
                .background(
                    ColorDarkenUtils.withDarken(
                        color = Color(0xFF161616)
                    )
                )
        )
    }

    /**
     * Shows the keyboard_delete drawable at 26dp, with "delete" as its accessibility description.
     */
    val deleteIconLambda: @Composable (BoxScope.() -> Unit) = {
        Image(
            painter = painterResource(R.drawable.keyboard_delete),
            modifier = Modifier.size(26.dp),
            contentDescription = "delete"
        )
    }

}
