/*
 * Calls e with false and then A with coil.size.b.b() on each request object it is given.
 */
package com.beltezo.cloud.ui.premiumfeature.details

/**
 * ImageCard 的图片加载请求配置。
 */
internal object ImageCardLoadLambda : Function1<coil.request.b.a, Unit> {
    override fun invoke(loadImagePaint: coil.request.b.a) {
        loadImagePaint.e(false)
        loadImagePaint.A(coil.size.b.b())
    }
}
