/*
 * Holds two reusable composable lambdas as fields of one object, so callers can pass the same
 * content instances instead of building new ones each time.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.pritaro.ui.controls.caption1
import unnamed.SCThemeHolder

internal object ComposableSingletonsSharkScreenKt {

    /**
     * Row content: a 12dp settings icon, a 2dp gap, then the caption text. The icon tint and the
     * text color both come from the theme's primary content color, so the two match.
     */
    val rowLambda: @Composable RowScope.() -> Unit = @Composable {
        Icon(
            painter = painterResource(R.drawable.icon_trans_tab_setting),
            contentDescription = "",
            modifier = Modifier.size(12.dp),
            tint = SCThemeHolder.colors.content.primary
        )
        Spacer(modifier = Modifier.width(2.dp))
        caption1(
            text = "自定义", style = TextStyle(
                color = SCThemeHolder.colors.content.primary
            )
        )
    }

    /**
     * Grid cell content that draws nothing; the spacer only takes up the cell's space.
     */
    val gridItemLambda: @Composable LazyGridItemScope.() -> Unit = @Composable {
        Spacer(modifier = Modifier.fillMaxSize())
    }
}
