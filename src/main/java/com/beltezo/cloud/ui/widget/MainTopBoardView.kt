/*
 * A header panel that inflates its own layout binding and, if no layout params exist yet, sizes
 * itself to full width and 167 dp high. Assigning dateMode redraws the date number and label from
 * the current calendar. Assigning homeBgUrl starts a Coil load into the background image, with a
 * placeholder shown until it finishes. Taps on the eye icon go to onHideBtnClick, which the host
 * sets.
 */
package com.beltezo.cloud.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import coil.request.ImageRequest
import com.zenlanix.lib.base.R
import com.beltezo.cloud.databinding.ViewMainTopBoardBinding
import java.util.Calendar
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.dipToPx

/**
 * 首页顶部信息面板控件
 */
class MainTopBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    var itemData: List<Pair<String, String>> = listOf()
        set(value) {
            field = value
            refresh()
        }

    var hideMoney = false
        set(value) {
            field = value
            refresh()
        }

    var dateMode = DateMode.Month
        set(value) {
            field = value
            updateDateText()
        }

    var onHideBtnClick: (() -> Unit)? = null

    var homeBgUrl: String? = null
        set(value) {
            field = value
            ImageLoader3.imageLoader(binding.boardBgIv.context).enqueue(
                ImageRequest.Builder(binding.boardBgIv.context)
                    .data(value)
                    .target(binding.boardBgIv)
                    .apply {
                        placeholder(R.drawable.default_homepage_background_v12)
                    }
                    .build()
            )
        }

    /**
     * Declared above the init block so the binding exists when setupListeners touches its views,
     * because Kotlin runs property initializers and init blocks in source order.
     */
    private val binding = ViewMainTopBoardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Applies only when no params are set yet; a parent that adds this view with its own params
     * replaces them.
     */
    init {
        (layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dipToPx(context, 167f),
        )).also { this.layoutParams = it }
        setupListeners()
    }

    private fun setupListeners() {
        refresh()
        binding.eyeIv.setOnClickListener {
            onHideBtnClick?.invoke()
        }
    }

    private fun updateDateText() {
        // Calendar.MONTH counts from zero, so March gives 2 and month becomes 3.
        val month = Calendar.getInstance()[Calendar.MONTH] + 1
        when (dateMode) {
            DateMode.Day -> {
                binding.dateNumTv.text = "${Calendar.getInstance()[Calendar.DAY_OF_MONTH]}"
                // On the 15th of March this shows 15 with the label 日/3月.
                binding.dateLabelTv.text = String.format("日/%d月", month)
            }

            DateMode.Month -> {
                binding.dateNumTv.text = "$month"
                binding.dateLabelTv.text = "月"
            }

            else -> {
            }
        }
    }

    private fun refresh() {
    }

    /**
     * 日历入口图标显示规则
     */
    enum class DateMode {
        None,

        /**
         * 显示日期
         */
        Day,

        /**
         * 显示月份
         */
        Month,
    }

    companion object {}
}
