/*
 * Builds Compose painters that load images through Coil. loadBookImagePaint converts its two dp
 * radii to pixels and passes loadImagePaint a builder block that adds a corner transformation.
 * loadImagePaint assembles the ImageRequest, applies the caller's block last, and wraps the
 * request in an async painter that uses the loader from ImageLoaderProvider.
 */
package com.ixterio.compose.util

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.ixterio.compose.R
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.RoundedCornersTransformation3

object ImageLoader {

    @Composable
    fun loadBookImagePaint(
        data: Any?,
        leftRadius: Dp,
        rightRadius: Dp,
        @DrawableRes
        error: Int = R.drawable.suite_bg_for_standard_0,
        @DrawableRes
        placeholder: Int = R.drawable.suite_bg_for_standard_0,
        onBuilder: ImageRequest.Builder.() -> Unit = {},
    ): Painter {
        // Transformations take pixels, so each dp radius is scaled by the current density; for
        // example, 8.dp at density 2 becomes 16f.
        val leftRadiusPx = with(LocalDensity.current) { leftRadius.toPx() }
        val rightRadiusPx = with(LocalDensity.current) { rightRadius.toPx() }
        // The caller's onBuilder runs after the corner transformation is added, so the caller's
        // settings are applied last.
        return loadImagePaint(
            data,
            error, placeholder,
            onBuilder = {
                transformations(RoundedCornersTransformation3(leftRadiusPx, rightRadiusPx))
                onBuilder(this)
            })
    }

    @Composable
    fun loadImagePaint(
        data: Any?,
        @DrawableRes
        error: Int = 0,
        @DrawableRes
        placeholder: Int = error,
        filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
        scale: ContentScale = ContentScale.Fit,
        onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
        onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
        onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
        onBuilder: ImageRequest.Builder.() -> Unit = {},
    ): Painter {
        val builder = ImageRequest.Builder(LocalContext.current)
            .data(data)
            .apply {
                crossfade(true)
                // A value of 0 means no drawable. Because placeholder defaults to error, one
                // resource covers both unless they are given separately.
                if (placeholder != 0) {
                    placeholder(placeholder)
                }
                if (error != 0) {
                    error(error)
                }
                // This runs after crossfade, placeholder and error are set, so the caller's block
                // can override any of them.
                onBuilder(this)
            }.build()

        // The loading, success and error callbacks are passed through unchanged, so a null
        // callback means that state is not reported.
        return rememberAsyncImagePainter(
            model = builder,
            imageLoader = ImageLoader3.imageLoader(LocalContext.current),
            onLoading = onLoading,
            onSuccess = onSuccess,
            onError = onError,
            contentScale = scale,
            filterQuality = filterQuality
        )
    }
}
