/*
 * Shows a footer row with a title and a loading image animated frame by frame from a 64-entry
 * drawable table. startLoading loops a middle slice of the frames and records the frame shown in
 * currentFrame. resumeAnimation then plays from that frame to the last one, and
 * getAnimatorDuration reports how long that run takes. hideLoading stops the loop and hides the
 * image. The child views are looked up once in initView, which every constructor reaches, so the
 * other methods depend on construction having finished.
 */
package com.beltezo.biz.main.mainhiddenboard

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.beltezo.R
import com.beltezo.widget.R.drawable

/**
 * news footer
 */
class MainNewsFooterLayout : LinearLayout {
    /**
     * Assigned in initView; reading it before the constructor finishes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLoadImageView: ImageView
    private lateinit var titleView: TextView
    /**
     * Holds the looping animator from startLoading so that later calls can cancel it.
     */
    private var animator: ValueAnimator? = null
    /**
     * Offset for frame indices: the loop runs 15 + 13 = 28 to 15 + 25 = 40, and the starting frame
     * is 15 + 26 = 41.
     */
    private val baseFrame = 15

    /** frames of the loading animation */
    private val frameIds: IntArray = intArrayOf(
        drawable.finance_forum_loading_anim_1,
        drawable.finance_forum_loading_anim_2,
        drawable.finance_forum_loading_anim_3,
        drawable.finance_forum_loading_anim_4,
        drawable.finance_forum_loading_anim_5,
        drawable.finance_forum_loading_anim_6,
        drawable.finance_forum_loading_anim_7,
        drawable.finance_forum_loading_anim_8,
        drawable.finance_forum_loading_anim_9,
        drawable.finance_forum_loading_anim_10,
        drawable.finance_forum_loading_anim_11,
        drawable.finance_forum_loading_anim_12,
        drawable.finance_forum_loading_anim_13,
        drawable.finance_forum_loading_anim_14,
        drawable.finance_forum_loading_anim_15,
        drawable.finance_forum_loading_anim_16,
        drawable.finance_forum_loading_anim_17,
        drawable.finance_forum_loading_anim_18,
        drawable.finance_forum_loading_anim_19,
        drawable.finance_forum_loading_anim_20,
        drawable.finance_forum_loading_anim_21,
        drawable.finance_forum_loading_anim_22,
        drawable.finance_forum_loading_anim_23,
        drawable.finance_forum_loading_anim_24,
        drawable.finance_forum_loading_anim_25,
        drawable.finance_forum_loading_anim_26,
        drawable.finance_forum_loading_anim_27,
        drawable.finance_forum_loading_anim_28,
        drawable.finance_forum_loading_anim_29,
        drawable.finance_forum_loading_anim_30,
        drawable.finance_forum_loading_anim_31,
        drawable.finance_forum_loading_anim_32,
        drawable.finance_forum_loading_anim_33,
        drawable.finance_forum_loading_anim_34,
        drawable.finance_forum_loading_anim_35,
        drawable.finance_forum_loading_anim_36,
        drawable.finance_forum_loading_anim_37,
        drawable.finance_forum_loading_anim_38,
        drawable.finance_forum_loading_anim_39,
        drawable.finance_forum_loading_anim_40,
        drawable.finance_forum_loading_anim_41,
        drawable.finance_forum_loading_anim_42,
        drawable.finance_forum_loading_anim_43,
        drawable.finance_forum_loading_anim_44,
        drawable.finance_forum_loading_anim_45,
        drawable.finance_forum_loading_anim_46,
        drawable.finance_forum_loading_anim_47,
        drawable.finance_forum_loading_anim_48,
        drawable.finance_forum_loading_anim_49,
        drawable.finance_forum_loading_anim_50,
        drawable.finance_forum_loading_anim_51,
        drawable.finance_forum_loading_anim_52,
        drawable.finance_forum_loading_anim_53,
        drawable.finance_forum_loading_anim_54,
        drawable.finance_forum_loading_anim_55,
        drawable.finance_forum_loading_anim_56,
        drawable.finance_forum_loading_anim_57,
        drawable.finance_forum_loading_anim_58,
        drawable.finance_forum_loading_anim_59,
        drawable.finance_forum_loading_anim_60,
        drawable.finance_forum_loading_anim_61,
        drawable.finance_forum_loading_anim_62,
        drawable.finance_forum_loading_anim_63,
        drawable.finance_forum_loading_anim_64
    )
    /**
     * Starts at 41, one past the loop's last index 40, so calling resumeAnimation before any
     * loading plays indices 41 to 63.
     */
    private var currentFrame = baseFrame + 26

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // All three constructors chain to this one, so the views are inflated exactly once per
        // instance.
        initView(context)
    }

    /**
     * Plays the remaining frames, from the current frame to the last one.
     */
    fun resumeAnimation() {
        // Stops the loading loop so that it no longer changes the image or currentFrame while the
        // finish plays.
        animator?.cancel()
        // The end value is frameIds.size - 1 = 63, so every animated index stays inside the table.
        ValueAnimator.ofInt(currentFrame, frameIds.size - 1).apply {
            interpolator = LinearInterpolator()
            // 30 ms for each frame left: from currentFrame 35 there are 64 - 35 = 29 frames,
            // giving 870 ms.
            duration = 30L * (frameIds.size - currentFrame)
            addUpdateListener { animation ->
                val index = animation.animatedValue as Int
                mLoadImageView.setImageResource(frameIds[index])
            }
            start()
        }
    }

    private fun initView(context: Context?) {
        // Set before inflating, so the inflated children are placed side by side in a row.
        orientation = HORIZONTAL
        LayoutInflater.from(context)
            .inflate(R.layout.bottom_board_list_item_news_footer_layout_v12, this, true)
        titleView = findViewById(R.id.news_footer_title)
        mLoadImageView = findViewById(R.id.refresh_image_view)
    }

    fun hideLoading() {
        // currentFrame keeps the last looped index, so a later resumeAnimation continues from
        // where the loop stopped.
        animator?.cancel()
        mLoadImageView.visibility = View.GONE
    }

    fun startLoading() {
        // Shown again because hideLoading sets the image to GONE.
        mLoadImageView.visibility = View.VISIBLE
        animator?.cancel()
        // loop the loading frames until stopped
        animator = ValueAnimator.ofInt(baseFrame + 13, baseFrame + 25).apply {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            // The loop covers 12 steps from 28 to 40 in 468 ms, about 39 ms per step, and then
            // restarts at 28.
            duration = 468L
            addUpdateListener { animation ->
                currentFrame = animation.animatedValue as Int
                mLoadImageView.setImageResource(frameIds[currentFrame])
            }
            start()
        }
    }

    /** @return duration of [resumeAnimation] from the current frame */
    fun getAnimatorDuration() = 30L * (frameIds.size - currentFrame)
}
