/*
 * Resolves an image binding name to a Compose Painter. Full http(s) URLs load through Coil. Other
 * names are first looked up as drawables in the app package, after stripping a png, jpg, webp or
 * gif extension, and otherwise fall back to Coil loading baseUrl plus the name. The day_home_icon
 * drawable is special-cased and redrawn with today's day of month. Top-bar callers first rename
 * navigation icon names through a fixed map.
 */
package com.ixterio.cometengine.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.core.content.res.ResourcesCompat

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.config.UrlConfig

import unnamed.CardEngineLogger
import unnamed.DateUtil
import unnamed.dimensionToPx
import unnamed.dipToPx
import unnamed.ImageLoaderProvider.Companion.getImageLoader

object ImageBindLoader {

    /**
     * Maps navigation item file names to their top-bar counterparts, and both community entries
     * share the forum icon; the map is built on first access.
     */
    val topMenuIconConvertMap by lazy {
        mapOf(
            Pair("transaction_navi_item.png", "top_bar_transaction.png"),
            Pair("category_navi_item.png", "top_bar_category.png"),
            Pair("account_navi_item.png", "top_bar_account.png"),
            Pair("member_navi_item.png", "top_bar_member.png"),
            Pair("merchant_navi_item.png", "top_bar_merchant.png"),
            Pair("project_navi_item.png", "top_bar_project.png"),
            Pair("chart_navi_item.png", "top_bar_chart.png"),
            Pair("budget_navi_item.png", "top_bar_budget.png"),
            Pair("app_community_navi_item.png", "top_bar_forum.png"),
            Pair("community_navi_item.png", "top_bar_forum.png"),
            Pair("service_navi_item.png", "top_bar_service.png"),
            Pair("config_comet_navi_item.png", "top_bar_comet_config.png")
        )
    }

    /**
     * Names absent from the map pass through unchanged, so any name still works with
     * loadTopMenuImagePaint.
     */
    private fun mapTopMenuIconName(bindName: String): String {
        return topMenuIconConvertMap[bindName] ?: bindName
    }

    /**
     * Returns 0 when nothing matches. The name is split at the first dot, so "a.b.png" yields
     * extension "b.png" and is rejected with 0. A name starting with a dot (index 0) or with no
     * dot at all is looked up whole.
     */
    private fun getDrawableResId(context: Context, bindName: String): Int {
        val drawableResId: Int
        val idxExtend = bindName.indexOf(".")
        if (idxExtend > 0) {
            val ext = bindName.substring(idxExtend + 1)
            if (ext.equals("png", ignoreCase = true) || ext.equals("jpg", ignoreCase = true) ||
                ext.equals("webp", ignoreCase = true) || ext.equals("gif", ignoreCase = true)
            ) {
                drawableResId = getDrawableIdByName(context, bindName.substring(0, idxExtend))
            } else {
                // Other extensions are not treated as drawables, so 0 sends the caller to the
                // network fallback.
                drawableResId = 0
            }
        } else {
            drawableResId = getDrawableIdByName(context, bindName)
        }
        return drawableResId
    }

    /**
     * Returns a mutable ARGB_8888 copy of day_home_icon with the day number drawn on it; the copy
     * is needed because Canvas can only draw into a mutable bitmap, and decoded resources are
     * immutable.
     */
    private fun drawDayIcon(context: Context): Bitmap {
        //场景：动态在图片上绘制日期的数字
        // 1.获取当前日期
        val currentDayOfMonth = DateUtil.getCurrentDayOfMonth()
        // 2.加载预设字体
        val customTypeface = try {
            // Any failure while loading the bundled font falls back to the default typeface, so
            // the icon is still drawn.
            ResourcesCompat.getFont(context, R.font.sui_number_medium)
        } catch (e: Throwable) {
            Typeface.DEFAULT
        }
        // 3.绘制文本对象
        val date = currentDayOfMonth.toString()
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            color = Color.parseColor("#472309")
            textSize = dipToPx(context,12f).toFloat()
            typeface = customTypeface
            textAlign = Paint.Align.LEFT
        }
        // 4.基于原图绘制文本
        val bgBitmap = BitmapFactory.decodeResource(
            context.resources, R.drawable.day_home_icon
        ).copy(Bitmap.Config.ARGB_8888, true)

        // This is the full text height (descent minus the negative ascent); the baseline is placed
        // at the bitmap's vertical centre plus half that height, raised by dimensionToPx(context,
        // 1.5f), and the text is centred horizontally by its measured width.
        val textDescent = paint.descent() - paint.ascent()
        val textWidth = paint.measureText(date)
        val canvas = Canvas(bgBitmap)
        canvas.drawText(
            date, (canvas.width - textWidth) / 2, (bgBitmap.height) / 2f + textDescent / 2 - dimensionToPx(context,1.5f), paint
        )
        return bgBitmap
    }

    @Composable
    fun loadImagePaint(
        bindName: String,
        @DrawableRes placeHolderDrawableRes: Int = 0,
        @DrawableRes errorDrawableRes: Int = placeHolderDrawableRes,
        baseUrl: String = UrlConfig.ossBaseUrl,
    ): Painter {
        // Only an empty name with a placeholder returns early; an empty name without one falls
        // through to the lookup and fallback below.
        if (bindName.isEmpty() && placeHolderDrawableRes != 0) {
            //场景：加载res下的本地图片
            return painterResource(placeHolderDrawableRes)
        }

        val context = LocalContext.current
        // Builds a crossfading Coil request, setting placeholder and error drawables only when
        // they are non-zero, logs the url, and remembers the painter with the loader from
        // getImageLoader.
        val webLoadImagePainter: @Composable (String) -> AsyncImagePainter = { url ->
            CardEngineLogger.info("ImageBindLoader", "Coil load image,url: $url")
            val request = ImageRequest.Builder(context).data(url).apply {
                crossfade(true)
                if (errorDrawableRes != 0) {
                    error(errorDrawableRes)
                }
                if (placeHolderDrawableRes != 0) {
                    placeholder(placeHolderDrawableRes)
                }
            }.build()
            rememberAsyncImagePainter(request, imageLoader = getImageLoader(context))
        }

        var painter: Painter? = null
        when {
            bindName.startsWith("http://") || bindName.startsWith("https://") -> {
                //场景：加载网络图片
                painter = webLoadImagePainter(bindName)
            }

            else -> {
                // 先按名称查找本地drawable，找不到时拼接baseUrl从网络加载
                val localContext = LocalContext.current
                // A zero id means no drawable was found, which leaves painter null so the network
                // fallback runs.
                getDrawableResId(localContext, bindName).takeIf { it != 0 }?.let { paintDrwableId ->
                    painter = if (paintDrwableId == R.drawable.day_home_icon) {
                        // 日历图标需要动态绘制当天日期
                        remember {
                            // remember has no keys, so the bitmap is drawn once for this call site
                            // and reused on recomposition.
                            BitmapPainter(
                                drawDayIcon(localContext).asImageBitmap()
                            )
                        }
                    } else {
                        painterResource(paintDrwableId)
                    }
                }
                if (painter == null) {
                    // No separator is inserted: "logo.svg" has an unsupported extension, gets id 0
                    // and loads from baseUrl + "logo.svg".
                    painter = webLoadImagePainter(baseUrl + bindName)
                }
            }
        }
        // Both branches have assigned painter by this point, so the cast always succeeds.
        return painter as Painter
    }

    /**
     * Applies the same loading rules as loadImagePaint to the top-bar name from the map.
     */
    @Composable
    fun loadTopMenuImagePaint(
        bindName: String,
        @DrawableRes placeholderRes: Int = 0,
        @DrawableRes errorRes: Int = placeholderRes,
        baseUrl: String = UrlConfig.ossBaseUrl
    ) = loadImagePaint(mapTopMenuIconName(bindName),placeholderRes,errorRes,baseUrl)

    /**
     * Looks up the name within the app's own package; Resources.getIdentifier returns 0 when no
     * drawable has that name.
     */
    private fun getDrawableIdByName(context: Context, bindName: String): Int =
        context.resources.getIdentifier(
            bindName, "drawable", context.packageName
        )
}
