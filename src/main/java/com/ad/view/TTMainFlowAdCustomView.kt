/*
 * Shows one home-feed ad item from either an SDK feed ad or a server-provided ConfigBean, using
 * one inflated layout for both. Assigning either property fills the title and image, using a gray
 * placeholder when there is no usable image, and wires the close button. The feedAd path hands
 * click and exposure tracking to the SDK. The configBean path reports exposure at once and handles
 * clicks on the image itself. Because the configBean setter fires onAdShow during assignment, that
 * callback must be set before configBean; the other callbacks are read only when their events
 * occur.
 */
package com.ad.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import coil.load
import coil.size.Scale
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zenlanix.lib.base.R
import com.zenlanix.lib.base.databinding.ItemHomeFlowCustomAdBinding
import com.beltezo.biz.adrequester.response.ConfigBean

class TTMainFlowAdCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var onAdClose: (() -> Unit)? = null
    lateinit var binding: ItemHomeFlowCustomAdBinding

    /**
     * Setting null only clears the field and leaves the previous title, image and listeners in
     * place.
     */
    var feedAd: TTFeedAd? = null
        set(value) {
            field = value

            if (value != null) {
                binding.titleText.text = value.description
                val icon = value.icon
                // The icon is used only if it is present and valid; otherwise the image is filled
                // with the gray color.
                if (icon != null && icon.isValid) {
                    binding.adImage.load(icon.imageUrl) {
                        placeholder(ColorDrawable(resources.getColor(R.color.gray_f1)))
                        scale(Scale.FILL)
                    }

                } else {
                    binding.adImage.load(ColorDrawable(resources.getColor(R.color.gray_f1)))
                }
                binding.closeImage.setOnClickListener {
                    onAdClose?.invoke()
                }

                // 注册广告交互事件
                value.registerViewForInteraction(this@TTMainFlowAdCustomView, listOf(this@TTMainFlowAdCustomView), null,
                    object : TTNativeAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                            onAdClick?.invoke()
                        }

                        // Creative clicks are reported the same way as ordinary clicks, so
                        // onAdClick cannot tell them apart.
                        override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                            onAdClick?.invoke()
                        }

                        override fun onAdShow(ad: TTNativeAd?) {
                            onAdShow?.invoke()
                        }

                    })

            }
        }

    var configBean: ConfigBean? = null
        set(value) {
            field = value

            if (value != null) {
                binding.titleText.text = value.title
                val imgUrl = value.picUrl
                if (imgUrl != null) {
                    binding.adImage.load(imgUrl) {
                        placeholder(ColorDrawable(resources.getColor(R.color.gray_f1)))
                        scale(Scale.FILL)
                    }

                } else {
                    binding.adImage.load(ColorDrawable(resources.getColor(R.color.gray_f1)))
                }

                // Fired synchronously inside the setter, so an onAdShow assigned after configBean
                // misses this exposure.
                onAdShow?.invoke()

                binding.closeImage.setOnClickListener {
                    onAdClose?.invoke()
                }
                // Unlike the feedAd path, only the image is clickable here, not the whole view.
                binding.adImage.setOnClickListener {
                    onAdClick?.invoke()
                }

            }
        }
    var onAdShow: (() -> Unit)? = null
    var onAdClick: (() -> Unit)? = null

    init {
        binding = ItemHomeFlowCustomAdBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
