/*
 * Renders an ad described by a ConfigBean as a clickable Compose card: a main background picture,
 * optional left and right pictures drawn over it, and an optional close button with a mark label
 * in the top-right corner. Exposure is reported to the AdConfigCallback in two ways: when the ad
 * data's string form differs from the saved one, and each time the host activity resumes, through
 * an application-wide lifecycle listener tied to the composition. Clicks reach both the caller's
 * onClick and the callback. Once any picture is placed, the card also schedules a "view" event
 * with AdEventReporter.
 */
package com.beltezo.cloud.ui.widget

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.biz.adrequester.response.ConfigBean
import com.ixterio.cometengine.ui.components.CoreText
import com.ixterio.compose.util.ImageLoader
import unnamed.AdConfigCallback
import unnamed.AdEventReporter
import unnamed.DefaultAdConfigCallback
import unnamed.LogHelper
import unnamed.SCThemeHolder

/**
 * 通用广告卡片 Composable
 * 展示广告图片，点击时回调 onClick 并通知 adViewLoader
 */
@Composable
fun AdCard(
    adData: ConfigBean,
    adViewLoader: AdConfigCallback = DefaultAdConfigCallback(),
    onClick: () -> Unit ,
    isShowClose: Boolean = false,
    modifier: Modifier,
) {
    // These values are read on each composition; a null or empty URL hides its picture, and a null
    // or empty markType hides the label.
    val picUrl = adData.picUrl
    val picUrl2 = adData.picUrl2
    val picUrl3 = adData.picUrl3
    val markType = adData.markType

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    //自动上报广告曝光
    var lastDataText by rememberSaveable { mutableStateOf("") }
    // The check compares adData.toString(), so a new ConfigBean with the same string form does not
    // call onAdShown again. Because the text is held by rememberSaveable, it survives recreation
    // such as rotation as well as plain recomposition.
    if(lastDataText != adData.toString()){
        //只为了防止每次页面重绘时重复上报，所以这里用了rememberSaveable
        lastDataText = adData.toString()
        LogHelper.logDebug("AdCard", "Record new Data: $lastDataText")
        adViewLoader.onAdShown(adData)
    }
    // The resume listener is installed only when the application context is an Application;
    // otherwise only the string-change report above fires.
    if (context.applicationContext is Application){
        // The effect is keyed on lifecycleOwner, so a new owner unregisters the old listener and
        // registers a new one. The listener captures the adData and adViewLoader of the
        // composition that started the effect, not later ones.
        DisposableEffect(lifecycleOwner) {
            val application = context.applicationContext as Application
            val observer = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) { // 仅匹配广告宿主Activity
                    // Only resumes of the exact object held as this composition's context count;
                    // every other activity in the app is ignored.
                    if (activity == context) {
                        adViewLoader.onAdShown(adData)
                    }
                }
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            }
            application.registerActivityLifecycleCallbacks(observer)
            // 离开组合时移除监听
            onDispose {
                application.unregisterActivityLifecycleCallbacks(observer)
            }
        }
    }


    // This is true only when both side pictures are present, and it makes the main picture
    // FillWidth instead of Crop. For example, picUrl2 set with picUrl3 empty keeps Crop.
    val isDualElementAd = !picUrl2.isNullOrEmpty() && !picUrl3.isNullOrEmpty()
        // 记录是否渲染了广告图片，用于决定是否上报曝光
    val isRenderPic = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.then(modifier)
            .clickable {
                onClick()
                adViewLoader.onAdClicked(adData,context)
            } ,
        contentAlignment = Alignment.TopStart
    ) {
        // 展示主图
        if (!picUrl.isNullOrEmpty()) {
            // This picture fills the card with 12dp rounded corners. The side pictures that follow
            // are later Box children, so they draw on top of it.
            Image(
                painter = ImageLoader.loadImagePaint(picUrl),
                contentDescription = "Ad Image",
                modifier = Modifier.fillMaxWidth()
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = if (isDualElementAd) {
                    ContentScale.FillWidth
                } else {
                    ContentScale.Crop
                }
            )
            isRenderPic.value =true

        }

        // 显示左侧图片（picUrl2 非空时）
        if(!picUrl2.isNullOrEmpty()){
            // The full-width box with CenterStart places the left picture at the vertical middle
            // of the card's left edge, inset 18dp.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                Image(
                    painter = ImageLoader.loadImagePaint(picUrl2),
                    contentDescription = "Left Ad Image",
                    modifier = Modifier .padding(start = 18.dp),
                    contentScale = ContentScale.Fit
                )
            }
            isRenderPic.value =true
        }

        // 显示右侧图片（picUrl3 非空时）
        if(!picUrl3.isNullOrEmpty()) {
            // This mirrors the left picture: CenterEnd with an 18dp end inset puts it at the
            // vertical middle of the right edge.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd

            ) {
                Image(
                    painter = ImageLoader.loadImagePaint(picUrl3),
                    contentDescription = "Right Ad Image",
                    modifier = Modifier .padding(end = 18.dp),
                    contentScale = ContentScale.Fit
                )
            }
            isRenderPic.value =true
        }

        // 右上角关闭icon
        if (isShowClose) {
            // The full-size Row with End and Top arrangement puts the close control in the card's
            // top-right corner.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // The close area and the mark label are stacked in this one Box rather than laid
                // out side by side.
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.Center
                ) {
                    // 关闭按钮
                    Box(
                        modifier = Modifier
                            .size(39.dp, 18.dp)
                            .clickable {
                                // Closing only notifies the callback; this composable keeps no
                                // closed state, so removing the card is left to whatever handles
                                // onAdClosed.
                                adViewLoader.onAdClosed(adData)
                            },
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        Icon(
                            imageVector =Icons.Filled.Close,
                            contentDescription = "Close",
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .size(12.dp),
                            tint = SCThemeHolder.colors.iconColors().closeIconTint()
                        )
                    }
                    // 广告标签
                    if(!markType.isNullOrEmpty()){
                        Box(
                            modifier = Modifier
                                .padding(end = 18.dp),
                            contentAlignment = Alignment.CenterEnd
                        ) {
                            CoreText(
                                text = markType,
                                color = SCThemeHolder.colors.textColors().markText(),
                                style = TextStyle(fontSize = 10.sp)  // 设置自定义文字大小
                            )

                        }
                    }

                }
            }

        }


    }
    // 渲染了广告图片时上报曝光
    if (isRenderPic.value){
        // This call runs during composition on every pass where the flag is true, so repeated
        // calls for the same adData reach scheduleReport. It is separate from the onAdShown
        // reports made above.
        AdEventReporter.scheduleReport(adData, eType = "view")
    }
}
