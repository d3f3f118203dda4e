/*
 * A banner that shows the current tip for a location as HTML text, with a close icon and a go
 * button that both report to this view's onClick. Setting locationId looks up the tip through
 * TransTipHelper and fills the message. The go button routes to the tip's link and may dismiss.
 * Closing hands the tip to TransTipHelper.recordTipClosed, shrinks the height to zero while fading
 * out, then hides the view and puts back the height captured in onAttachedToWindow.
 */
package com.beltezo.biz.supertrans.v12

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.beltezo.trans.R
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import android.animation.AnimatorListenerAdapter

class TransTopTipViewV12 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var container: ViewGroup? = null
    /**
     * Resolved on first access, which comes after init has set container; if inflation gave no
     * ViewGroup this stays null and the message is never shown.
     */
    private val mMessageTv: TextView? by lazy { container?.findViewById<TextView>(R.id.message_tv) }

    private var tipInfo: TransTipHelper.TipLocation? = null
    /**
     * True only when the latest locationId lookup yielded a tip with non-empty content.
     */
    var hasMessage: Boolean = false

    private var savedHeight: Int? = null

    init {
        // Inflated without attaching so the root can be added explicitly and kept as container.
        val root = LayoutInflater.from(context).inflate(R.layout.trans_top_message_tip, this, false)
        container = root?.apply {
            addView(this)
            findViewById<ImageView>(R.id.close_iv)?.run {
                isClickable = true
                setOnClickListener(this@TransTopTipViewV12)
            }
            findViewById<TextView>(R.id.go_tv)?.run {
                isClickable = true
                setOnClickListener(this@TransTopTipViewV12)
            }
        } as ViewGroup?
    }

    var locationId: Int? = null
        set(value) {
            field = value

            this.tipInfo = TransTipHelper.getLocationHelper(value)
            // State is cleared first, so a location with no tip or empty content also wipes the
            // previous message.
            hasMessage = false
            mMessageTv?.text = ""

            val tipInfo = this.tipInfo
            if (tipInfo != null) {
                if (mMessageTv != null && tipInfo.pickCurrentTip() != null) {
                    if (!TextUtils.isEmpty(tipInfo.pickCurrentTip()?.transactionContent)) {
                        tipInfo.pickCurrentTip()?.transactionContent?.run {
                            // API 24 and later take the flags overload; older versions fall back
                            // to the deprecated single-argument call.
                            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                @Suppress("DEPRECATION")
                                Html.fromHtml(this)
                            }
                            mMessageTv?.text = spanned ?: ""
                            hasMessage = true
                        }
                    }
                }
            }
        }

    fun dismiss() {
        tipInfo?.pickCurrentTip()?.run {
            TransTipHelper.recordTipClosed(this)
        }
        // Runs from the current measured height to 0 over 200 ms, together with the alpha fade
        // started below.
        val heightAnimator = ValueAnimator.ofInt(measuredHeight, 0).also {
            it.duration = 200
            it.addUpdateListener { animation ->
                if (layoutParams != null) {
                    layoutParams.height = animation?.animatedValue as Int
                    // Snaps small leftovers to zero, so an animated value of 4 becomes 0.
                    if(Math.abs(layoutParams.height) <= 5){
                        layoutParams.height = 0
                    }
                    requestLayout()
                    invalidate()
                }
            }
            it.addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                    // Restore the layout height saved on attach
                    val svh = savedHeight
                    // Without the restore, a later VISIBLE would leave the banner at height 0;
                    // savedHeight is null if the view was never attached.
                    if (layoutParams != null && svh != null) {
                        layoutParams.height = svh
                        requestLayout()
                        invalidate()
                    }
                }
            })
        }
        val alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f).also {
            it.duration = 200
        }
        AnimatorSet().also {
            it.playTogether(heightAnimator, alphaAnimator)
            it.start()
        }
    }

    /**
     * Returns null when no location or tip is set, otherwise Unit.
     */
    fun performAction(): Unit? {
        return tipInfo?.pickCurrentTip()?.run {
            // Navigation happens only when isPublicDeepLink accepts boardUrl.
            if (DeepLinkRoute.isPublicDeepLink(boardUrl) && context != null) {
                MRouter.get().build(Uri.parse(boardUrl)).navigation(context)
            }
            // Only disappearType 2 makes the go action also dismiss the banner.
            if (disappearType == 2) {
                dismiss()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Captures the layout height, fixed or a size constant, before dismiss overwrites it.
        savedHeight = layoutParams?.height
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.close_iv -> {
                dismiss()
                // Blocks repeat taps from starting another dismiss and recording the tip again.
                v.isClickable = false
            }
            R.id.go_tv -> {
                performAction()
            }
        }
    }
}
