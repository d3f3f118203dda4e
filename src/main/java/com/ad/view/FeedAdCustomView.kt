/*
 * Renders one native feed ad from a NativeUnifiedADData into an inflated layout and passes the
 * SDK's show, click and close events to the hosting code through three optional callbacks. The
 * binding is inflated and attached once in init, so bindAdData can be called any time after
 * construction. It fills the title and image, widens the close button's tap area, registers the
 * container and image with the SDK and installs the event listener. The callbacks are read only
 * when an event fires, so they may be assigned before or after binding.
 */
package com.ad.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zenlanix.lib.base.R
import com.zenlanix.lib.base.databinding.FeedAdCustomViewBinding
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import unnamed.ImageLoadHelper
import unnamed.RoundedCornerTransformation
import unnamed.dipToPx

class FeedAdCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Invoked when the close button, or its enlarged touch area, is tapped; the view does not
     * remove or hide itself.
     */
    var onAdClose: (() -> Unit)? = null
    lateinit var binding: FeedAdCustomViewBinding
    private val roundedTransformation: RoundedCornerTransformation
        get() = RoundedCornerTransformation(context.dipToPx(4f))
    var onAdShow: (() -> Unit)? = null
    var onAdClick: (() -> Unit)? = null

    init {
        binding = FeedAdCustomViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * 通过父容器的TouchDelegate扩大指定View的点击区域
     */
    private fun View.applyTouchPadding(additionalHorizontalDp: Float = 16f, additionalVerticalDp: Float = 16f) {
        // 将dp转换为px
        val additionalHorizontalPx = this@FeedAdCustomView.context.dipToPx(additionalHorizontalDp)
        val additionalVerticalPx = this@FeedAdCustomView.context.dipToPx(additionalVerticalDp)

        // Deferred with post so the hit rect is read after layout, when the view has real bounds.
        // getHitRect gives the rect in the parent's coordinates, which is why the delegate is
        // installed on the parent.
        post {
            val hitRect = Rect()
            getHitRect(hitRect)

            // 扩展上下左右的点击区域
            hitRect.left -= additionalHorizontalPx
            hitRect.right += additionalHorizontalPx
            hitRect.top -= additionalVerticalPx
            hitRect.bottom += additionalVerticalPx

            // 为父容器设置TouchDelegate
            val delegate = TouchDelegate(hitRect, binding.closeImage)
            val parent = parent
            (parent as View).touchDelegate = delegate
        }
    }

    /**
     * 绑定 NativeUnifiedADData 广告数据
     */
    fun bindAdData(adData: NativeUnifiedADData) {
        binding.apply {
            titleText.text = adData.desc

            val imgUrl: String? = adData.imgUrl
            // Only a valid ad gets its remote image with rounded corners; otherwise the bundled
            // default drawable is shown unrounded.
            if (adData.isValid) {
                ImageLoadHelper.loadUrl(imgUrl)
                    .transform(roundedTransformation)
                    .into(adImage)
            } else {
                ImageLoadHelper.loadResource(R.drawable.icon_ad_default)
                    .into(adImage)
            }
            closeImage.applyTouchPadding()
            closeImage.setOnClickListener {
                onAdClose?.invoke()
            }

            val adContainer = findViewById<NativeAdContainer>(R.id.adContainer)

            // Registers the container and the image with the SDK; exposure and click events then
            // arrive through the listener set below.
            adData.bindAdToView(context, adContainer, null, listOf(adImage))

            adData.bindImageViews(listOf<ImageView?>(adImage), 0)

            adData.setNativeAdEventListener(object : NativeADEventListener {
                override fun onADClicked() {
                    onAdClick?.invoke()
                }
                override fun onADError(error: AdError?) {
                    TODO("Not yet implemented")
                }

                // Exposure comes from the SDK, not from binding, so onAdShow may fire some time
                // after bindAdData returns.
                override fun onADExposed() {
                    onAdShow?.invoke()
                }

                override fun onADStatusChanged() {
                    TODO("Not yet implemented")
                }
            })

        }
    }
}
