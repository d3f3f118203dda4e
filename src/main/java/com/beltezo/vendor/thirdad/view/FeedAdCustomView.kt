/*
 * Shows a TTFeedAd as an image with its description and a close button. Assigning feedAd fills the
 * binding, widens the close button's touch target and registers the whole view with the SDK, whose
 * click and show events are forwarded to the callback properties. Callbacks are read only when
 * events fire, so they can be set before or after feedAd. Assigning null leaves the old content
 * shown.
 */
package com.beltezo.vendor.thirdad.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.widget.FrameLayout
import coil.load
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zenlanix.lib.base.R
import com.zenlanix.lib.base.databinding.FeedAdCustomViewBinding
import coil.transform.RoundedCornersTransformation
import unnamed.RoundedCornerTransformation as RoundedTransformation
import unnamed.dipToPx

class FeedAdCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: FeedAdCustomViewBinding

    var feedAd: TTFeedAd? = null
        set(value) {
            field = value
            value?.let {
                binding.titleText.text = value.description
                // Only the first image is shown; an empty list or an invalid first image falls
                // back to the default drawable.
                val image = value.imageList.firstOrNull()
                if (image != null && image.isValid) {
                    binding.adImage.load(image.imageUrl) {
                        // Corners are rounded by 4 dp, converted to pixels for this view's
                        // context; crossfade is off for both the URL load and the fallback load.
                        transformations(
                            RoundedCornersTransformation(
                                dipToPx(this@FeedAdCustomView.context, 4f).toFloat()
                            )
                        )
                        crossfade(false)
                    }
                } else {
                    binding.adImage.load(R.drawable.icon_ad_default) {
                        crossfade(false)
                    }
                }
                // This runs on every assignment, and each call replaces the parent's touch
                // delegate rather than adding a second one.
                expandTouchArea(binding.closeImage)
                binding.closeImage.setOnClickListener { onAdClose?.invoke() }
                binding.adTitleText.text = "广告"
                // Passing this view as the clickable list lets a tap anywhere on it report through
                // onAdClicked or onAdCreativeClick, and both map to onAdClick.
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
            }
        }

    /**
     * 广告关闭，点击关闭按钮时回调
     */
    var onAdClose: (() -> Unit)? = null

    var onAdShow: (() -> Unit)? = null

    var onAdClick: (() -> Unit)? = null

    init {
        binding = FeedAdCustomViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun getRoundedTransformation(): RoundedTransformation {
        return RoundedTransformation(dipToPx(context, 4f))
    }

    /**
     * Enlarges the touch area of the close button around [view] by the given dp amounts.
     */
    fun expandTouchArea(view: View, widthDp: Float = 16f, heightDp: Float = 16f) {
        val ctx = context
        val px1 = dipToPx(ctx, widthDp)
        val px2 = dipToPx(ctx, heightDp)
        // Posting defers the measurement until after layout, when getHitRect returns real bounds
        // in the parent's coordinates; that is why the delegate is installed on the parent.
        view.post {
            val bounds = Rect()
            view.getHitRect(bounds)
            // Each side grows by its pixel amount: with px1 = 48 and px2 = 32, a hit rect of (10,
            // 10, 70, 70) becomes (-38, -22, 118, 102).
            bounds.left -= px1
            bounds.right += px1
            bounds.top -= px2
            bounds.bottom += px2
            val closeImageTouchDelegate = TouchDelegate(bounds, binding.closeImage)
            (view.parent as View).touchDelegate = closeImageTouchDelegate
        }
    }
}
