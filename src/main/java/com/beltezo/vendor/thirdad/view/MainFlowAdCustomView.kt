/*
 * Shows a ConfigBean as an ad tile. Assigning configBean sets the title and image and wires the
 * close and click callbacks to the inflated binding. The show event fires synchronously inside the
 * setter, so onAdShow must be assigned before configBean or that event is missed.
 */
package com.beltezo.vendor.thirdad.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.zenlanix.lib.base.R
import com.zenlanix.lib.base.databinding.ItemHomeFlowCustomAdBinding
import com.beltezo.biz.adrequester.response.ConfigBean
import unnamed.ImageLoadHelper

class MainFlowAdCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ItemHomeFlowCustomAdBinding

    var configBean: ConfigBean? = null
        set(value) {
            field = value
            value?.let {
                binding.titleText.text = value.title
                val picUrl : String? = value.picUrl
                // A null URL shows the gray color resource, which is also the placeholder while a
                // URL loads.
                if (picUrl != null) {
                    ImageLoadHelper.loadUrl(picUrl)
                        .placeholder(R.color.gray_f1)
                        .scaleType(ImageView.ScaleType.FIT_XY)
                        .into(binding.adImage)
                } else {
                    ImageLoadHelper.loadResource(R.color.gray_f1)
                        .into(binding.adImage)
                }
                onAdShow?.invoke()
                binding.closeImage.setOnClickListener { onAdClose?.invoke() }
                // Only the image gets a click listener here, so only taps on it reach onAdClick.
                binding.adImage.setOnClickListener { onAdClick?.invoke() }
            }
        }

    var onAdClose: (() -> Unit)? = null
    var onAdShow: (() -> Unit)? = null
    var onAdClick: (() -> Unit)? = null

    init {
        binding = ItemHomeFlowCustomAdBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
