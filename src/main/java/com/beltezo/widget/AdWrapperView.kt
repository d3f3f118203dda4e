/*
 * Hosts at most one ad view, sized and styled from an AdViewController. setAdConfig stores a new
 * controller, builds child layout params from its size and bounds, and fires onLoadAd. It then
 * either builds a card from the config or attaches the controller's own view; unlisted platforms
 * clear the content. Card and controller events are forwarded to onClickAd and onCloseAd.
 * addToLayout replaces the current child and wraps it in a CardView when elevation is positive,
 * and dispatchDraw clips children to a rounded rectangle. Because closable and adType are read
 * only when a card is built, set them first.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.cardview.widget.CardView

import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.biz.adrequester.widget.AdCardView
import com.beltezo.biz.adrequester.widget.TransListAdCardView

import unnamed.AdItemView
import unnamed.AdViewController
import unnamed.dipToPx

class AdWrapperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Both handlers only invoke the wrapper's callback, if one is set, and return false.
         */
        private fun onAdClick(wrapper: AdWrapperView, adItemView: AdItemView, data: Any?): Boolean {
            wrapper.onClickAd?.run { invoke() }
            return false
        }

        private fun onAdClose(wrapper: AdWrapperView, adItemView: AdItemView, data: Any?): Boolean {
            wrapper.onCloseAd?.run { invoke() }
            return false
        }
    }

    // 2 selects the transaction list card, any other value the default card
    private var adType: Int = 1
    private var elevation = 0
    private var radius = 0f
    /**
     * Holds the params for the hosted child, not for this view; inside this class the name shadows
     * View.layoutParams, which is why init sets the view's own params through super.
     */
    private var layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    private var closable: Boolean = true

    var onExempt: (() -> Unit)? = null
    var onCloseAd: (() -> Unit)? = null
    var onClickAd: (() -> Unit)? = null
    var onLoadAd: (() -> Unit)? = null

    var adData: AdViewController? = null
        private set

    init {
        super.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    private fun setMargins(rect: Rect) {
        layoutParams.setMargins(dipToPx(context, rect.left.toFloat()), dipToPx(context, rect.top.toFloat()), dipToPx(context, rect.right.toFloat()), dipToPx(context, rect.bottom.toFloat()))
    }

    /**
     * Example: a controller width of -1 (MATCH_PARENT) is kept as -1, while 320 goes through
     * dipToPx. The margins from bounds also go through dipToPx and are set on the fresh params.
     */
    private fun setupLayout(adController: AdViewController) {
        // Negative sizes are layout constants and are used as they are
        layoutParams = FrameLayout.LayoutParams(
                if (adController.width < 0) adController.width else dipToPx(context, adController.width.toFloat()),
                if (adController.height < 0) adController.height else dipToPx(context, adController.height.toFloat())
        )
        setMargins(adController.bounds)
        elevation = adController.visibility
    }

    /**
     * A view that already has a parent is detached first, because Android throws when a child with
     * a parent is added; null is ignored.
     */
    fun attachView(view: View?) {
        if (view != null && view.parent == null) {
            addToLayout(view)
        } else if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            addToLayout(view)
        }
    }

    fun setClosable(closable: Boolean) {
        this.closable = closable
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    /**
     * Only what the children draw is clipped, because the path is applied before
     * super.dispatchDraw; with radius 0 the clip is the plain bounds.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val path = Path()
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
    }

    fun setAdConfigWithType(adController: AdViewController?, type: Int) {
        adType = type
        setAdConfig(adController)
    }

    /**
     * closable is read only here, so calling setClosable after the card is built does not change
     * it.
     */
    fun addAdCard(bean: ConfigBean?, index: Int) {
        val view = when(adType) {
            1 -> AdCardView(context)
            2 -> TransListAdCardView(context)
            else -> AdCardView(context)
        }
        view.setClosable(closable)
        view.bindData(bean, index)
        view.setAdClickListener({ abstractAdItemView: AdItemView, adData: Any? -> onAdClick(this, abstractAdItemView, adData) })
        view.setAdCloseListener({ abstractAdItemView: AdItemView, adData: Any? -> onAdClose(this, abstractAdItemView, adData) })
        addToLayout(view)
    }

    private fun addToLayout(view: View) {
        // Keeps a single child: any previous ad view or card is dropped before the new one is
        // added.
        removeAllViews()
        var addView = view
        if (elevation > 0) {
            val cardView = CardView(context)
            cardView.cardElevation = Math.rint(dipToPx(cardView.context, elevation.toFloat()).toDouble()).toFloat()
            // The wrapped view goes into the card with default params, and the card receives
            // layoutParams instead.
            cardView.addView(addView)
            addView = cardView
        }
        addView(addView, layoutParams)
    }

    fun setAdConfig(adController: AdViewController?) {
        // A null or equal controller is ignored, which leaves the current content and callbacks in
        // place.
        if (adController != null && adController != adData) {
            adData = adController
            setupLayout(adController)
            // Fires before any ad view is attached.
            onLoadAd?.run { invoke() }
            when(adController.config.adPlatform) {
                AdPlatform.VIS -> {
                    if (adController.adView == null) {
                        addAdCard(adController.config, adController.height)
                    } else {
                        attachView(adController.adView)
                        // A failure reported by the controller reaches onCloseAd, the same
                        // callback a card's close uses.
                        adController.setOnFailed { buttonClick -> onCloseAd?.run { invoke() } }
                        adController.setOnClicked { -> onClickAd?.run { invoke() } }
                    }
                }
                AdPlatform.TT, AdPlatform.QQ, AdPlatform.TOPON -> {
                    attachView(adController.adView)
                    adController.setOnFailed { buttonClick -> onCloseAd?.run { invoke() } }
                    adController.setOnClicked { -> onClickAd?.run { invoke() } }
                }
                else -> this.removeAllViews()
            }
        }
    }
}
