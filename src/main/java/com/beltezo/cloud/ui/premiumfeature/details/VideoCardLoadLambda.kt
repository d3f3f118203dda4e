/*
 * Stateless, so one instance serves every card. It calls e(false) then A(coil.size.b.b()) on each
 * request object.
 */
package com.beltezo.cloud.ui.premiumfeature.details

/**
 * VideoCard 的图片加载请求配置，与 ImageCardLoadLambda 相同。
 */
internal object VideoCardLoadLambda : Function1<coil.request.b.a, Unit> {
    override fun invoke(loadImagePaint: coil.request.b.a) {
        loadImagePaint.e(false)
        loadImagePaint.A(coil.size.b.b())
    }
}
