/*
 * Fills a frame layout from a TTFeedAd. Assigning feedAd copies the title, description and icon
 * into the inflated binding, registers the whole view with the SDK for clicks and impressions, and
 * sets the action label from the ad's interaction type. The callback properties are read only when
 * an event fires, so they may be set before or after feedAd. Assigning null stores null but leaves
 * the previous content and listeners in place.
 */
package com.beltezo.vendor.thirdad.tt.com.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import coil.load
import coil.size.Scale
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zenlanix.lib.base.R
import com.zenlanix.lib.base.databinding.TtFeedAdCustomViewBinding

class TTFeedAdCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: TtFeedAdCustomViewBinding

    var feedAd: TTFeedAd? = null
        set(value) {
            field = value
            value?.let {
                binding.titleTv.text = value.title
                binding.descTv.text = value.description
                val icon = value.icon
                // An icon that is missing or reports itself invalid falls back to the bundled
                // default drawable, which also serves as the placeholder while a URL loads.
                if (icon != null && icon.isValid) {
                    binding.adIv.load(icon.imageUrl) {
                        placeholder(R.drawable.icon_ad_default)
                        scale(Scale.FILL)
                    }
                } else {
                    binding.adIv.load(R.drawable.icon_ad_default)
                }
                // Both the close icon and the mark text dismiss through the same callback.
                binding.closeIv.setOnClickListener { onAdClose?.invoke() }
                binding.markTv.setOnClickListener { onAdClose?.invoke() }
                // The view itself is the clickable list, so a tap anywhere on it goes to the SDK
                // and comes back through this listener; ordinary and creative clicks both map to
                // onAdClick.
                value.registerViewForInteraction(
                    this,
                    listOf(this),
                    null,
                    object : TTNativeAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                            onAdClick?.invoke()
                        }

                        override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                            onAdClick?.invoke()
                        }

                        override fun onAdShow(ad: TTNativeAd?) {
                            onAdShow?.invoke()
                        }
                    })
                // Reset to visible first, because an earlier assignment with an unlisted type hid
                // it in the else branch.
                binding.operateTv.visibility = View.VISIBLE
                // 2, 3: open a page; 4: download; 5: dial
                when (value.interactionType) {
                    2,
                    3 -> binding.operateTv.text = "查看详情"
                    4 -> binding.operateTv.text = "立即下载"
                    5 -> binding.operateTv.text = "立即拨打"
                    else -> binding.operateTv.visibility = View.GONE
                }
            }
        }

    var onAdClose: (() -> Unit)? = null

    var onAdShow: (() -> Unit)? = null

    var onAdClick: (() -> Unit)? = null

    init {
        binding = TtFeedAdCustomViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
