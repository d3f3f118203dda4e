/*
 * Shows the current account book name beside up to five entrance buttons, and during a load swaps
 * the name for a status panel with a progress bar and text. The constructors inflate the layout,
 * find the child views, wire the clicks, apply the theme, attach a one-shot layout listener and
 * build the animators, in that order. A load runs as showLoading, then showLoadResult, then a
 * timer of 3000 or 1500 ms that plays the reverse animation back to the name. applyTheme sets
 * colors from ThemeManager and rebuilds the buttons from entranceList. Icon loads run on an io
 * scheduler, with one Disposable kept per button so a newer load for a button disposes the older
 * one.
 */
package com.beltezo.biz.main.v12.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmapOrNull

import coil.executeBlocking
import coil.request.ImageRequest

import com.beltezo.R

import java.io.File
import java.util.concurrent.TimeUnit

import unnamed.AccountBookManager
import unnamed.BaseApplication
import io.reactivex.disposables.Disposable
import unnamed.DrawableUtils
import unnamed.NavEntranceItem as FunctionEntranceVo
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.InvestmentHelper
import unnamed.LogHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.PointStatusListener
import unnamed.SchedulerProvider as RxSchedulers
import unnamed.SchedulerProvider
import unnamed.StatusBarUtils
import unnamed.StringUtils2
import unnamed.ThemeManager
import unnamed.ThemePaths
import unnamed.ViewThemeHelper
import unnamed.dimensionToPx
import unnamed.dipToPx
import unnamed.getScreenShortSide

/**
 * @Description MainTopNavigation
 */
@StabilityInferred(parameters = 0)
class MainTopNavigationLayout : FrameLayout {
    /**
     * Color resource ids used by applyTheme. The name colors alias the button colors, so the
     * default skin uses on-surface for buttons, name and load text, and a custom skin uses white
     * for all three.
     */
    companion object {
        /**
         * 组件背景色
         */
        @ColorRes
        private val SURFACE_COLOR_RES = com.beltezo.widget.R.color.color_surface

        /**
         * 默认主题下的按钮文字颜色
         */
        @ColorRes
        private val ON_SURFACE_COLOR_RES = com.beltezo.widget.R.color.color_on_surface

        /**
         * 换肤主题下的按钮文字颜色
         */
        @ColorRes
        private val WHITE_COLOR_RES = com.zenlanix.lib.base.R.color.white

        /**
         * 默认账本名称颜色
         */
        @ColorRes
        private val DEFAULT_NAME_COLOR_RES = ON_SURFACE_COLOR_RES

        /**
         * 换肤账本名称颜色
         */
        @ColorRes
        private val CUSTOM_NAME_COLOR_RES = WHITE_COLOR_RES
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Kotlin runs the property initializers after the super call and before this body, so
     * entranceItems, the AnimatorSets and translationOffset = 0 already exist here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Must be set before initView, because initAnimations reads translationOffset when it
        // builds the animators; after initView the animators would keep an offset of 0.
        translationOffset = dipToPx(BaseApplication.application, 3.5f)
        initView(context)
    }

    private lateinit var accountBookNameArrowIv: ImageView

    private var activity: Activity? = null

    /**
     * 账本名称容器View
     */
    private lateinit var accountBookContainer: LinearLayout

    /**
     * 账本名称TextView
     */
    private lateinit var accountBookNameTv: TextView
    private lateinit var accountFadeInAnimator: ObjectAnimator

    private lateinit var accountFadeOutAnimator: ObjectAnimator

    private lateinit var accountSlideInAnimator: ObjectAnimator

    /**
     * 账本名称View收起动画
     */
    private lateinit var accountSlideOutAnimator: ObjectAnimator
    /**
     * Pixels moved by the account name and load panel in the hide animation, since TRANSLATION_Y
     * is in pixels.
     */
    private val accountSlideDistance = 50f

    private lateinit var loadArrowIv: ImageView
    private lateinit var loadContainer: LinearLayout
    /**
     * Pending timer that starts hideLoadAnimator after a result. showLoading and showLoadResult
     * dispose it so an older auto-hide cannot fire over a newer load.
     */
    private var loadDisposable: Disposable? = null
    /**
     * Keyed by button, so each button has at most one icon load in flight. The key is nullable
     * because a button missing from the layout is passed as null, and all such calls share the
     * null entry.
     */
    private val navIconDisposables = mutableMapOf<MainTopNavigationButton?, Disposable>()
    private lateinit var loadFadeInAnimator: ObjectAnimator
    private lateinit var loadFadeOutAnimator: ObjectAnimator
    private lateinit var loadProgressBar: GlideProgressBar
    private lateinit var loadSlideInAnimator: ObjectAnimator

    /**
     * 加载View收起动画
     */
    private lateinit var loadSlideOutAnimator: ObjectAnimator
    private val loadSlideDistance = 50f
    /**
     * The three AnimatorSets are built once. Their listeners and children are added in the init
     * methods, which initView calls a single time.
     */
    private val loadFinishAnimator = AnimatorSet()
    private lateinit var progressFadeInAnimator: ValueAnimator
    private lateinit var progressFadeOutAnimator: ValueAnimator
    private lateinit var progressSlideInAnimator: ValueAnimator
    private lateinit var progressSlideOutAnimator: ValueAnimator
    private val hideLoadAnimator = AnimatorSet()
    private val showLoadAnimator = AnimatorSet()
    /**
     * Used instead of showLoadAnimator when the load panel is already showing. It only fades the
     * progress bar in and lifts the status text.
     */
    private var loadProgressShowAnimator = AnimatorSet()
    private lateinit var stateSlideInAnimator: ValueAnimator
    private lateinit var stateSlideOutAnimator: ValueAnimator

    /**
     * 第一个按钮
     */
    private var firstButton: MainTopNavigationButton? = null

    /**
     * 加载状态TextView
     */
    private lateinit var loadStateTv: TextView

    /**
     * 第四个按钮
     */
    private var forthButton: MainTopNavigationButton? = null

    /**
     * 第五个按钮
     */
    private var fifthButton: MainTopNavigationButton? = null

    /**
     * The getter returns the live backing list typed as read-only. The setter replaces its
     * contents and rebuilds the buttons at once.
     */
    var entranceList: List<FunctionEntranceVo>
        get() = entranceItems
        set(list) {
            // Copies first, because a caller may pass entranceList itself; clearing entranceItems
            // before copying would then empty the input too.
            val items = list.toList()
            entranceItems.clear()
            entranceItems.addAll(items)
            refreshNavButtons()
        }
    /**
     * Five default entries, one per button slot, each with a local drawable resource and no icon
     * URL.
     */
    private val entranceItems = mutableListOf(
        FunctionEntranceVo("流水", com.zenlanix.lib.base.R.drawable.icon_setting_trans_data_v12),
        FunctionEntranceVo("图表", com.zenlanix.lib.base.R.drawable.icon_setting_report_v12),
        FunctionEntranceVo("社区", com.zenlanix.lib.base.R.drawable.icon_setting_bbs_v12),
        FunctionEntranceVo("主题", com.zenlanix.lib.base.R.drawable.setting_account_book_theme_v12),
        FunctionEntranceVo("服务", com.zenlanix.lib.base.R.drawable.icon_top_nav_service),
    )

    /**
     * 是否加载完成"加载成功"
     */
    private var isLoadSuccess = true

    /**
     * OnGlobalLayoutListener
     */
    private val globalLayoutListenerLazy by lazy {
        // Waits for a layout pass in which layoutParams is set, then removes itself and applies
        // status bar padding once. show() adds it again for the next time the view becomes
        // visible.
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (layoutParams != null) {
                    viewTreeObserver.removeGlobalOnLayoutListener(this)
                    ViewThemeHelper.applyStatusBarPadding(context, this@MainTopNavigationLayout)
                }
            }
        }
    }

    /**
     * 导航按钮点击监听
     */
    var mMainTopNavBtnClickListener: NavButtonClickListener? = null

    /**
     * 第二个按钮
     */
    private var secondButton: MainTopNavigationButton? = null

    /**
     * 第三个按钮
     */
    private var thirdButton: MainTopNavigationButton? = null

    /**
     * 进度条和状态文字的位移距离 3.5dp
     */
    private var translationOffset = 0

    /**
     * The button is passed as PointStatusListener, so MainTopNavigationButton must implement it.
     * Both containers report through onContainerClick, and the caller tells them apart by the
     * view.
     */
    interface NavButtonClickListener {
        fun onNavButtonClick(button: PointStatusListener, navItem: FunctionEntranceVo?)
        fun onContainerClick(container: View)
    }

    /**
     * Assigns every lateinit view, so it must run before any other method here. The five buttons
     * are nullable and every later use goes through ?.
     */
    fun bindViews() {
        accountBookContainer = findViewById(R.id.account_book_name_container)
        accountBookNameArrowIv = findViewById(R.id.account_book_name_arrow)
        accountBookNameTv = findViewById(R.id.account_book_name_tv)

        loadContainer = findViewById(R.id.load_container)
        loadStateTv = findViewById(R.id.load_state_tv)
        loadArrowIv = findViewById(R.id.load_arrow)
        loadProgressBar = findViewById(R.id.load_pb)

        firstButton = findViewById(R.id.main_top_nav_button_first)
        secondButton = findViewById(R.id.main_top_nav_button_second)
        thirdButton = findViewById(R.id.main_top_nav_button_third)
        forthButton = findViewById(R.id.main_top_nav_button_forth)
        fifthButton = findViewById(R.id.main_top_nav_button_fifth)
    }

    /**
     * 绑定点击监听
     */
    fun bindClickListeners() {
        // 账本名称View和加载状态View
        accountBookContainer.setOnClickListener { v: View -> onAccountBookContainerClick(v) }
        // The account name container and the load panel share one callback, so a click reaches the
        // listener whichever of the two is showing.
        loadContainer.setOnClickListener { v: View -> onLoadContainerClick(v) }

        // One listener serves all five buttons. The entry each button stands for is read from its
        // tag, not from which button it is.
        val onClickListener = View.OnClickListener { v: View -> onNavButtonClick(v) }
        firstButton?.setOnClickListener(onClickListener)
        secondButton?.setOnClickListener(onClickListener)
        thirdButton?.setOnClickListener(onClickListener)
        forthButton?.setOnClickListener(onClickListener)
        fifthButton?.setOnClickListener(onClickListener)
    }

    /**
     * Builds the three phases. Each set holds only its own animators, and the finish set looks up
     * hideLoadAnimator only when its listener runs, so the build order does not matter.
     */
    fun initAnimations() {
        initShowLoadAnims()
        initLoadFinishAnims()
        initHideLoadAnims()
    }

    /**
     * Reverses showLoadAnimator. The name moves from -50 px to 0 and fades in, while the load
     * panel fades out and moves from 0 down to 50 px.
     */
    fun initHideLoadAnims() {
        // 恢复账本名称View，隐藏加载View
        accountFadeInAnimator = ObjectAnimator.ofFloat(accountBookContainer, View.ALPHA, 0f, 1f)
        accountSlideInAnimator = ObjectAnimator.ofFloat(
            accountBookContainer,
            View.TRANSLATION_Y,
            -accountSlideDistance,
            0f
        )

        loadFadeOutAnimator = ObjectAnimator.ofFloat(loadContainer, View.ALPHA, 1f, 0f)
        loadSlideOutAnimator = ObjectAnimator.ofFloat(
            loadContainer,
            View.TRANSLATION_Y,
            0f,
            accountSlideDistance
        )

        hideLoadAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // 账本名称View显示
                    accountBookContainer.visibility = View.VISIBLE
                }

                // Puts the load panel back to alpha 1 and offset 0 but hides it, so the next
                // showLoadAnimator starts from known values. The progress bar is made visible
                // again for the next load.
                override fun onAnimationEnd(animation: Animator) {
                    // 重置加载相关View的属性
                    loadContainer.alpha = 1f
                    loadContainer.translationY = 0f
                    loadContainer.visibility = View.INVISIBLE
                    loadProgressBar.visibility = View.VISIBLE
                }
            }
        )

        hideLoadAnimator.playTogether(
            accountFadeInAnimator,
            accountSlideInAnimator,
            loadFadeOutAnimator,
            loadSlideOutAnimator
        )
        // The set's duration overrides the duration of each child, so all four run for 400 ms
        // together.
        hideLoadAnimator.duration = 400
    }

    /**
     * Second phase after a result: the progress bar fades out and the status text moves down by
     * translationOffset.
     */
    fun initLoadFinishAnims() {
        // 第二阶段：进度条渐隐，状态文字下移
        progressFadeOutAnimator = ObjectAnimator.ofFloat(loadProgressBar, View.ALPHA, 1f, 0f)
        progressSlideOutAnimator =
            ObjectAnimator.ofFloat(loadProgressBar, View.TRANSLATION_Y, 0f, translationOffset.toFloat())
        stateSlideOutAnimator = ObjectAnimator.ofFloat(loadStateTv, View.TRANSLATION_Y, 0f, translationOffset.toFloat())

        loadFinishAnimator.addListener(
            object : AnimatorListenerAdapter() {
                // Also runs when the set is cancelled, since cancel notifies onAnimationCancel and
                // then onAnimationEnd. showLoading therefore disposes the timer that this listener
                // has just scheduled.
                override fun onAnimationEnd(animation: Animator) {
                    // 重置属性
                    loadProgressBar.visibility = View.GONE
                    loadProgressBar.alpha = 1f
                    // Clears the progress so the next load starts the bar at 0.
                    loadProgressBar.progress = 0 // 重置进度值
                    loadContainer.translationY = 0f
                    loadStateTv.translationY = 0f

                    // Schedules the return to the name: 3000 ms after success, 1500 ms after
                    // failure. Observable.timer emits on the computation scheduler, so the
                    // emission moves to the main scheduler before an animator is started.
                    loadDisposable = Observable.timer(
                        (if (isLoadSuccess) 3000 else 1500).toLong(),
                        TimeUnit.MILLISECONDS
                    )
                        .observeOn(SchedulerProvider.mainScheduler)
                        .subscribe { v: Long? -> hideLoadAnimator.start() }
                }
            }
        )

        loadFinishAnimator.playTogether(
            progressFadeOutAnimator,
            stateSlideOutAnimator
        )
        // Short fade of 200 ms before the longer wait for the timer.
        loadFinishAnimator.duration = 200
    }

    /**
     * First phase of a load: the name slides up by 50 px and fades out, while the load panel rises
     * from 50 px below and fades in.
     */
    fun initShowLoadAnims() {
        // 加载开始动画：进度条渐显，状态文字滑入
        progressFadeInAnimator = ObjectAnimator.ofFloat(loadProgressBar, View.ALPHA, 0f, 1f)
        progressSlideInAnimator = ObjectAnimator.ofFloat(loadProgressBar, View.TRANSLATION_Y, translationOffset.toFloat(), 0f)

        stateSlideInAnimator = ObjectAnimator.ofFloat(loadStateTv, View.TRANSLATION_Y, translationOffset.toFloat(), 0f)

        // Ensures the progress bar is visible, because loadFinishAnimator leaves it GONE.
        loadProgressShowAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                loadProgressBar.visibility = View.VISIBLE
            }
        })
        loadProgressShowAnimator.playTogether(progressFadeInAnimator, stateSlideInAnimator)
        loadProgressShowAnimator.duration = 200

        // 第一阶段：账本名称View渐隐并滑出，加载View渐显并滑入
        accountSlideOutAnimator = ObjectAnimator.ofFloat(
            accountBookContainer,
            View.TRANSLATION_Y,
            0f,
            -loadSlideDistance
        )
        accountFadeOutAnimator = ObjectAnimator.ofFloat(accountBookContainer, View.ALPHA, 1f, 0f)

        loadSlideInAnimator =
            ObjectAnimator.ofFloat(loadContainer, View.TRANSLATION_Y, loadSlideDistance, 0f)
        loadFadeInAnimator = ObjectAnimator.ofFloat(loadContainer, View.ALPHA, 0f, 1f)

        showLoadAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Forces the name text view visible and logs the case when it is not, so that
                    // hideLoadAnimator later reveals a visible name.
                    if (accountBookNameTv.visibility != View.VISIBLE) {
                        LogHelper.logFullInternal("", "MyMoney", "MainTopNavigationLayout", "mAccountBookNameTv != View.VISIBLE", null, null, true)
                        accountBookNameTv.visibility = View.VISIBLE
                    }
                    // 显示加载View
                    loadContainer.visibility = View.VISIBLE
                    loadProgressBar.visibility = View.VISIBLE
                }

                // INVISIBLE keeps the name's layout space. Resetting offset and alpha leaves the
                // container in place when hideLoadAnimator or showLoadResult makes it visible
                // again.
                override fun onAnimationEnd(animation: Animator) {
                    // 恢复账本名称View的属性
                    accountBookContainer.visibility = View.INVISIBLE
                    accountBookContainer.translationY = 0f
                    accountBookContainer.alpha = 1f
                }
            }
        )

        showLoadAnimator.playTogether(
            accountSlideOutAnimator,
            accountFadeOutAnimator,
            loadSlideInAnimator,
            loadFadeInAnimator
        )
        showLoadAnimator.duration = 400
    }

    /**
     * 构造器中完成初始化
     */
    fun initView(context: Context) {
        // Attaches the inflated layout directly to this FrameLayout, so findViewById in bindViews
        // searches this view's children.
        LayoutInflater.from(context)
            .inflate(R.layout.main_top_navigation_layout_v12, this, true)
        bindViews()
        bindClickListeners()

        // applyTheme calls refreshNavButtons and the color setters, which use the lateinit views,
        // so this must follow bindViews. activity is still null here, so the status bar calls
        // receive a null window until setActivity applies the theme again.
        attachGlobalLayoutListener()
        // The animators target the bound views and read translationOffset, so they are built last.
        initAnimations()
    }

    /**
     * 账本名称容器点击事件
     */
    private fun onAccountBookContainerClick(view: View) {
        mMainTopNavBtnClickListener?.onContainerClick(view)
    }

    /**
     * 加载状态容器点击事件
     */
    private fun onLoadContainerClick(view: View) {
        mMainTopNavBtnClickListener?.onContainerClick(view)
    }

    /**
     * 导航按钮点击事件
     */
    private fun onNavButtonClick(view: View) {
        // The cast holds because only the five buttons get this listener. A button is ignored
        // until refreshNavButtons has put an entry in its tag.
        if ((view as MainTopNavigationButton).tag is FunctionEntranceVo) {
            val navItem = view.tag as FunctionEntranceVo
            mMainTopNavBtnClickListener?.onNavButtonClick(view, navItem)
        }
    }

    /**
     * Runs on the io scheduler. Source priority is iconUrl (a blocking load with a placeholder),
     * then iconDrawable, then iconRes unless it is -1. When no source yields a drawable, nothing
     * is emitted, and onComplete is never called.
     */
    private fun loadNavIconDrawable(
        navItem: FunctionEntranceVo,
        emitter: ObservableEmitter<in Drawable?>
    ) {
        try {
            var targetDrawable: Drawable? = null
            if (!TextUtils.isEmpty(navItem.iconUrl)) {
                val result = ImageLoader3.get(context).executeBlocking(
                    ImageRequest.Builder(context)
                        .data(navItem.iconUrl)
                        .placeholder(R.drawable.icon_bms_top_default)
                        .build()
                ).drawable
                // The loaded image becomes a BitmapDrawable on this view's resources. If there is
                // no result, or it yields no bitmap, targetDrawable stays null and nothing is
                // emitted.
                targetDrawable = result?.toBitmapOrNull()?.let {
                    context.resources.let { resources ->
                        BitmapDrawable(resources, it)
                    }
                }

            } else if (navItem.iconDrawable != null) {
                targetDrawable = navItem.iconDrawable
            } else if (navItem.iconRes != -1) {
                targetDrawable = ContextCompat.getDrawable(context, navItem.iconRes)
            }
            targetDrawable?.let { emitter.onNext(it) }
        } catch (e: Exception) {
            // In RxJava, an error sent after disposal goes to the global error handler instead of
            // the subscriber, so it is sent only while the subscriber is still there.
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }

    /**
     * 设置账本名称字体颜色
     *
     * @param color
     */
    private fun setAccountBookNameColor(color: Int) {
        // The name text and its arrow get the same color, so they always match after a theme
        // change.
        accountBookNameTv.setTextColor(DrawableUtils.createColorStateList(color))
        val arrowDrawable = ViewThemeHelper.tintDrawable(
            context, ContextCompat.getDrawable(context, com.ixterio.ui.R.drawable.icon_action_bar_back_v12),
            color
        )
        accountBookNameArrowIv.setImageDrawable(arrowDrawable)
    }

    /**
     * 修改字体颜色
     */
    private fun setBtnTextColor(color: Int) {
        // One ColorStateList is shared by all five buttons, and missing buttons are skipped.
        val colorStateList = DrawableUtils.createColorStateList(color)
        firstButton?.setTextColor(colorStateList)
        secondButton?.setTextColor(colorStateList)
        thirdButton?.setTextColor(colorStateList)
        forthButton?.setTextColor(colorStateList)
        fifthButton?.setTextColor(colorStateList)
    }

    /**
     * Colors the load status text and its arrow, which uses the same drawable as the name arrow.
     */
    private fun setLoadLayoutColor(color: Int) {
        loadStateTv.setTextColor(DrawableUtils.createColorStateList(color))
        val arrowDrawable = ViewThemeHelper.tintDrawable(
            context, ContextCompat.getDrawable(
                context, com.ixterio.ui.R.drawable.icon_action_bar_back_v12
            ), color
        )
        loadArrowIv.setImageDrawable(arrowDrawable)
    }

    /**
     * 挂载GlobalLayoutListener，以便截获LayoutParams
     */
    fun attachGlobalLayoutListener() {
        // Colors are applied before the listener is added, so the first layout already shows the
        // theme.
        applyTheme()
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListenerLazy)
    }

    /**
     * 设置账本名称
     *
     * @param accountBookName 账本名称
     */
    fun setAccountBookName(accountBookName: CharSequence?) {
        // An empty or null argument falls back to the current book's name, then to an empty
        // string. A blank result is logged but still shown.
        val realBookName = if (accountBookName != null && accountBookName.isNotEmpty()) {
            accountBookName
        } else {
            AccountBookManager.getInstance().orLoadCurrentBook?.accountBookName ?: ""
        }
        if (StringUtils2.isBlank(realBookName)) {
            LogHelper.logFullInternal("", "MyMoney", "MainTopNavigationLayout", "", Exception("账本名为空"), null, true)
        }
        // Each pass resets to 18sp and shrinks 1sp at a time while the text is wider than
        // maxWidth. The check happens before each decrement, so the floor is 11sp: at 12sp the
        // text is still too wide, so it becomes 11, and 11 >= 12 fails. For a name that first fits
        // at 16sp, the sizes tried are 18, 17 and 16.
        var textSize = 18f
        accountBookNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        while (accountBookNameTv.getPaint().measureText(realBookName.toString()) > accountBookNameTv.maxWidth && textSize >= 12f) {
            textSize -= 1f
            accountBookNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }
        // Posted, so the margin is computed after the text size change, using the size the loop
        // settled on.
        accountBookNameTv.post { adjustArrowMargin(realBookName) }
        accountBookNameTv.text = realBookName
    }

    /**
     * Sets the arrow's left margin to 0 when the name is wider than maxWidth, which leaves no gap
     * to fill, and otherwise to dimensionToPx(context, 4f).
     */
    private fun adjustArrowMargin(realBookName: CharSequence) {
        // 获取账本名称View的布局参数
        val lp = accountBookNameArrowIv.layoutParams as LinearLayout.LayoutParams

        // 获取账本名称的文本宽度
        val textWidth = accountBookNameTv.paint.measureText(realBookName.toString())

        // 根据文本宽度和maxWidth的关系，动态设置leftMargin
        val leftMargin: Int = if (textWidth > accountBookNameTv.maxWidth) {
            // 账本名称占满最大位置，没有空隙，则不设置左边距
            0
        } else {
            // 如果没有占满最大位置，则设置一个默认的左边距，例如4dp
            dimensionToPx(context, 4f)
        }

        // 更新leftMargin
        lp.leftMargin = leftMargin
        // 重新请求布局更新
        accountBookNameArrowIv.requestLayout()
    }

    /**
     * 设置导航按钮图标
     *
     * @param navButton 导航按钮
     * @param navItem   导航按钮数据实体
     */
    @SuppressLint("CheckResult")
    fun setNavBtnIcon(
        navButton: MainTopNavigationButton?,
        navItem: FunctionEntranceVo,
        skinName: String,
    ) {
        // Shows the button that refreshNavButtons hid, then disposes any earlier icon load for it
        // so a late result cannot overwrite this one.
        navButton?.visibility = View.VISIBLE
        navIconDisposables.remove(navButton)?.dispose()

        // A custom skin with a non-empty file name that exists in the skin's resource directory
        // uses the skin icon directly. No async load starts, and the map holds no entry for this
        // button.
        if (!ThemeManager.getInstance().isDefaultSkin
            && !TextUtils.isEmpty(skinName)
            && File(
                ThemePaths.getResourceDirPath(ThemeManager.getInstance().skinId.toString()),
                skinName
            ).exists()
        ) {
            navButton?.setSkinIconDrawable(skinName)
        } else {
            // Same condition as applyTheme: white tint only for a custom skin that defines the
            // navigation background color, otherwise no tint.
            val iconTintColor =
                if (!ThemeManager.getInstance().isDefaultSkin
                    && ThemeManager.getInstance().getColor("v12TopNavigationBgColor") != -1
                ) {
                    ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.white)
                } else {
                    null
                }

            // The Disposable is kept per button, so a newer call for the same button disposes
            // the older load.
            val observable =
                Observable.create { emitter: ObservableEmitter<in Drawable?> ->
                    loadNavIconDrawable(navItem, emitter)
                }
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(SchedulerProvider.mainScheduler)
            // The Disposable replaces the map entry removed above. Load errors are only logged,
            // and the button keeps its previous icon.
            navIconDisposables[navButton] = observable.subscribe({ result: Drawable? ->
                navButton?.setBtnIcon(
                    result, iconTintColor
                )
            }, { error: Throwable ->
                LogHelper.logCaught(
                    "",
                    "MyMoney",
                    "MainTopNavigationLayout",
                    error
                )
            }
            )
        }
    }

    /**
     * 设置加载进度条
     *
     * @param progress 加载进度
     */
    fun setLoadProgress(progress: Float) {
        // Truncates toward zero, so 42.9 becomes 42.
        loadProgressBar.progress = progress.toInt()
    }

    /**
     * 显示加载状态信息
     *
     * @param loadStateInfo 加载状态信息
     */
    fun showLoading(loadStateInfo: String) {
        // Cancelling runs the set's end listener, which schedules a new auto-hide timer. The
        // dispose on the next line must come after this, or that fresh timer would hide the new
        // load.
        if (loadFinishAnimator.isStarted) {
            loadFinishAnimator.cancel()
        }
        loadDisposable?.dispose()
        // end() jumps to the final state and runs the end listener, so the name container is
        // visible and the load panel INVISIBLE. The check below then picks the full swap
        // animation.
        if (hideLoadAnimator.isStarted) {
            hideLoadAnimator.end()
        }
        loadStateTv.text = loadStateInfo
        // A visible name means no load is showing, so the full swap runs. Otherwise the panel is
        // already up and only the progress bar and text animate in.
        if (accountBookContainer.visibility == View.VISIBLE) {
            // 加载View滑入，账本名称滑出并消失
            showLoadAnimator.start()
        } else {
            loadProgressShowAnimator.start()
        }
    }

    /**
     * 加载完成
     *
     * @param success       是否加载成功
     * @param loadStateInfo 加载状态信息
     */
    fun showLoadResult(success: Boolean, loadStateInfo: String) {
        // Cancels any pending auto-hide and finishes a running hide, so the result is shown on the
        // load panel.
        loadDisposable?.dispose()
        if (hideLoadAnimator.isStarted) {
            hideLoadAnimator.end()
        }

        // 根据当前状态调整初始位置
        if (loadContainer.visibility != View.VISIBLE) {
            loadContainer.visibility = View.VISIBLE
            loadProgressBar.visibility = View.VISIBLE // 确保进度条显示
            accountBookContainer.visibility = View.INVISIBLE
        }
        // Stored for the end listener of loadFinishAnimator, which reads it to choose the 3000 or
        // 1500 ms delay.
        isLoadSuccess = success
        loadStateTv.text = loadStateInfo
        loadFinishAnimator.start()
    }

    /**
     * The layout listener is added again on each show, because it removes itself after one use and
     * padding must be applied again once the view is back in layout.
     */
    fun show() {
        if (visibility != View.VISIBLE) {
            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListenerLazy)
            visibility = View.VISIBLE
        }
    }

    /**
     * Removes the listener in case it has not fired yet, so a GONE view does not keep it.
     */
    fun hide() {
        if (visibility == View.VISIBLE) {
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListenerLazy)
            visibility = View.GONE
        }
    }

    /**
     * 应用主题色
     */
    fun applyTheme() {
        // getColor returning -1 means the skin has no navigation background color, and the default
        // colors are used. As an Int, opaque white (0xFFFFFFFF) is also -1.
        if (!ThemeManager.getInstance().isDefaultSkin
            && ThemeManager.getInstance().getColor("v12TopNavigationBgColor") != -1
        ) {
            setBackgroundColor(ThemeManager.getInstance().getColor("v12TopNavigationBgColor"))

            setBtnTextColor(ContextCompat.getColor(context, WHITE_COLOR_RES))
            setAccountBookNameColor(ContextCompat.getColor(context, CUSTOM_NAME_COLOR_RES))
            setLoadLayoutColor(ContextCompat.getColor(context, CUSTOM_NAME_COLOR_RES))

            // With a skin background the status bar goes transparent. On the default background it
            // is set to light only when the current book is not an investment book.
            StatusBarUtils.setTransparentStatusBar(activity?.window)
        } else {
            setBackgroundColor(ContextCompat.getColor(context, SURFACE_COLOR_RES))
            setBtnTextColor(ContextCompat.getColor(context, ON_SURFACE_COLOR_RES))
            setAccountBookNameColor(ContextCompat.getColor(context, DEFAULT_NAME_COLOR_RES))
            setLoadLayoutColor(ContextCompat.getColor(context, DEFAULT_NAME_COLOR_RES))

            if (!InvestmentHelper.isCurrentBookInvestment()) {
                StatusBarUtils.setLightStatusBar(activity?.window)
            }
        }

        // Rebuilds the buttons so each icon is loaded again with the tint of the new theme.
        refreshNavButtons()
    }

    /**
     * 设置圆角为0的纯色背景，-1时使用默认背景色
     */
    override fun setBackgroundColor(color: Int) {
        // -1 maps to the surface color, so opaque white, which is also -1, gives the surface color
        // too. The background is a ShapeDrawable with all eight corner radii at 0.
        val bgColor = if (color == -1) ContextCompat.getColor(context, SURFACE_COLOR_RES) else color
        val radii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        val shape = RoundRectShape(radii, null, null)
        val shapeDrawable = ShapeDrawable(shape)
        shapeDrawable.paint.color = bgColor
        background = shapeDrawable
    }

    /**
     * INVISIBLE rather than GONE keeps the empty slots' space, so the shown buttons stay in their
     * right-hand positions. setNavBtnIcon makes each filled slot visible again.
     */
    fun refreshNavButtons() {
        // 先隐藏全部按钮
        firstButton?.visibility = INVISIBLE
        secondButton?.visibility = INVISIBLE
        thirdButton?.visibility = INVISIBLE
        forthButton?.visibility = INVISIBLE
        fifthButton?.visibility = INVISIBLE

        // 按照从后往前的顺序设置按钮位置，并显示按钮
        val reversedList = entranceList.reversed().toList()
        val listSize: Int = reversedList.size
        // The list is reversed, so the last entry always lands on the fifth button and earlier
        // ones fill leftwards. With three items [A, B, C], fifth shows C, forth shows B and third
        // shows A, while first and second stay INVISIBLE. With more than five items, only the last
        // five are shown. An empty list leaves every button INVISIBLE.
        for (i in 0 until listSize) {
            // Indices above 4 match no branch in the when, which is how entries beyond five are
            // dropped.
            val navItem = reversedList[i]
            val navTitle = navItem.title

            // Each slot passes its own skin icon file name, numbered by its position from left to
            // right.
            when (i) {
                0 -> {
                    fifthButton?.text = navTitle
                    fifthButton?.tag = navItem
                    fifthButton?.setRedPointStatus(navItem.isSelected)
                    setNavBtnIcon(fifthButton, navItem, "v12-top-navigation5@3x.png")

                }

                1 -> {
                    forthButton?.text = navTitle
                    forthButton?.tag = navItem
                    forthButton?.setRedPointStatus(navItem.isSelected)
                    setNavBtnIcon(forthButton, navItem, "v12-top-navigation4@3x.png")

                }

                2 -> {
                    thirdButton?.text = navTitle
                    thirdButton?.tag = navItem
                    thirdButton?.setRedPointStatus(navItem.isSelected)
                    setNavBtnIcon(thirdButton, navItem, "v12-top-navigation3@3x.png")

                }

                3 -> {
                    secondButton?.text = navTitle
                    secondButton?.tag = navItem
                    secondButton?.setRedPointStatus(navItem.isSelected)
                    setNavBtnIcon(secondButton, navItem, "v12-top-navigation2@3x.png")

                }

                4 -> {
                    firstButton?.text = navTitle
                    firstButton?.tag = navItem
                    firstButton?.setRedPointStatus(navItem.isSelected)
                    setNavBtnIcon(firstButton, navItem, "v12-top-navigation1@3x.png")

                }

            }
        }
    }

    /**
     * Applies the theme again now that activity?.window can be non-null for the status bar calls.
     */
    fun setActivity(activity: Activity) {
        this.activity = activity
        applyTheme()
    }

    /**
     * After this the status bar calls in applyTheme receive a null window.
     */
    fun clearActivity() {
        activity = null
    }

    /**
     * Posted so the width limit is computed after this layout pass, when the placeholder's
     * position on screen is current.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        accountBookNameTv.post { // 防止账本名称过长
            updateAccountBookNameWidth()
        }
    }

    /**
     * First caps maxWidth at the short screen side times 9.8/30, minus dimensionToPx(context,
     * 22f); for a short side of 1080 that is 352 before the subtraction. A positive value from the
     * placeholder overrides it. The name is then laid out again.
     */
    private fun updateAccountBookNameWidth() {
        // 计算账本名最大宽度（1/3屏宽 - leftMargin）
        val maxW = (getScreenShortSide(context) * 9.8f / 30).toInt()
        accountBookNameTv.maxWidth = maxW - dimensionToPx(context, 22f)

        // 根据最近的竖线Placeholder限制账本名宽度
        val line: View = findViewById(R.id.placeholder_view)
        // loc[0] is the placeholder's left x on screen, so adding its width gives its right edge.
        val loc = IntArray(2)
        line.getLocationOnScreen(loc)
        val linePos = loc[0] + line.getWidth()
        val maxW2 = linePos - dimensionToPx(context, 22f)
        if (maxW2 > 0) {
            accountBookNameTv.maxWidth = maxW2
        } else {
            LogHelper.logFullInternal(
                "",
                "MyMoney",
                "MainTopNavigationLayout",
                "账本名最大宽度计算值不符合预期(onSizeChanged()) maxW：$maxW2",
                null,
                null,
                true
            )
        }

        // Uses a fixed default name when no current book is available, and the text size loop runs
        // again against the new maxWidth.
        setAccountBookName(AccountBookManager.getInstance().orLoadCurrentBook?.accountBookName ?: "随手记账本")
    }
}
