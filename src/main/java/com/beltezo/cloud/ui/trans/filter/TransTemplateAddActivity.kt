/*
 * Hosts the screen for adding or editing a filter template, shown either full screen or as a
 * half-screen panel over a dimmed background. start packs its arguments into an ExtraFilterConfig
 * parcelable; onCreate reads it back, or uses defaults, hands it to the view model, and adds the
 * template fragment. The activity observes extraConfig to set the title, back button, background
 * and left margin, and the fullScreen flag stored there also decides whether a tap left of the
 * panel closes it. Taps on the save icon go to the view model's saveFilter and are tracked.
 */
package com.beltezo.cloud.ui.trans.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.SourceFrom
import com.beltezo.cloud.databinding.ActivityTransTemplateAddBinding
import kotlinx.parcelize.Parcelize
import unnamed.PageTracker
import unnamed.StatusBarUtils
import unnamed.dimensionToPx
import unnamed.dipToPx
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R as TransR

class TransTemplateAddActivity : BaseToolBarActivity() {

    private val fragment by lazy { TransTemplateFragment.newFragment() }
    private val viewModel by ViewModelUtil.viewModelLazy(this, TransTemplateVM::class)

    private lateinit var binding: ActivityTransTemplateAddBinding
    /**
     * Holds the last raw X from a DOWN or MOVE event; onTouchEvent compares it on UP.
     */
    private var touchX = 0f
    /**
     * Starts as true, so tap-to-close stays off until extraConfig delivers a config.
     */
    private var fullScreen = true
    private val pageTracker = PageTracker("流水页_筛选侧边栏")

    private fun initViews() {
        adjustContentPadding()
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.head_bar_fl))

        binding.headBackLayout.setOnClickListener {
            finish()
        }
        binding.saveIcon.setOnClickListener {
            viewModel.saveFilter()
            pageTracker.trackClick("确定")
        }
    }

    /**
     * Hides the base toolbar and lets content draw under a translucent status bar; initViews pads
     * head_bar_fl by the status bar height instead.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setToolbarVisible(false)
        stateHelper.setFitsSystemWindows(false)
        stateHelper.setTranslucentStatusBar(true)
    }

    /**
     * Dims whatever lies behind the window by half; it is only called in half-screen mode.
     */
    private fun dimWindowBackground() {
        window.attributes.let {
            it.dimAmount = 0.5f
            window.attributes = it
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    private fun observeFilterConfig() {
        viewModel.extraConfig.observe(this) {
            fullScreen = it.isFullScreen
            // Half-screen mode shows no title; otherwise a missing editVo selects the add title
            // and a present one selects the edit title.
            binding.toolbarTitle.text = when {
                !fullScreen -> ""
                it.editVo == null -> "新增看板"
                else -> "编辑看板"
            }
            if (fullScreen) {
                binding.headBackLayout.visibility = View.VISIBLE
                binding.rootLayout.setBackgroundColor(ContextCompat.getColor(mContext, BaseR.color.white))
                (binding.rootLayout.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 0
            } else {
                binding.headBackLayout.visibility = View.GONE
                dimWindowBackground()
                binding.rootLayout.setBackgroundResource(TransR.drawable.filter_activity_half_circle_bg)
                (binding.rootLayout.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                    mContext.dipToPx(72f)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransTemplateAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        // binding must be inflated before this, since the observer writes to binding views.
        observeFilterConfig()
        // A missing extra falls back to the defaults, meaning full screen with no template to
        // edit.
        viewModel.setViewConfig(intent.getParcelableExtra(EXTRA_FILTER_CONFIG) ?: ExtraFilterConfig())
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, fragment)
            .commit()
    }

    override fun onStart() {
        super.onStart()
        pageTracker.startTiming()
    }

    // In half-screen mode, releasing a touch on the dimmed strip left of the panel closes it
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            when(action) {
                MotionEvent.ACTION_UP -> {
                    // The check uses touchX from the last DOWN or MOVE, not the UP position.
                    // Example: if 72 converts to 216 px, a gesture ending at rawX 100 closes the
                    // half-screen panel, and one ending at 300 does not.
                    if (touchX < mContext.dimensionToPx(72f) && !fullScreen) {
                        finish()
                    }
                }
                MotionEvent.ACTION_DOWN -> touchX = event.rawX
                MotionEvent.ACTION_MOVE -> touchX = event.rawX
            }
        }
        // The event is always passed on to super, including when finish has been called.
        return super.onTouchEvent(event)
    }

    /**
     * With the default values, the screen opens full screen to add a new template, without
     * needSave, from the filter board.
     */
    @Parcelize
    data class ExtraFilterConfig(var isFullScreen: Boolean = true, var editVo: CloudTransFilter? = null, var needSave: Boolean = false, var sourceFrom: String = SourceFrom.FILTER_BOARD.value):
        Parcelable

    companion object {
        private const val EXTRA_FILTER_CONFIG = "extra_filter_config"
        /**
         * Only full-screen launches use the slide-in animation; half-screen launches keep the
         * default transition.
         */
        fun start(context: Activity, fullScreen: Boolean = true, filter: CloudTransFilter? = null, sourceFrom: SourceFrom = SourceFrom.FILTER_BOARD, needSave: Boolean = false) {
            val intent = Intent(context, TransTemplateAddActivity::class.java).apply {
                val config = ExtraFilterConfig()
                config.isFullScreen = fullScreen
                config.editVo = filter
                config.needSave = needSave
                config.sourceFrom = sourceFrom.value
                putExtra(EXTRA_FILTER_CONFIG, config)
            }
            context.startActivity(intent)
            if (fullScreen) {
                context.overridePendingTransition(
                    BaseR.anim.app_activity_slide_in_right, BaseR.anim.app_activity_slide_out_to_right
                )
            }
        }
    }
}
