/*
 * Shows one native feed ad from a NativeUnifiedADData. Assigning adData fills the title and image,
 * binds the ad to the layout's container so the ad SDK can track exposure and clicks, and forwards
 * exposure, click and close events to the optional callbacks. The layout is inflated in init, so
 * binding exists before any caller can assign adData. Tapping close runs onAdClose and then
 * destroys that ad's data.
 */
package com.ad

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import coil.load
import coil.size.Scale
import com.zenlanix.lib.base.R
import com.zenlanix.lib.base.databinding.ItemHomeFlowCustomAdQqBinding
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import java.util.ArrayList
import unnamed.LogHelper

class QQMainFlowAdCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Runs when the close icon is tapped, just before the ad data is destroyed.
     */
    var onAdClose: Function0<Unit>? = null
    /**
     * Invoked from the SDK's exposure callback registered in the adData setter.
     */
    var onAdShow: Function0<Unit>? = null
    var onAdClick: Function0<Unit>? = null

    // 绑定数据
    var adData: NativeUnifiedADData? = null
        set(value) {
            // A null value is stored but leaves the previous title, image and listeners in place.
            field = value
            if (value != null) {
                binding.adBinding.titleText.text = value.desc

                val icon = value.iconUrl
                // When the ad reports itself invalid, its icon URL is not loaded and only the gray
                // fill is shown.
                if (value.isValid) {
                    binding.adBinding.adImage.load(icon) {
                        scale(Scale.FILL)
                        placeholder(ColorDrawable(resources.getColor(R.color.gray_f1)))
                    }
                } else {
                    binding.adBinding.adImage.load(ColorDrawable(resources.getColor(R.color.gray_f1)))
                }
                // Each non-null assignment replaces this listener, so close always destroys the ad
                // most recently assigned.
                binding.adBinding.closeImage.setOnClickListener { v: View ->
                    onAdClose?.invoke()
                    value.destroy()
                }

                // 将广告可视区域对应的view component注册给SDK，以便完成曝光和点击事件的监控
                // 点击事件需要绑定的view
                val clickableViews: MutableList<View> = ArrayList()
                clickableViews.add(binding.adBinding.adImage)

                val adContainer = findViewById<NativeAdContainer>(R.id.adContainer)
                //将广告和视图进行绑定
                value.resume()
                // Only the ad image is passed as a clickable view, so taps on the title do not
                // count as ad clicks.
                value.bindAdToView(context, binding.adContainer, FrameLayout.LayoutParams(0, 0), clickableViews)

                val clickableViews2: MutableList<ImageView> = ArrayList()
                clickableViews2.add(binding.adBinding.adImage)
                if (clickableViews2.isNotEmpty()) {
                    value.bindImageViews(clickableViews2, 0)
                }
                //广告事件监听
                value.setNativeAdEventListener(object : NativeADEventListener {
                    override fun onADExposed() {
                        onAdShow?.invoke()
                        LogHelper.logDebug("QQMainFlowAdCustomView", "广告曝光")
                    }

                    override fun onADClicked() {
                        onAdClick?.invoke()
                        // 此回调是点击回调
                        LogHelper.logDebug("QQMainFlowAdCustomView", "广告被点击")
                    }

                    // Errors are only logged; none of the caller's callbacks run.
                    override fun onADError(adError: AdError) {
                        //广告加载或展示失败的错误回调
                        LogHelper.logDebug(
                            "QQMainFlowAdCustomView",
                            "错误回调 error code :" + adError.errorCode + "  error msg: " + adError.errorMsg
                        )
                    }

                    override fun onADStatusChanged() {
                        // 广告状态变化时调用
                        LogHelper.logDebug("QQMainFlowAdCustomView", "广告状态变化")
                    }
                })
            }
        }
    private lateinit var binding: ItemHomeFlowCustomAdQqBinding

    /**
     * Attaches the inflated layout to this FrameLayout and sets binding, which the adData setter
     * needs.
     */
    init {
        binding = ItemHomeFlowCustomAdQqBinding.inflate(LayoutInflater.from(context), this, true)
    }

    companion object
}
