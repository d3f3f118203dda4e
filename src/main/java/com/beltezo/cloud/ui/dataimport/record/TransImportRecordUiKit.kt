/*
 * Compose pieces for the import record screens: rows added to the paged list (a spinning loading
 * row, a tap-to-retry error row, a date separator and a 24dp footer) and whole-screen loading,
 * empty and no-network states. Every whole-screen state goes through ScreenTips, which moves its
 * content a tenth of the height down and centres it horizontally.
 */
package com.beltezo.cloud.ui.dataimport.record

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.widget.R
import com.pritaro.ui.controls.GhostButton
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.ixterio.compose.ext.noRippleClickable
import unnamed.EmptyImageRes
import unnamed.LoadingDrawableProvider
import unnamed.SCThemeHolder

/**
 * 渲染Item加载的Loading
 * */
@Composable
fun CloudImportRecordItemLoading() {
    // Background comes before padding, so the 24dp vertical padding is painted in the container
    // colour as well; the error row and the separator use the same order.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.getColors().background().container)
            .padding(horizontal = 0.dp, vertical = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The transition is remembered inside the row, so the spin starts again from 0 whenever
        // this list item leaves composition and returns.
        val infiniteTransition = rememberInfiniteTransition()

        // The angle goes linearly from 0 to 359 degrees over 1000 ms and restarts each cycle,
        // about 0.36 degrees per ms, so at 500 ms the icon is near 179.5 degrees.
        val rotation: State<Float> = infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 359f,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "Loading"
        )
        // Rotation is applied after the 16dp size, so the icon turns about its own centre; reading
        // rotation.value here updates the angle every frame.
        Image(
            painter = painterResource(
                id = LoadingDrawableProvider.getLoadingDrawableRes()
            ),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .rotate(rotation.value)
        )
        Spacer(modifier = Modifier.width(36.dp))
        caption1(text = "正在加载...", style = TextStyle(color = SCThemeHolder.getColors().text().body()))
    }
}

// composable lambdas used by the screens and the paging list
private val Loading: @Composable ColumnScope.() -> Unit = { CloudImportRecordItemLoading() }

/**
 * The paged list uses this footer when no append load is running or failing, leaving 24dp of space
 * after the last row.
 */
internal val ListFooter: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * Content for the empty screen, placed in the centred column that ScreenTips supplies: a 224dp
 * image, a title, a 4dp gap and a caption.
 */
private val EmptyTipLambda: @Composable ColumnScope.() -> Unit =  {
    val painter = painterResource(unnamed.EmptyImageRes.noDataImage)
    Image(painter = painter, contentDescription = null, modifier = Modifier.size(224.dp))

    title2(text = "暂无数据", style = TextStyle(fontWeight = FontWeight.Medium))

    Spacer(modifier = Modifier.height(4.dp))

    caption1(text = "当前还没有相关数据", style = TextStyle(color = SCThemeHolder.getColors().text().body()))
}

@Composable
fun CloudImportRecordItemLoadingError(reload: () -> Unit) {
    // Padding comes before noRippleClickable, so only the inner strip reacts to taps and the 24dp
    // bands above and below it do not; a tap calls reload.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.getColors().background().container)
            .padding(horizontal = 0.dp, vertical = 24.dp)
            .noRippleClickable(
                enabled = true,
                onClick = { reload.invoke() }
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        caption1(text = "加载失败，点击重试", style = TextStyle(color = SCThemeHolder.getColors().text().body()))
    }
}

@Composable
fun CloudImportRecordScreenEmpty() {
    ScreenTips(EmptyTipLambda)
}

/**
 * The content is an inline lambda because it captures refresh, which the button calls directly.
 */
@Composable
fun CloudImportRecordScreenError(refresh: () -> Unit) {
    ScreenTips {
        val painter = painterResource(unnamed.EmptyImageRes.noNetworkImage)
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(width = 336.dp, height = 142.dp)
        )

        title2(text = "无网络", style = TextStyle(fontWeight = FontWeight.Medium))

        Spacer(modifier = Modifier.height(4.dp))

        caption1(
            text = "网络请求失败，请检查您的网络",
            style = TextStyle(color = SCThemeHolder.getColors().text().body())
        )

        Spacer(modifier = Modifier.height(30.dp))

        // RefreshButtonLambda runs in the button's RowScope, so the icon and label sit side by
        // side with an 8dp gap.
        GhostButton(modifier = Modifier, onClick = refresh, content = RefreshButtonLambda)
    }
}

@Composable
fun CloudImportRecordScreenLoading() {
    // The Loading lambda wraps the in-list loading row into ColumnScope, so the full-screen
    // spinner matches the one shown at the end of the list.
    ScreenTips(Loading)
}

/**
 * Shows the day, then the character for day, then .month.year in one row; for day 5, month 3, year
 * 2024 the text reads 5日.3.2024.
 */
@Composable
fun CloudImportRecordSeparator(item: ImportRecord.Separator) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.getColors().background().container)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // The day is 14sp and the rest is 12sp; Alignment.Bottom puts the texts of different sizes
        // on a common bottom edge.
        Text(
            text = item.day.toString(),
            color = SCThemeHolder.getColors().text().body(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.sui_number_regular))
        )
        Text(
            text = "日",
            color = SCThemeHolder.getColors().text().body(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = ".${item.month}.${item.year}",
            color = SCThemeHolder.getColors().text().body(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.sui_number_regular))
        )
    }
}

 @Composable
 private fun ScreenTips(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Weights 1 and 9 split the height: on an 800dp screen the spacer takes 80dp and the
        // content column takes the remaining 720dp.
        Spacer(modifier = Modifier.weight(1f))
        // fillMaxSize sets the width, and the weight sets the height; the content's children stack
        // from the top and are centred horizontally.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(9f),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content
        )
    }
}

private val RefreshButtonLambda: @Composable RowScope.() -> Unit = {
    val painter = painterResource(com.pritaro.ui.R.drawable.assist_refresh)
    Icon(painter = painter, contentDescription = null)
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "重新加载")
}
