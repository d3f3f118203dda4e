/*
 * Renders a budget card whose ring progress, amounts and tips come from a BudgetCardViewData, and
 * animates the ring from the last drawn value to a new target. bindModel is the entry point: it
 * stores the target in targetProgress and hasBudget, then either draws it at once or hands it to
 * animateProgress. applyProgress draws each value, records it in the current* fields and mirrors
 * it into BudgetCardController. When the host is not started the target is kept, and
 * hasPendingChange lets onAttachedToWindow or any activity resume start the deferred animation.
 * After layout, applyScale scales every child once by the widget's width relative to the screen's
 * short side.
 */
package com.beltezo.biz.main.v12.bottomboard.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.beltezo.biz.budgetcard.BudgetCardController
import com.beltezo.databinding.WidgetBudgetCardWidgetLayoutBinding
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.CircleProgressBar
import unnamed.BaseApplication
import unnamed.BudgetCardViewData
import unnamed.EventTracker6
import unnamed.MoneyFormatUtil
import unnamed.getScreenShortSide

/*
 * 预算卡片
 */
class BudgetCardWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Application.ActivityLifecycleCallbacks {

    private val binding = WidgetBudgetCardWidgetLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Last model passed to bindModel, possibly null; syncWithController compares it with the
     * controller's copy by toString.
     */
    private var boundData: BudgetCardViewData? = null
    /**
     * Progress the ring should end at; currentProgress holds what is drawn now, and the two differ
     * while an animation is pending or running.
     */
    private var targetProgress = 0
    /**
     * False until the first bindModel call, which therefore draws without animation.
     */
    private var hasBoundData = false
    private var hasBudget = false
    private var isSplitLayout = false
    /**
     * Taken from model.expanded; it swaps which of two colours applyProgress uses above and below
     * 10.
     */
    private var highlightGood = false
    private var previewMode = false
    /**
     * Set once scaling has run, so applyScale never scales the tree twice; scaling multiplies
     * existing sizes, so a second pass would compound.
     */
    private var scaled = false
    private var scaleFactor = 1f
    private var lastMeasuredWidth = 0
    /**
     * Gates the animated path in bindModel; set on start or attach, cleared on stop of this
     * widget's activity or on detach.
     */
    private var isActivityStarted = false
    private var pendingRunnable: Runnable? = null
    private var currentAnimator: Animator? = null
    /**
     * From and to of the animation last started, so a repeated request for the same range is
     * ignored until it ends or is cancelled.
     */
    private var animatedRange: Pair<Int, Int>? = null
    /**
     * State last drawn by applyProgress; hasPendingChange compares these three fields with the
     * targets.
     */
    private var currentProgress = 0
    private var currentHasBudget = false
    private var currentHighlightGood = false

    init {
        // Runs applyScale on the first layout pass, when measuredWidth is known, then removes
        // itself so later layouts don't trigger it.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                applyScale()
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * 同步最新数据
     */
    private fun syncWithController() {
        val latestData = BudgetCardController.getCallback()
        // Rebinds without animation when the controller holds data that differs by toString from
        // the bound model; syncFirst false keeps this call from recursing, and the outer bindModel
        // then continues with its own model.
        if (latestData != null && boundData != null && latestData.toString() != boundData.toString()) {
            bindModel(latestData, false, false)
        }
    }

    /**
     * 是否需要更新
     */
    private fun hasPendingChange(): Boolean {
        // True when the drawn state lags the target, e.g. target 60 while 20 is drawn, or when the
        // budget flag or colour mode has changed since the last draw.
        return targetProgress != currentProgress
                || hasBudget != currentHasBudget
                || highlightGood != currentHighlightGood
    }

    /**
     * 进度动画
     */
    private fun animateProgress(from: Int, to: Int) {
        // Skips a duplicate request for a range already animating, so repeated resume callbacks
        // don't restart it.
        if (animatedRange?.first == from && animatedRange?.second == to) return
        cancelPendingAnimation()
        // Draws the start value at once so the ring shows it before the first frame; when from
        // equals to, this is the whole update.
        applyProgress(true, from)
        if (from == to) return

        val animator = ValueAnimator.ofInt(from, to).apply {
            duration = 600L
            // Each frame draws the interpolated integer as a set budget.
            addUpdateListener { anim ->
                val value = anim.animatedValue
                if (value is Int) {
                    applyProgress(true, value)
                }
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                currentAnimator = animation
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                currentAnimator = null
                // Redraws with the real hasBudget and the latest targetProgress, so the final
                // frame matches the current target.
                applyProgress(hasBudget, targetProgress)
                BudgetCardController.setEnabled(false)
                animatedRange = null
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                animatedRange = null
            }
        })
        animator.start()
        animatedRange = from to to
    }

    /**
     * 展示模式
     */
    private fun applyExpandedVisibility() {
        // The hide-variant views and the normal views are toggled with INVISIBLE rather than GONE,
        // so switching modes keeps the layout size unchanged.
        binding.budgetHideProgressLl.visibility = VISIBLE
        binding.budgetProgressLl.visibility = INVISIBLE
        binding.budgetHideProgressView.visibility = VISIBLE
        binding.budgetProgressView.visibility = INVISIBLE
        binding.totalBudgetHideRemainingTv.visibility = VISIBLE
        binding.totalBudgetRemainingTv.visibility = INVISIBLE
        binding.totalBudgetHideTv.visibility = VISIBLE
        binding.totalBudgetTv.visibility = INVISIBLE
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Callbacks are registered on the Application, so a resume of any activity replays a
        // deferred animation if the drawn state still lags the target.
        if (hasBudget && hasPendingChange()) {
            animateProgress(currentProgress, targetProgress)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Any activity start sets the flag; only stop is filtered by activity.
        isActivityStarted = true
    }

    override fun onActivityStopped(activity: Activity) {
        // Clears the flag only for this widget's own activity, or for any activity when the
        // context is not an Activity.
        if (context !is Activity || activity === context) {
            isActivityStarted = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching inside an activity counts as started, so a deferred animation can run right
        // away.
        if (context is Activity) {
            isActivityStarted = true
        }
        if (hasBudget && hasPendingChange()) {
            animateProgress(currentProgress, targetProgress)
        }
        (BaseApplication.context as Application).registerActivityLifecycleCallbacks(this)
    }

    override fun onDetachedFromWindow() {
        // Cancels the animation and unregisters from the Application, which would otherwise keep a
        // reference to this view after detach.
        cancelPendingAnimation()
        (BaseApplication.context as Application).unregisterActivityLifecycleCallbacks(this)
        super.onDetachedFromWindow()
        if (context is Activity) {
            isActivityStarted = false
        }
    }

    /**
     * 收起模式
     */
    private fun applyCollapsedVisibility() {
        binding.budgetHideProgressLl.visibility = INVISIBLE
        binding.budgetProgressLl.visibility = VISIBLE
        binding.budgetHideProgressView.visibility = INVISIBLE
        binding.budgetProgressView.visibility = VISIBLE
        binding.totalBudgetHideRemainingTv.visibility = INVISIBLE
        binding.totalBudgetRemainingTv.visibility = VISIBLE
        binding.totalBudgetHideTv.visibility = INVISIBLE
        binding.totalBudgetTv.visibility = VISIBLE
    }

    /**
     * 绑定数据
     */
    fun setData(model: BudgetCardViewData?) {
        // Delegates with animate and syncFirst both true.
        bindModel(model)
    }

    /**
     * 渲染模型
     */
    fun bindModel(model: BudgetCardViewData?, animate: Boolean = true, syncFirst: Boolean = true) {
        // A null model skips every view update but still falls through to the bookkeeping below,
        // clearing boundData and passing null to the controller.
        if (model != null) {
            if (syncFirst) syncWithController()
            isSplitLayout = model.overBudget
            highlightGood = model.expanded
            // The expanded views are used only when the model is over budget and has a budget set;
            // every other case shows the collapsed views.
            if (isSplitLayout && model.hasSetting) {
                applyExpandedVisibility()
            } else {
                applyCollapsedVisibility()
            }
            if (previewMode) {
                if (binding.settingIv.visibility == VISIBLE) {
                    binding.settingIv.visibility = GONE
                }
            } else {
                if (binding.settingIv.visibility != VISIBLE) {
                    binding.settingIv.visibility = VISIBLE
                }
            }
            // The listener captures this model, so it is replaced on each bind; navigation and the
            // click event happen only for a non-empty URL that DeepLinkRoute accepts as public.
            binding.settingIv.setOnClickListener {
                val deepLink = model.budgetSettingUrl
                if (!deepLink.isNullOrEmpty() && DeepLinkRoute.isPublicDeepLink(deepLink)) {
                    MRouter.get().build(Uri.parse(deepLink)).navigation()
                    EventTracker6.logClickWithExtra("下看板点击", "预算卡片")
                }
            }

            // Negative progress is clamped, e.g. -5 becomes 0; other values pass through as they
            // are.
            val targetAmount = model.budgetProgress.takeIf { it >= 0 } ?: 0
            // Android's Animator.cancel also fires onAnimationEnd, which redraws the previous
            // target before the new one is stored.
            cancelPendingAnimation()
            targetProgress = targetAmount
            hasBudget = model.hasSetting
            // Preview, the first bind and non-animated binds draw the final state at once; without
            // a budget the ring is drawn at 0.
            if (previewMode || !hasBoundData || !animate) {
                if (model.hasSetting) {
                    applyProgress(hasBudget, targetAmount)
                } else {
                    applyProgress(hasBudget, 0)
                }
            } else if (!model.hasSetting) {
                // With no budget applyProgress takes its unset branch, which empties the ring
                // whatever targetAmount is, while the controller still caches targetAmount.
                applyProgress(hasBudget, targetAmount)
            } else if (isActivityStarted) {
                // boundData is null here only when the previous bind passed null, so the start
                // value comes from the controller's cached amount, e.g. cached 30 and target 70
                // animates from 30 to 70.
                if (boundData == null) {
                    currentProgress = BudgetCardController.getCachedAmount()
                    applyProgress(hasBudget, currentProgress)
                }
                animateProgress(currentProgress, targetAmount)
            }
            binding.totalTitleTv.text = model.budgetExceedTip
            binding.remainingTitleTv.text = model.budgetSummaryTip
            binding.budgetTitleTv.text = model.budgetTitle
            binding.budgetTimeTipTv.text = model.budgetTimeTip
            binding.budgetTimeTipTv.setTextColor(Color.parseColor("#FFBBBBBB"))
            // An empty guide tip shows the time tip and removes the guide row's listener;
            // otherwise the guide row replaces the time tip.
            if (model.budgetGuideTip.isNullOrEmpty()) {
                binding.budgetTimeTipTv.visibility = VISIBLE
                binding.budgetSettingGuideTipTv.text = ""
                binding.budgetSettingGuideTipLl.visibility = GONE
                binding.budgetSettingGuideTipLl.setOnClickListener(null)
            } else {
                binding.budgetTimeTipTv.visibility = GONE
                binding.budgetSettingGuideTipTv.text = model.budgetGuideTip
                binding.budgetSettingGuideTipLl.visibility = VISIBLE
                val guideUrl = model.guideSettingUrl
                binding.budgetSettingGuideTipLl.setOnClickListener {
                    if (!guideUrl.isNullOrEmpty()
                        && DeepLinkRoute.isPublicDeepLink(guideUrl)
                    ) {
                        MRouter.get().build(Uri.parse(guideUrl)).navigation()
                    }
                }
            }
            binding.totalBudgetTv.text = MoneyFormatUtil.formatMoneySigned(model.totalBudget)
            binding.totalBudgetRemainingTv.text =
                MoneyFormatUtil.formatMoneySigned(model.remainingBudget)
            // Below API 26 the amounts are held to one line with an end ellipsis; the auto-size
            // text set in applyScale needs API 26.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                binding.totalBudgetTv.setLines(1)
                binding.totalBudgetTv.ellipsize = TextUtils.TruncateAt.END
                binding.totalBudgetRemainingTv.setLines(1)
                binding.totalBudgetRemainingTv.ellipsize = TextUtils.TruncateAt.END
            }
        }
        // Posted so applyScale runs after the next layout; it returns at once when the width is
        // unchanged or scaling already ran.
        post { applyScale() }
        hasBoundData = true
        boundData = model
        BudgetCardController.setCallback(model)
    }

    fun setIsPreviewMode(isPreviewMode: Boolean) {
        // Besides the setting icon, the flag makes later bindModel calls draw without animation
        // and lets applyScale set auto-size text, so it takes effect on the next bind or scale.
        previewMode = isPreviewMode
        if (isPreviewMode) {
            if (binding.settingIv.visibility == VISIBLE) {
                binding.settingIv.visibility = GONE
            }
        } else if (binding.settingIv.visibility != VISIBLE) {
            binding.settingIv.visibility = VISIBLE
        }
    }

    /**
     * 缩放
     */
    private fun applyScale() {
        // Returns until the view is laid out, and whenever the width equals the one seen last
        // time.
        if (layoutParams == null || measuredWidth == 0 || lastMeasuredWidth == measuredWidth) {
            return
        }
        lastMeasuredWidth = measuredWidth
        // Ratio of the widget's width to the screen's short side, e.g. 540 px on a 1080 px side
        // gives 0.5; a ratio of exactly 1 leaves the views as they are, and because scaled is
        // never reset only the first differing ratio is applied.
        val factor = measuredWidth * 1f / (getScreenShortSide(context))
        if (factor == scaleFactor || scaled) return
        scaled = true
        scaleFactor = factor
        val totalChildCount = childCount
        for (index in 0 until totalChildCount) {
            scaleView(getChildAt(index), scaleFactor)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && previewMode) {
            // Sizes are 12 to 19 scaled and rounded, e.g. factor 0.5 gives 6 to 10; step 1, in sp.
            binding.totalBudgetTv.setAutoSizeTextTypeUniformWithConfiguration(
                (12 * scaleFactor + 0.5).toInt(),
                (19 * scaleFactor + 0.5).toInt(),
                1,
                TypedValue.COMPLEX_UNIT_SP,
            )
            binding.totalBudgetRemainingTv.setAutoSizeTextTypeUniformWithConfiguration(
                (12 * scaleFactor + 0.5).toInt(),
                (19 * scaleFactor + 0.5).toInt(),
                1,
                TypedValue.COMPLEX_UNIT_SP,
            )
        }
    }

    private fun scaleView(view: View, factor: Float) {
        // Fixed sizes are scaled with rounding, e.g. 45 px at 0.5 becomes 23, while MATCH_PARENT
        // and WRAP_CONTENT keep their negative marker values.
        val params = view.layoutParams
        if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = (params.width * factor + 0.5).toInt()
        }
        if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = (params.height * factor + 0.5).toInt()
        }
        if (params is MarginLayoutParams) {
            // Margins and padding are truncated rather than rounded, e.g. a 15 px margin at 0.5
            // becomes 7.
            params.leftMargin = (params.leftMargin * factor).toInt()
            params.topMargin = (params.topMargin * factor).toInt()
            params.rightMargin = (params.rightMargin * factor).toInt()
            params.bottomMargin = (params.bottomMargin * factor).toInt()
        }
        // Reassigning the params requests a new layout with the changed sizes.
        view.layoutParams = params
        view.setPadding(
            (view.paddingLeft * factor).toInt(),
            (view.paddingTop * factor).toInt(),
            (view.paddingRight * factor).toInt(),
            (view.paddingBottom * factor).toInt(),
        )
        if (view is TextView) {
            // textSize is in pixels, so the scaled size is set in pixels to avoid applying the
            // font scale a second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (view.textSize * factor))
        }
        if (view is CircleProgressBar) {
            view.progressStrokeWidth = view.progressStrokeWidth * factor
        }
        // Recurses so children at every depth get the same factor.
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                scaleView(view.getChildAt(index), factor)
            }
        }
    }

    /**
     * 更新进度展示
     */
    private fun applyProgress(hasBudget: Boolean, progress: Int) {
        // Every drawn value is mirrored into the controller, whose cached amount seeds the start
        // of a later animation in bindModel.
        BudgetCardController.setCachedAmount(progress)
        BudgetCardController.setRefreshNeeded(hasBudget)
        // These fields are what hasPendingChange compares with the targets.
        currentProgress = progress
        currentHasBudget = hasBudget
        currentHighlightGood = highlightGood
        binding.budgetProgressTextTv.text = if (hasBudget) progress.toString() else "未设置"
        binding.budgetProgressView.progress = progress
        binding.budgetProgressView.setProgressBackgroundColor(Color.parseColor("#FFE9E9EB"))
        // At 10 and above one colour is used and below 10 the other, and highlightGood swaps the
        // pair, e.g. 9 with highlightGood false gets the colour that 10 gets with highlightGood
        // true.
        when {
            hasBudget && progress >= 10 -> {
                binding.budgetProgressView.progress = progress
                val color = if (highlightGood) Color.parseColor("#FF26B188") else Color.parseColor("#FFFF6363")
                binding.budgetProgressTextTv.setTextColor(color)
                binding.budgetProgressView.setProgressStartColor(color)
                binding.budgetProgressView.setProgressEndColor(color)
                binding.budgetProgressTextPercentTv.visibility = VISIBLE
                binding.budgetProgressTextPercentTv.setTextColor(color)
                // setTextSize(Float) is in sp, so with scaling at 0.5 the number is drawn at 9 sp
                // instead of 18.
                binding.budgetProgressTextTv.setTextSize(
                    if (scaled) (18 * scaleFactor) else 18f
                )
            }
            hasBudget && progress < 10 -> {
                binding.budgetProgressView.progress = progress
                val color = if (highlightGood) Color.parseColor("#FFFF6363") else Color.parseColor("#FF26B188")
                binding.budgetProgressTextTv.setTextColor(color)
                binding.budgetProgressView.setProgressStartColor(color)
                binding.budgetProgressView.setProgressEndColor(color)
                binding.budgetProgressTextPercentTv.visibility = VISIBLE
                binding.budgetProgressTextPercentTv.setTextColor(color)
                binding.budgetProgressTextTv.setTextSize(
                    if (scaled) (18 * scaleFactor) else 18f
                )
            }
            else -> {
                // Without a budget any animation is stopped, the ring is emptied and the percent
                // sign hidden; the ring's start and end colours keep their previous values.
                cancelPendingAnimation()
                binding.budgetProgressView.progress = 0
                val color = Color.parseColor("#FF808080")
                binding.budgetProgressTextTv.setTextColor(color)
                binding.budgetProgressTextTv.setTextSize(
                    if (scaled) (14 * scaleFactor) else 14f
                )
                binding.budgetProgressTextPercentTv.visibility = GONE
            }
        }
    }

    /**
     * 取消待运行动画
     */
    private fun cancelPendingAnimation() {
        // Removes pendingRunnable from the view's queue when one is stored, then cancels the
        // animator; the cancel also runs onAnimationEnd, which clears currentAnimator as well.
        pendingRunnable?.let {
            removeCallbacks(it)
            pendingRunnable = null
        }
        currentAnimator?.cancel()
        currentAnimator = null
    }
}
