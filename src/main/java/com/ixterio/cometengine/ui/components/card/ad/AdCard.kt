/*
 * Renders a full-width ad card from a JSON payload and reports impressions, clicks and closes to
 * the engine's ad view loader. An impression is reported when the payload's serialized text
 * differs from the last text saved for this composable. Another impression is reported each time
 * the hosting activity resumes, through application-wide lifecycle callbacks that stay registered
 * only while the card is in composition. The card stacks an optional main image, optional left and
 * right images, and a top-right row holding the close target and an optional mark label. Two
 * previews feed sample payloads to the card.
 */
package com.ixterio.cometengine.ui.components.card.ad

import android.app.Activity
import android.app.Application
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.ui.components.CoreText
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ImageBindLoader
import org.json.JSONObject
import unnamed.CardEngineLogger
import unnamed.AppWidgetDimens
import unnamed.ThemeColors2

/**
 * 广告卡片组件
 */
@Composable
fun AdCard(positionId: String, adDataJson: JSONObject = JSONObject(), onCloseAd: () -> Unit = {}) {
    // optString never returns null, so each isNotEmpty check below decides whether that image or
    // label is drawn at all.
    val picUrl = adDataJson.optString("picUrl")
    val picUrl2 = adDataJson.optString("picUrl2")
    val picUrl3 = adDataJson.optString("picUrl3")
    val markType = adDataJson.optString("markType")
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberSaveable keeps the last reported payload text across recomposition and activity
    // recreation, so a rotation does not report the same payload again; it starts empty, so the
    // first composition reports.
    var lastDataText by rememberSaveable { mutableStateOf("") }

    // Because serialized text is compared, a new JSONObject with identical content is not a new
    // impression, while any changed field is; the saved text is updated before reporting so the
    // next recomposition sees it as already reported.
    if (lastDataText != adDataJson.toString()) {
        lastDataText = adDataJson.toString()
        CardEngineLogger.debug("AdCard", "Record new Data: ${lastDataText}")
        // This report runs directly in the composition body, on the pass that first sees the new
        // payload, not inside an effect.
        CulEngine.getAdViewLoader().onAdShown(positionId, adDataJson)
    }

    // Report the ad again whenever the hosting activity resumes
    if (context.applicationContext is Application) {
        // Keyed on the lifecycle owner, so a new owner unregisters the old callbacks and registers
        // fresh ones.
        DisposableEffect(lifecycleOwner) {
            val app = context.applicationContext as Application
            // Application callbacks fire for every activity in the process; only the resume hook
            // does any work.
            val callbacks = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, bundle: Bundle?) { }
                override fun onActivityStarted(activity: Activity) { }
                override fun onActivityResumed(activity: Activity) {
                    // Reference equality with the composition's context filters out resumes of
                    // other activities; the report fires only when that context is the resumed
                    // Activity object itself.
                    if (activity == context) {
                        CulEngine.getAdViewLoader().onAdShown(positionId, adDataJson)
                    }
                }
                override fun onActivityPaused(activity: Activity) { }
                override fun onActivityStopped(activity: Activity) { }
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }
                override fun onActivityDestroyed(activity: Activity) { }

            }
            // Registration happens inside the effect, so it is paired one-to-one with the
            // onDispose below.
            app.registerActivityLifecycleCallbacks(callbacks)

            // Unregistering when the card leaves composition or the key changes stops the
            // Application from holding the callbacks and the context they capture.
            onDispose {
                app.unregisterActivityLifecycleCallbacks(callbacks)
            }
        }
    }

    // 广告卡片
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppWidgetDimens.cardHeight)
            .background(Color.White)
            .clickable {
                // A tap anywhere on the card reports a click, except inside the close target,
                // whose own clickable takes the tap.
                CulEngine.getAdViewLoader().onAdClick(context, positionId, adDataJson)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // 主要图片
        if (picUrl.isNotEmpty()) {
            // FillWidth scales the picture to the card width; the height is bounded by the card
            // height, and Image clips to its bounds, so a taller picture is cut off rather than
            // stretched.
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                contentScale = ContentScale.FillWidth,
                painter = ImageBindLoader.loadImagePaint(picUrl),
                contentDescription = "Ad Image"
            )
        }

        // 左右裁剪图片
        if (picUrl2.isNotEmpty()) {
            // The side image keeps its aspect ratio with Fit and sits 18dp in from the left edge,
            // matching the 18dp end inset used on the right side.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                Image(
                    modifier = Modifier.padding(start = 18.dp),
                    contentScale = ContentScale.Fit,
                    painter = ImageBindLoader.loadImagePaint(picUrl2),
                    contentDescription = "Left Ad Image"
                )
            }
        }

        // 左右裁剪图片
        if (picUrl3.isNotEmpty()) {
            // Mirror of the left image, pinned to the right edge with the same 18dp inset.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                Image(
                    modifier = Modifier.padding(end = 18.dp),
                    contentScale = ContentScale.Fit,
                    painter = ImageBindLoader.loadImagePaint(picUrl3),
                    contentDescription = "Right Ad Image"
                )
            }
        }

        // 顶部水平排列
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // 关闭按钮
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                // The 39x18dp hit box is larger than the 12dp icon, which sits at its right end
                // with a 4dp inset; the host's onCloseAd is handed to the loader rather than
                // called here, so the loader controls whether it runs.
                Box(
                    modifier = Modifier
                        .size(39.dp, 18.dp)
                        .clickable {
                            CulEngine.getAdViewLoader().onAdClose(context, positionId, adDataJson, true, onCloseAd)
                        },
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "Close",
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(12.dp),
                        tint = ThemeColors2.getColorSlot19()
                    )
                }

                // Mark文本
                if (markType.isNotEmpty()) {
                    // The label shares the centered Box with the close target, so the two are
                    // layered; the 18dp end padding pushes the label to the left of the close icon
                    // instead of under it.
                    Box(
                        modifier = Modifier.padding(end = 18.dp),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        CoreText(
                            text = markType,
                            color = ThemeColors2.getColorSlot19(),
                            style = TextStyle(fontSize = 10.sp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Each preview is rendered twice, once in the default mode and once in night UI mode.
 */
@Composable
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
fun AdCardPreview() = CulPreviewTheme {
    // Of the keys AdCard reads, this payload sets only picUrl and markType, so only the main image
    // and the label appear; every other field is ignored by the card.
    AdCard("ADJsonDAO-0344032", JSONObject(
    """{
        "advId": "22170856",
        "advName": "1kx抖音开屏竖图",
        "appName": "推广应用名",
        "advLogoUrl": "",
        "orderCode": null,
        "version": 2,
        "markType": "广告",
        "picUrl": "http://creativek.baidu.com/kuai/template/b18367a65f296a8f4cd35f8cdd80ed97.jpg",
        "picUrl2": "",
        "picUrl3": "",
        "videoUrl": "",
        "sourceUrl": "www.advertiser.example/spread.aspx?id=472049",
        "jumpUrl": "",
        "ulink": null,
        "ext": {},
        "clickTone": "http://m10.music.126.net/20250517151442/f8b77eb65e4602414cc8dc1716707a30/ymusic/remote/download/qzfrpc4pEQL%2B150QG5mEKw==60631092872689.mp3",
        "remoteMarkUrl": null,
        "showCoolDown": 5,
        "actionList": [],
        "jumpType": 1
    }"""
    ))
}

@Composable
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
fun AdCardPreview2() = CulPreviewTheme {
    // This payload differs mostly in fields AdCard never reads, so it shows the same layout with a
    // different main image.
    AdCard("ADJsonDAO-0344032", JSONObject(
        """{
        "advId": "81777590",
        "advName": "\u0031\u006b\u0078\u006f\u0070\u0070\u006f\u5145\u7535\u65b9\u5f62\uff08\u56db\u5143\u4e00\u8be5\u5e7f\u544a\uff09",
        "appName": "",
        "advLogoUrl": "http://creativek.baidu.com/kuai/style/c8a1039dd5084678432f599b5a9a722d.png",
        "orderCode": "bee08e0f8bbca5y876NSx=ui8lp[Jk30",
        "version": 1,
        "markType": "广告",
        "picUrl": "http://creativek.baidu.com/kuai/material/20250403/ce54567516a3a042db06a65ee120b8cc.jpg",
        "picUrl2": "",
        "picUrl3": "",
        "videoUrl": "",
        "sourceUrl": "www.advertiser.example/spread.aspx?id=472050",
        "jumpUrl": "",
        "ulink": null,
        "ext": null,
        "clickTone": "",
        "remoteMarkUrl": null,
        "showCoolDown": 5,
        "actionList": null,
        "jumpType": 2
    }"""
    ))
}
