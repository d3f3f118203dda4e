/*
 * Draws two promotional entries, a full-width bottom strip and a small top-bar icon with a label,
 * from a title, target link, optional image and lists of impression and click URLs. Each renderer
 * hands impression URLs to AdMasterHelper through EventReportEffect keyed on eventKey; a tap
 * reports the click URLs and then opens the link with an ACTION_VIEW intent. The V2 wrappers take
 * a position code and read a state from loadVisV2, which fetches from AdRepositoryV2 and keeps the
 * first entry in saveable state. Only a Success state reaches a renderer.
 */
package com.beltezo.cloud.compose.widget

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.beltezo.biz.adrequester.AdRepositoryV2
import com.beltezo.biz.adrequester.request.RequestConfigV2
import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.beltezo.cloud.R
import com.ixterio.cometengine.core.runtime.EventReportEffect
import com.ixterio.compose.ext.noRippleClickable
import unnamed.AdMasterHelper
import unnamed.ColorDarkenUtils
import unnamed.ColorTheme
import unnamed.SCThemeHolder
import unnamed.UiState2
import unnamed.getSuccessData
import unnamed.isSuccess

@Composable
fun VisBottomOperating(
    eventKey: Any,
    title: String?,
    gotoUrl: String?,
    showUrl: List<String>?,
    clickUrl: List<String>?,
    paddingValues: PaddingValues = PaddingValues(0.dp), // 外部调用方可以调整布局
) {
    val context = LocalContext.current
    // This early return comes before EventReportEffect, so an entry with no title or link is
    // neither drawn nor reported as shown; an empty string counts as missing, the same as null.
    if (title.isNullOrEmpty() || gotoUrl.isNullOrEmpty()) {
        return //广告的title，或者跳转链接为空, 不显示广告
    }

    EventReportEffect(eventKey) {
        AdMasterHelper.getInstance().reportDownloadUrls(showUrl)
    }

    // The integer form of RoundedCornerShape is a percent of the smaller side, so with the 44dp
    // height each corner has a radius of about 7.9dp (44 × 0.18).
    val shape = RoundedCornerShape(18)
    Row(
        Modifier
            .padding(paddingValues)
            .fillMaxWidth()
            .height(44.dp)
            .background(
                Brush.horizontalGradient(
                    ColorDarkenUtils.withDarkenBasedSurfaceList(
                        listOf(
                            Color(0xFFFFE6DD),
                            Color(0xFFFCF4EA)
                        )
                    )
                ),
                shape = shape
            )
            .noRippleClickable {
                // Click URLs are reported before the activity starts, so the click report goes out
                // even if startActivity then fails for the parsed link.
                AdMasterHelper.getInstance().reportDownloadUrls(clickUrl)
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(gotoUrl)))
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The weight with fill = false lets the icon and title give up space to the trailing
        // arrow. A long title is then cut with an ellipsis on its single line, and the arrow stays
        // in the row.
        Row(
            modifier = Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(R.drawable.icon_counselor),
                null, Modifier
                    .padding(start = 8.dp, end = 2.dp)
                    .size(width = 42.dp, height = 44.dp)
            )
            Text(
                text = title,
                color = ColorTheme.getColorSlot49(),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Image(
            painterResource(R.drawable.icon_brown_right_row),
            null, Modifier
                .padding(end = 16.dp)
                .size(12.dp)
        )
    }

}


/**
 * 根据广告位编码加载配置，并展示数据
 * 包含了点击跳转、上报通知等操作
 * 底部样式
 */
@Composable
fun VisBottomOperatingV2(
    positionCode: String,
    requestConfigV2: RequestConfigV2 = RequestConfigV2(),
    paddingValues: PaddingValues = PaddingValues(0.dp)
) {
    // The state starts as Loading, and an Error state also draws nothing, so the strip only
    // appears after a load succeeds.
    val uiState by loadVisV2(positionCode, requestConfigV2)
    if (uiState.isSuccess()) {
        uiState.getSuccessData()?.run {
            // The loaded config object's hashCode becomes the key for the impression effect.
            VisBottomOperating(
                hashCode(),
                title, gotoUrl, showUrl, clickUrl, paddingValues
            )
        }
    }

}

@Composable
fun VisTopBarOperating(
    eventKey: Any,
    title: String?,
    picUrl: String?,
    gotoUrl: String?,
    showUrl: List<String>?,
    clickUrl: List<String>?
) {
    val context = LocalContext.current
    // This style also needs a picture URL, because without one there is nothing to show in the
    // round icon.
    if (title.isNullOrEmpty() || picUrl.isNullOrEmpty() || gotoUrl.isNullOrEmpty()) {
        return //广告的title、图片或者跳转链接为空, 不显示广告
    }

    EventReportEffect(eventKey) {
        AdMasterHelper.getInstance().reportDownloadUrls(showUrl)
    }

    Box(
        modifier = Modifier.noRippleClickable {
            AdMasterHelper.getInstance().reportDownloadUrls(clickUrl)
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(gotoUrl)))
        },
        contentAlignment = Alignment.Center
    ) {
        Image(
            rememberAsyncImagePainter(picUrl),
            null, Modifier
                .padding(top = 0.dp)
                .size(32.dp)
                .background(SCThemeHolder.colors.surface.primary, CircleShape)
        )
        // The Box lays its children over each other. The label pill starts 30dp from the top and
        // is 14dp tall, so it spans 30–44dp and covers the bottom 2dp of the 32dp icon.
        Column(
            modifier = Modifier
                .padding(top = 30.dp)
                .size(width = 44.dp, height = 14.dp)
                .background(SCThemeHolder.colors.accent.primary, CircleShape),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                color = SCThemeHolder.colors.surface.primary,
                fontSize = 9.sp
            )
        }
    }
}

/**
 * 根据广告位编码加载配置，并根据图片url等对象，展示数据
 * 包含了点击跳转、上报通知等操作
 * 顶部 样式
 */
@Composable
fun VisTopBarOperatingV2(
    positionCode: String,
    requestConfigV2: RequestConfigV2 = RequestConfigV2()
) {
    val uiState by loadVisV2(positionCode, requestConfigV2)
    if (uiState.isSuccess()) {
        uiState.getSuccessData()?.run {
            VisTopBarOperating(
                hashCode(),
                title, picUrl, gotoUrl, showUrl, clickUrl
            )
        }
    }

}

@SuppressLint("ProduceStateDoesNotAssignValue")
@Composable
fun loadVisV2(
    positionCode: String,
    requestConfigV2: RequestConfigV2 = RequestConfigV2()
): State<UiState2<ConfigBeanV2>> {
    // Both saved values are keyed by position code, so each code keeps its own cache and loaded
    // flag, and these survive where rememberSaveable restores state.
    var cache by
        rememberSaveable(key = positionCode + "_cache_v2") { mutableStateOf<ConfigBeanV2?>(null) }
    var isLoad by rememberSaveable(key = positionCode + "_isLoad_v2") { mutableStateOf(false) }

    // produceState is given no keys here, so its block runs again only when this call enters
    // composition anew, not when positionCode changes during the same composition.
    return produceState<UiState2<ConfigBeanV2>>(initialValue = UiState2.Loading) {
        try {
            // Once isLoad is true, the cached value is used with no new request. If the first
            // fetch returned an empty list, isLoad is true while cache stays null, so every later
            // composition gives Error without fetching again.
            val realAdConfigV2 = if (isLoad) {
                cache
            } else {
                val configBeanList = AdRepositoryV2.getAdConfigV2(positionCode, requestConfigV2)
                val firstOrNull = configBeanList.firstOrNull()
                // The flag is set only after getAdConfigV2 returns. If that call throws, isLoad
                // stays false and the next composition retries the request.
                isLoad = true

                firstOrNull
            }
            // A null result is turned into an Error, so callers only ever receive Success with a
            // non-null config.
            if (realAdConfigV2 == null) {
                value = UiState2.Error(IllegalArgumentException("vis config return null"))
            } else {
                // The cache is only ever written with a non-null value, which is why the isLoad
                // branch can return it directly.
                cache = realAdConfigV2
                value = UiState2.Success(realAdConfigV2)
            }
        } catch (e: Exception) {
            value = UiState2.Error(e)
        }
    }
}
