/*
 * Builds a splash screen that styles its logo and background from XML attributes, hosts an
 * externally supplied ad view, runs a skip countdown and reports events to a ShowListener. The
 * constructor must call initViews before applyAttributes, because the attributes are written into
 * the views that initViews looks up. setSplashScreenListener should be called before showAd and
 * startCountdown, or their callbacks go nowhere. startCountdown must run before the skip view is
 * clicked, since the click handler dereferences skipTimer with !!.
 */
package com.beltezo.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlanix.lib.base.R
import unnamed.ShowListener

class SplashScreenLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var splashContentLayout: FrameLayout? = null
    private var externalContentLayout: FrameLayout? = null
    private var logoLayout: FrameLayout? = null
    private var logoImageView: ImageView? = null
    private var exemptLayout: LinearLayout? = null
    private var skipView: TextView? = null
    private var splashScreenListener: ShowListener? = null
    private var contentImageView: ImageView? = null
    private var exemptTextView: TextView? = null
    //内容的淡入时间
    private var contentFadeInTime: Long = 0
    //倒计时计时器
    private var skipTimer: CountDownTimer? = null
    //跳过标识
    private var skipped: Boolean = false
    //广告提示
    private var adTipView: TextView? = null

    private var adBtnLayout: LinearLayout? = null

    @JvmField
    //延迟展示内容的时间
    var delayContentShowTime: Long = 0

    /**
     * Makes the view visible on the animation's first frame, while its alpha is still 0, so it
     * appears by fading in rather than popping in.
     */
    private class VisibleOnStartListener internal constructor(private val view: View) :
        AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Ticks once per 1000 ms. It reaches into the outer layout's private skipView and listener,
     * which a nested class is allowed to do.
     */
    private class SkipCountDownTimer(
        private val totalMillis: Long,
        private val layout: SplashScreenLayout
    ) : CountDownTimer(totalMillis, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            if (totalMillis != 0.toLong()) {
                // Integer division rounds down, so 4999 ms remaining shows "跳过 4". When the total
                // is 0 the label is left as it is.
                layout.skipView?.text = "跳过 ${millisUntilFinished / 1000}"
            }
        }

        override fun onFinish() {
            // When the countdown runs out, it reports through onPause. The skip click reports
            // through onStart instead.
            layout.splashScreenListener?.onPause()
        }
    }

    init {
        initViews(context)
        applyAttributes(context, attrs, defStyleAttr)
    }

    private fun fadeIn(
        view: View,
        duration: Long
    ) {
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
            setDuration(duration)
            addListener(VisibleOnStartListener(view))
            start()
        }
    }

    /**
     * Runs only when attrs is non-null; a layout built in code keeps a zero fade-in time and a
     * zero delay.
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        attrs?.also {
            val taa: TypedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.SplashScreenAdLayout, defStyle, 0
            )
            // The logo attribute is read first as a resource id, with -1 meaning none. Failing
            // that, it is read as a colour.
            val logoId: Int =
                taa.getResourceId(R.styleable.SplashScreenAdLayout_splashAdLogo, -1)
            if (logoId == -1) {
                val logoColor: Int =
                    taa.getColor(R.styleable.SplashScreenAdLayout_splashAdLogo, 0)
                // A colour is used only if it is non-zero and fully opaque; for example,
                // 0x80FF0000 has alpha 128 and is ignored.
                if (logoColor != 0 && Color.alpha(logoColor) == 255) {
                    logoImageView?.setImageDrawable(ColorDrawable(logoColor))
                }
            } else {
                logoImageView?.setImageResource(logoId)
            }
            val heightRatio: Float =
                taa.getFloat(R.styleable.SplashScreenAdLayout_splashAdLogoHeightRatio, 0.41f)
            // The cast requires the logo image's parent in the inflated layout to be a
            // PercentFrameLayout. The default height ratio is 0.41.
            val logoLayoutParams = logoImageView?.layoutParams as PercentFrameLayout.LayoutParams
            logoLayoutParams.setHeightPercent(heightRatio)
            logoImageView?.layoutParams = logoLayoutParams
            val contentId: Int =
                taa.getResourceId(R.styleable.SplashScreenAdLayout_splashAdContentBackground, -1)
            // The content background follows the same rule as the logo: resource id first, then an
            // opaque non-zero colour.
            if (contentId == -1) {
                val contentColor: Int =
                    taa.getColor(R.styleable.SplashScreenAdLayout_splashAdContentBackground, 0)
                if (contentColor != 0 && Color.alpha(contentColor) == 255) {
                    splashContentLayout!!.setBackgroundColor(contentColor)
                }
            } else {
                splashContentLayout!!.setBackgroundResource(contentId)
            }
            contentFadeInTime =
                taa.getInteger(R.styleable.SplashScreenAdLayout_splashAdContentFadeInTime, 0)
                    .toLong()
            //延迟展示内容的时间
            delayContentShowTime =
                taa.getInteger(R.styleable.SplashScreenAdLayout_splashAdDelayContentShowTime, 0)
                    .toLong()
            taa.recycle()
        }
    }

    /**
     * Throws if the inflated layout lacks the external content container.
     */
    fun getExternalContentView(): ViewGroup {
        return externalContentLayout!!
    }

    fun getSkipView(): TextView {
        return skipView!!
    }

    private fun initViews(context: Context?) {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.splash_ad_layout_splash, this)
        splashContentLayout = findViewById(R.id.msplash_splash_content_fl)
        externalContentLayout = findViewById(R.id.external_ad_content)
        logoImageView = findViewById(R.id.msplash_logo_iv)
        skipView = findViewById(R.id.msplash_skip_tv)
        exemptLayout = findViewById(R.id.msplash_exempt_ll)
        exemptTextView = findViewById(R.id.msplash_exempt_tv)
        logoLayout = findViewById(R.id.msplash_logo_fl)
        contentImageView = findViewById(R.id.msplash_content_iv)
        adTipView = findViewById(R.id.ad_tip_tv)
        adBtnLayout = findViewById(R.id.ad_btn)

        exemptLayout?.setOnClickListener {
            splashScreenListener?.onHide()
        }
        splashContentLayout?.setOnClickListener {
            splashScreenListener?.onResume()
        }
        skipView?.setOnClickListener {
            splashScreenListener?.onStart()
            skipTimer!!.cancel()
        }
    }

    /**
     * Reports onStop first. It then either adopts adView into the external container or, when
     * adView is that container itself, only updates the exempt text and the visibility of the
     * button and skip label.
     */
    fun showAd(adView: View, showExempt: Boolean, showSkip: Boolean, adBtnCopy: String) {
        splashScreenListener?.onStop()
        adView?.visibility = View.VISIBLE
        externalContentLayout?.visibility = View.VISIBLE
        if (externalContentLayout != adView) {
            externalContentLayout?.apply {
                // Clears any previous ad so that only the new one is hosted.
                removeAllViews()
                addView(adView)
                exemptTextView?.text = adBtnCopy
                exemptLayout?.visibility = if (showExempt) View.VISIBLE else View.GONE
                skipView?.visibility = if (showSkip) View.VISIBLE else View.GONE
            }

            // A non-zero contentFadeInTime animates alpha from 0 to 1 over that many milliseconds;
            // zero shows the ad at once.
            if (contentFadeInTime != 0.toLong()) adView?.apply {
                fadeIn(adView, contentFadeInTime)
            } else {
                adView?.visibility = View.VISIBLE
            }
        } else {
            externalContentLayout = adView as FrameLayout
            exemptTextView?.text = adBtnCopy
            exemptLayout?.visibility = if (showExempt) View.VISIBLE else View.GONE
            skipView?.visibility = if (showSkip) View.VISIBLE else View.GONE
        }
    }

    /**
     * Creates a fresh timer on every call. The previous timer is replaced without being cancelled.
     */
    fun startCountdown(totalMillis: Long) {
        skipped = false
        skipTimer = SkipCountDownTimer(totalMillis, this)
        splashScreenListener?.onShow()
        skipTimer?.start()
    }

    override fun onDetachedFromWindow() {
        // Stops the countdown so that no tick or finish callback runs after the view leaves the
        // window.
        skipTimer?.cancel()
        super.onDetachedFromWindow()
    }

    fun setSplashScreenListener(splashScreenListener: ShowListener) {
        this@SplashScreenLayout.splashScreenListener = splashScreenListener
    }
}
