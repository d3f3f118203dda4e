/*
 * Builds the home screen's bottom bar: a center add-transaction button plus four slot buttons that
 * show up to four entrances, with the fourth slot turning into a "more" button when fewer than
 * four are set. setEntrances stores the entrances, then refreshNavButtons fills text, visibility
 * and icons, and updateConstraints rewires the horizontal ConstraintLayout links with an animated
 * transition. Icons come either from the active skin's resource folder or from an RxJava stream
 * that loads on the io scheduler and applies on the main thread. applySkin first restores the
 * default look and then layers skin colors and background on top. showAddTransTip and
 * hideAddTransTip share tipShowing and tipAnimator to run and cancel the bubble sequence above the
 * add button.
 */
package com.beltezo.biz.main.v12.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.transition.TransitionManager
import coil.ImageLoader
import coil.executeBlocking
import coil.request.ImageRequest
import com.beltezo.R
import com.beltezo.databinding.MainBottomNavigationLayoutV12Binding
import java.io.File
import unnamed.AccessibilityEntrySettings as AddTransConfig
import unnamed.AppContextHolder
import unnamed.CollectionUtils
import unnamed.dipToPx
import unnamed.DrawableUtils
import unnamed.ImageLoaderProvider
import com.zenlanix.tlog.TLog as Logger
import unnamed.MainThreadScheduler
import unnamed.NavEntranceItem as NavItem
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.PointStatusListener
import unnamed.SchedulerProvider
import unnamed.SpeechBubbleDrawable
import unnamed.ThemeManager
import unnamed.ThemePaths

class MainBottomNavigationLayout : RelativeLayout {
    private lateinit var binding: MainBottomNavigationLayoutV12Binding // 视图绑定
    private lateinit var addTransBtn: MainAddTransBtn // 记账按钮
    /**
     * When null, the add button is set INVISIBLE by updateConstraints and its clicks are ignored;
     * only setEntrances changes it from outside.
     */
    var addTransEntrance: NavItem? = null // 记账按钮对应的入口
        private set
    private var navBtnFirst: MainBottomNavigationButton? = null // 第一个按钮
    private var navBtnSecond: MainBottomNavigationButton? = null // 第二个按钮
    private var navBtnThird: MainBottomNavigationButton? = null // 第三个按钮
    private var navBtnForth: MainBottomNavigationButton? = null // 第四个按钮
    private var skinBgView: ImageView? = null // Skin background view.
    private var bottomContentContainer: ViewGroup? = null
    private var bottomNavShadow: View? = null

    /**
     * Read when an icon actually arrives in setNavBtnIcon's subscriber, so a color set by
     * setColors after the load started still applies to that icon.
     */
    private var iconColor = ContextCompat.getColor(context, R.color.color_nav_item)
    private var textColor = ContextCompat.getColor(context, R.color.color_nav_item)

    /**
     * 当前底部导航包含的功能入口项列表。
     */
    private val functionEntrances = mutableListOf(
        NavItem("账户", com.zenlanix.lib.base.R.drawable.icon_setting_account_manage_v12),
        NavItem("贷款", com.zenlanix.lib.base.R.drawable.icon_setting_creditor_v12),
        NavItem("投资", com.zenlanix.lib.base.R.drawable.icon_setting_finance_market_v12)
    )

    /**
     * Set true only after a show sequence starts; hideAddTransTip returns at once while it is
     * false.
     */
    @Volatile
    private var tipShowing: Boolean = false // 添加按钮上方的tip是否显示
    private var tipTextColors: ColorStateList? = null // 显示tip前记账按钮的文字颜色
    /**
     * Holds the whole show sequence until it ends, then is nulled; show and hide both end() it so
     * a running sequence jumps to its final values first.
     */
    private var tipAnimator: Animator? = null // 添加按钮上方的tip的动画
    val animationSet = AnimatorSet() // 添加记账按钮的动画集合
    @Volatile
    private var addTransBtnLongClickListener: OnLongClickListener? = null // 长按监听

    /**
     * The two view-based callbacks receive the clicked view cast to MainBottomNavigationButton, so
     * the slot buttons must be of that type.
     */
    interface NavBtnClickListener {
        // 当点击下导航栏的“账户”等入口时触发
        fun onNavBtnClick(view: PointStatusListener, entrance: NavItem)

        // 当点击下导航栏的“加号”按钮时触发
        fun onAddTransBtnClick(view: View, entrance: NavItem)

        // 首页下导航栏“加号”按钮长按事件
        fun onAddTransBtnLongClick(v: View, functionEntranceVo: NavItem?): Boolean

        // “更多”按钮被触发
        fun onMoreBtnClick(view: PointStatusListener)
    }

    // 下导航栏事件监听器
    var onMainBottomNavBtnClickListener: NavBtnClickListener? = null

    /**
     * Both short constructors chain into the three-argument one, so init runs exactly once
     * whichever constructor inflation uses.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Passes a null AttributeSet and style 0 through when called from the shorter constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Order matters: views must be inflated and bound before listeners and colors touch them;
     * applySkin calls refreshNavButtons, so the three built-in entrances show before any
     * setEntrances; updateConstraints runs last with addTransEntrance still null, which hides the
     * add button.
     */
    private fun init(context: Context) {
        // Lets children draw outside this layout's bounds, such as a scaled or rotated add button
        // or the tip.
        clipChildren = false
        binding =
            MainBottomNavigationLayoutV12Binding.inflate(LayoutInflater.from(context), this)
        bindViews()
        bindClickListeners()
        setColors(iconColor, textColor)
        applySkin()
        updateConstraints()
    }

    private fun bindViews() {
        addTransBtn = findViewById(R.id.add_trans_btn)
        navBtnFirst = findViewById(R.id.nav_btn_first)
        navBtnSecond = findViewById(R.id.nav_btn_second)
        navBtnThird = findViewById(R.id.nav_btn_third)
        navBtnForth = findViewById(R.id.nav_btn_forth)
        skinBgView = findViewById(R.id.bottom_navigation_skin_bg)
        bottomContentContainer = findViewById(R.id.bottom_content_container_ly)
        bottomNavShadow = findViewById(R.id.bottom_nav_shadow)
    }

    /**
     * Slots one to three map to list indexes 0 to 2; the fourth slot decides its meaning at click
     * time.
     */
    private fun bindClickListeners() {
        addTransBtn.setOnClickListener { v -> onAddTransBtnClick(v) }
        navBtnFirst?.setOnClickListener { v -> onNavItemClick(v, 0) }
        navBtnSecond?.setOnClickListener { v -> onNavItemClick(v, 1) }
        navBtnThird?.setOnClickListener { v -> onNavItemClick(v, 2) }
        // The fourth button reports onMoreBtnClick unless it is showing the fourth entrance.
        navBtnForth?.setOnClickListener { v ->
            if (functionEntrances.size >= 4) {
                // The size check runs on every click, so it follows the current list: with four or
                // more entrances, index 3 is reported; otherwise the click is reported as "more".
                onNavItemClick(v, 3)
            } else {
                onMainBottomNavBtnClickListener?.onMoreBtnClick(v as MainBottomNavigationButton)
            }
        }
    }

    /**
     * Copies the given list into the internal one, so later edits to entranceList do not reach
     * this view; an empty list leaves only the "more" button, and a null addTransEntrance hides
     * the add button.
     */
    fun setEntrances(addTransEntrance: NavItem?, entranceList: List<NavItem>) {
        this.addTransEntrance = addTransEntrance
        this.functionEntrances.clear()
        this.functionEntrances.addAll(entranceList)

        // Buttons are filled before constraints change, so the transition in updateConstraints
        // animates buttons that already have their final text and visibility.
        refreshNavButtons()
        updateConstraints()
    }


    /**
     * 开始记账按钮的动画
     * @param repeatCount 重复次数
     */
    fun startAddBtnAnimation(repeatCount: Int) {
        val button = addTransBtn
        val scaleX = ObjectAnimator.ofFloat(button, "scaleX", 1f, 0.9f, 1f).apply {
            // repeatCount is set on each child; the set itself does not repeat, so repeatCount 2
            // gives three cycles of each child.
            this.repeatCount = repeatCount
        }
        val scaleY = ObjectAnimator.ofFloat(button, "scaleY", 1f, 0.9f, 1f).apply {
            this.repeatCount = repeatCount
        }
        val rotation = ObjectAnimator.ofFloat(
            button,
            "rotation",
            0f,
            6f,
            0f,
            -6f,
            0f,
            6f,
            0f,
            -6f,
            0f
        ).apply {
            this.repeatCount = repeatCount
            startDelay = 300
        }
        animationSet.play(scaleX).with(scaleY).with(rotation)
        // The set's duration replaces every child's own duration, so each cycle of scale and
        // rotation lasts 800 ms.
        animationSet.duration = 800
        animationSet.start()
    }

    /**
     * 停止记账按钮的动画
     */
    fun stopAddBtnAnimation() {
        // Only acts while running; end() moves the children to their end values, and the explicit
        // resets then return the button to scale 1 and rotation 0.
        if (animationSet.isRunning) {
            animationSet.end()
            addTransBtn.scaleX = 1f
            addTransBtn.scaleY = 1f
            addTransBtn.rotation = 0f
        }
    }

    /**
     * 修改图标与文字的颜色，并刷新导航按钮的文字颜色
     */
    fun setColors(iconColor: Int, textColor: Int) {
        // Only text colors update right away; iconColor takes effect the next time icons are set
        // through refreshNavButtons.
        this.iconColor = iconColor
        this.textColor = textColor
        refreshTextColors()
    }

    /**
     * 对文字的  非点击态  进行颜色上的修改
     */
    private fun refreshTextColors() {
        // The same ColorStateList instance, built from textColor and a version with alpha 51, is
        // shared by all four slot buttons.
        val translucentTextColor = DrawableUtils.withAlpha(textColor, 51)
        val colors = DrawableUtils.createStateColorList(textColor, translucentTextColor)
        navBtnFirst?.setTextColor(colors)
        navBtnSecond?.setTextColor(colors)
        navBtnThird?.setTextColor(colors)
        navBtnForth?.setTextColor(colors)
    }

    /**
     * Restores the default look first, so switching back to the default skin undoes background,
     * shadow and colors from an earlier skin.
     */
    fun applySkin() {
        bottomNavShadow?.visibility = View.VISIBLE
        skinBgView?.visibility = View.GONE
        bottomContentContainer?.setBackgroundResource(com.beltezo.widget.R.color.color_surface)
        setColors(
            ContextCompat.getColor(context, R.color.color_nav_item),
            ContextCompat.getColor(context, R.color.color_nav_item)
        )

        val skinManager = ThemeManager.getInstance()
        // For a non-default skin, the background file, the background color and the text color are
        // each checked on their own and can override each other in that order.
        if (!skinManager.isDefaultSkin) {
            val bgJpg = File(
                ThemePaths.getResourceDirPath(skinManager.getSkinId().toString()),
                "v12-bottom-navigation-bg@3x.png"
            )
            // With the background image present, the shadow is hidden, the skin background view is
            // shown and the container is made transparent so the image shows through.
            if (bgJpg.exists()) {
                bottomNavShadow?.visibility = View.GONE
                skinBgView?.visibility = View.VISIBLE
                bottomContentContainer?.setBackgroundResource(com.zenlanix.lib.base.R.color.transparent)
            }
            // A value of -1 is taken to mean the skin defines no such color; any other value
            // replaces the container background, even over the transparent one set just above.
            skinManager.getColor("v12BottomNavigationBgColor").takeIf { it != -1 }
                ?.let {
                    bottomContentContainer?.setBackgroundColor(it)
                }
            val bottomTabTextColor =
                skinManager.getColor("v12mainBottomButtonColor")
            // Example: a skin with the background image but no button color gets white text and
            // icons; a skin with neither the image nor a background color keeps the default
            // colors.
            if (bottomTabTextColor != -1) {
                setColors(bottomTabTextColor, bottomTabTextColor)
            } else if (bgJpg.exists()
                || skinManager.getColor("v12BottomNavigationBgColor") != -1
            ) {
                setColors(
                    Color.WHITE,
                    Color.WHITE
                )
            }
        }

        // Refreshing the buttons reloads icons, so skin icon files and the new iconColor are
        // picked up.
        addTransBtn.refreshColorScheme()
        refreshNavButtons()
    }

    /**
     * 设置位于加号按钮上方的Tip
     */
    fun showAddTransTip(tip: String?, contentDescription: String) {
        // A null or empty tip does nothing, so an existing tip stays as it is.
        if (tip.isNullOrEmpty()) return
        val v = binding.addTransTipText
        val btn = addTransBtn
        // Finishes any running show sequence before the visibility check below, so its final state
        // is in place first.
        tipAnimator?.end()
        // Returns without setting tipShowing, which keeps its earlier value.
        if (v.visibility == View.VISIBLE) {
            // 已经在显示状态，直接返回
            return
        }

        v.text = tip
        if (contentDescription.isNotEmpty()) {
            v.contentDescription = contentDescription
        }
        tipTextColors = btn.textColors
        // Fades the button text from opaque to transparent over 400 ms; alpha is rounded, e.g.
        // progress 0.5 gives (0.5 × 255 + 0.5).toInt() = 128.
        val btnTxtColorAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 400
            addUpdateListener {
                val process = it.animatedValue as? Float ?: return@addUpdateListener
                val alpha = (process * 0xff + 0.5f).toInt()
                // Each frame applies the new alpha to the button's whole current ColorStateList.
                btn.setTextColor(btn.textColors.withAlpha(alpha))
            }
        }
        // Fades a white center icon in over 400 ms using scaleAlpha.
        val btnDrawableAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400
            addUpdateListener {
                val process = it.animatedValue as? Float ?: return@addUpdateListener
                val color = scaleAlpha(Color.WHITE, process)
                var drawable = btn.buttonCenterIcon
                // When the button has no BitmapDrawable center icon, the mic drawable is fetched
                // from the application context instead; the tint is set on whichever drawable is
                // used, every frame.
                if (drawable == null || drawable !is BitmapDrawable) {
                    drawable = AppContextHolder.application
                        .getDrawable(com.beltezo.trans.R.drawable.icon_mic_v12)
                }
                drawable?.setTint(color)
                btn.buttonCenterIcon = drawable
            }
        }
        // Builds the bubble phase: the tip gets a speech-bubble background and grows from its
        // bottom center while fading in.
        val speakAnimator = AnimatorSet().apply {
            // This set-level duration replaces the 250 ms each child sets, so the bubble phase
            // lasts 400 ms.
            duration = 400
            val speak = v
            speak.background = SpeechBubbleDrawable()
            // The pivot uses the tip's size at the moment the set is built.
            speak.pivotY = speak.height.toFloat()
            speak.pivotX = speak.width / 2f
            val scaleXAnimator = ObjectAnimator.ofFloat(speak, View.SCALE_X, 0f, 1f).apply {
                duration = 250
                interpolator = AccelerateInterpolator()
            }
            val scaleYAnimator = ObjectAnimator.ofFloat(speak, View.SCALE_Y, 0f, 1f).apply {
                duration = 250
                interpolator = AccelerateInterpolator()
            }
            // Alpha passes through 0.7 between 0 and 1 on its way to fully opaque.
            val alphaAnimator = ObjectAnimator.ofFloat(speak, View.ALPHA, 0f, 0.7f, 1f).apply {
                duration = 250
                interpolator = AccelerateInterpolator()
            }
            playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
            // The tip becomes VISIBLE only when this phase starts, not during the earlier text and
            // icon phases.
            addListener(TipShowListener(speak))
        }

        // Re-reads the long-press setting each time a tip is shown.
        updateLongClickListener()

        val animatorSet = AnimatorSet()
        tipAnimator = animatorSet
        // Runs the phases one after another: text fade, then icon fade-in, then bubble, about 1200
        // ms in all.
        animatorSet.play(btnDrawableAnimator).after(btnTxtColorAnimator)
        animatorSet.play(speakAnimator).after(btnDrawableAnimator)
        animatorSet.start()
        // Set only after the sequence starts, so hideAddTransTip can cancel it from then on.
        tipShowing = true
        // Added after start but still called when the sequence ends, which clears tipAnimator.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                tipAnimator = null
            }
        })
    }

    /**
     * 隐藏位于加号按钮上方的Tip
     */
    fun hideAddTransTip() {
        // Does nothing unless a show sequence was started.
        if (tipShowing.not()) return
        tipShowing = false
        // Ending the sequence stops further frames, so none can re-tint the icon or text after
        // they are reset below.
        tipAnimator?.end()
        val v = binding.addTransTipText
        if (v.visibility != View.GONE) {
            v.visibility = View.GONE
        }
        val btn = addTransBtn
        if (btn.buttonCenterIcon != null) {
            btn.buttonCenterIcon = null
        }
        // Restores the text color from the button's buttonTextColor color resource, not from the
        // tipTextColors value saved when the tip was shown.
        btn.setTextColor(
            DrawableUtils.createColorStateList(
                ContextCompat.getColor(
                    context,
                    btn.buttonTextColor
                )
            )
        )
    }

    private fun onAddTransBtnClick(v: View) {
        // Clicks are dropped while no add entrance is set.
        val entrance = addTransEntrance ?: return
        onMainBottomNavBtnClickListener?.onAddTransBtnClick(v, entrance)
    }

    private fun onAddTransBtnLongClick(v: View): Boolean {
        // Returns false when no listener is set, so the long press is not consumed.
        return onMainBottomNavBtnClickListener?.onAddTransBtnLongClick(v, addTransEntrance) ?: false
    }

    private fun onNavItemClick(v: View, which: Int) {
        // Ignores clicks on a slot whose index is outside the current entrance list.
        if (CollectionUtils.isValidIndex(functionEntrances, which)) {
            onMainBottomNavBtnClickListener?.onNavBtnClick(
                v as MainBottomNavigationButton,
                functionEntrances[which]
            )
        }
    }

    /**
     * 根据配置为记账按钮设置或移除长按监听，返回是否启用长按
     */
    fun updateLongClickListener(): Boolean {
        // Calls are repeat-safe: a listener is installed only when none exists and removed only
        // when one does; the return value tells whether long press is enabled.
        val longClickEnable =
            AddTransConfig.getInstance().isLongClickEnabled()
        if (longClickEnable) {
            if (addTransBtnLongClickListener == null) {
                addTransBtnLongClickListener = OnLongClickListener {
                    onAddTransBtnLongClick(it)
                }
                addTransBtn.setOnLongClickListener(addTransBtnLongClickListener)
            }
            return true
        } else {
            if (addTransBtnLongClickListener != null) {
                addTransBtn.setOnLongClickListener(null)
                addTransBtnLongClickListener = null
            }
            return false
        }
    }

    companion object {
        // 默认“更多”按钮的图标
        val MORE_ICON_RES = com.zenlanix.lib.base.R.drawable.icon_setting_more_v12
    }

    /**
     * Can be false while tipShowing is true, since the tip turns VISIBLE only when the bubble
     * phase starts, about 800 ms into the show sequence.
     */
    fun isTipVisible(): Boolean {
        return binding.addTransTipText.visibility == View.VISIBLE
    }

    private class TipShowListener(private val textView: TextView) :
        AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on the io scheduler and blocks there while a remote icon loads; emits at most one
     * drawable and never completes, and any exception is passed to onError unless the subscriber
     * is already disposed.
     */
    private fun loadNavIcon(entrance: NavItem, e: ObservableEmitter<Drawable>) {
        try {
            val hasIconUrl = TextUtils.isEmpty(entrance.iconUrl).not()
            var bitmap: Bitmap? = null
            if (hasIconUrl) {
                // A request with the default bottom icon as its placeholder, loaded through the
                // shared ImageLoader.
                val loader: ImageLoader = ImageLoaderProvider.getImageLoader(context)
                val req = ImageRequest.Builder(context)
                        .data(entrance.iconUrl)
                        .placeholder(R.drawable.icon_bms_bottom_default)
                        .build()
                val drawable = loader.executeBlocking(req).drawable
                bitmap = drawable?.toBitmapOrNull()
            }

            // 配置了网络图标时只使用网络图标，否则依次使用 Drawable 与资源图标
            val drawable = when {
                hasIconUrl -> {
                    bitmap?.let { BitmapDrawable(context.resources, it) }
                }
                entrance.iconDrawable != null -> {
                    entrance.iconDrawable
                }
                entrance.iconRes != -1 -> {
                    ContextCompat.getDrawable(context, entrance.iconRes)
                }
                else -> null
            }

            // With no drawable found, nothing is emitted and the subscriber is never called.
            drawable?.let {
                e.onNext(it)
            }
        } catch (e1: Exception) {
            if (e.isDisposed.not()) {
                e.onError(e1)
            }
        }
    }

    /**
     * A skin icon file is used only when a non-default skin is active, a name is given and the
     * file exists in that skin's folder; otherwise the entrance's own icon is loaded.
     */
    @SuppressLint("CheckResult")
    private fun setNavBtnIcon(btn: MainBottomNavigationButton?, entrance: NavItem, iconName: String?) {
        val manager = ThemeManager.getInstance()
        if (!manager.isDefaultSkin
            && !TextUtils.isEmpty(iconName)
            && File(
                ThemePaths.getResourceDirPath(manager.getSkinId().toString()),
                iconName!!
            ).exists()
        ) {
            btn?.setSkinIconDrawable(iconName)
        } else {
            // Loads on the io scheduler and applies the result on the main thread, where views may
            // be touched.
            Observable.create<Drawable> { e -> loadNavIcon(entrance, e) }
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(MainThreadScheduler.mainScheduler())
                    .subscribe({
                        // A non-Int extra makes the cast null, and null != -1 is true, so only an
                        // extra of exactly -1 skips the tint; the "more" entrance (-2) is tinted
                        // with iconColor.
                        if (entrance.extra as? Int != -1) {
                            btn?.setIconDrawableWithTint(it, iconColor)
                        } else {
                            btn?.setBtnIconDrawableWithoutPress(it)
                        }
                    }, {
                        // Load failures are only logged; the button keeps whatever icon it had.
                        Logger.logCaught("", "MyMoney", "MainBottomNavigationLayout", it)
                    })
        }
    }

    /**
     * Keeps the RGB and scales only the alpha, e.g. white at progress 0.5 gives alpha (255 ×
     * 0.5).toInt() = 127.
     */
    private fun scaleAlpha(color: Int, process: Float): Int {
        return Color.argb((Color.alpha(color) * process).toInt(),
                Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Clears the left and right links of all four slots, then reconnects them by whether the add
     * button is present and how many entrances there are; the fourth slot always ends at the right
     * edge.
     */
    private fun updateConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(bottomContentContainer as ConstraintLayout)
        constraintSet.clear(R.id.nav_btn_first, ConstraintSet.LEFT)
        constraintSet.clear(R.id.nav_btn_first, ConstraintSet.RIGHT)
        constraintSet.clear(R.id.nav_btn_second, ConstraintSet.LEFT)
        constraintSet.clear(R.id.nav_btn_second, ConstraintSet.RIGHT)
        constraintSet.clear(R.id.nav_btn_third, ConstraintSet.LEFT)
        constraintSet.clear(R.id.nav_btn_third, ConstraintSet.RIGHT)
        constraintSet.clear(R.id.nav_btn_forth, ConstraintSet.LEFT)
        constraintSet.clear(R.id.nav_btn_forth, ConstraintSet.RIGHT)

        // Without the add button, visible slots link to each other from the left edge to the right
        // edge.
        if (addTransEntrance == null) {
            when (functionEntrances.size) {
                // Only the "more" button is visible, and it spans the container's full width.
                0 -> {
                    // These connections attach to the container's own edges.
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
                }
                1 -> {
                    constraintSet.connect(R.id.nav_btn_first, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
                    constraintSet.connect(R.id.nav_btn_first, ConstraintSet.RIGHT, R.id.nav_btn_forth, ConstraintSet.LEFT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.LEFT, R.id.nav_btn_first, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
                }
                2 -> {
                    constraintSet.connect(R.id.nav_btn_first, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
                    constraintSet.connect(R.id.nav_btn_first, ConstraintSet.RIGHT, R.id.nav_btn_second, ConstraintSet.LEFT)
                    constraintSet.connect(R.id.nav_btn_second, ConstraintSet.LEFT, R.id.nav_btn_first, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_second, ConstraintSet.RIGHT, R.id.nav_btn_forth, ConstraintSet.LEFT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.LEFT, R.id.nav_btn_second, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
                }
                else -> {
                    constraintSet.connect(R.id.nav_btn_first, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
                    constraintSet.connect(R.id.nav_btn_first, ConstraintSet.RIGHT, R.id.nav_btn_second, ConstraintSet.LEFT)
                    constraintSet.connect(R.id.nav_btn_second, ConstraintSet.LEFT, R.id.nav_btn_first, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_second, ConstraintSet.RIGHT, R.id.nav_btn_third, ConstraintSet.LEFT)
                    constraintSet.connect(R.id.nav_btn_third, ConstraintSet.LEFT, R.id.nav_btn_second, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_third, ConstraintSet.RIGHT, R.id.nav_btn_forth, ConstraintSet.LEFT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.LEFT, R.id.nav_btn_third, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
                }
            }
        } else {
            // 24 dp outer margin, used only when two or more entrances sit beside the add button.
            val margin = context.dipToPx(24f)
            when (functionEntrances.size) {
                // With no entrances, the left side stays empty and the "more" button fills the
                // space to the right of the add button.
                0 -> {
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.LEFT, R.id.add_trans_btn, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
                }
                // One entrance to the left of the add button and the fourth slot to its right.
                1 -> {
                    constraintSet.connect(R.id.nav_btn_first, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
                    constraintSet.connect(R.id.nav_btn_first, ConstraintSet.RIGHT, R.id.add_trans_btn, ConstraintSet.LEFT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.LEFT, R.id.add_trans_btn, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
                }
                // The first two slots sit left of the add button, the first 24 dp from the left
                // edge; the fourth slot fills the right side.
                2 -> {
                    constraintSet.connect(R.id.nav_btn_first, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, margin)
                    constraintSet.connect(R.id.nav_btn_second, ConstraintSet.LEFT, R.id.nav_btn_first, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_second, ConstraintSet.RIGHT, R.id.add_trans_btn, ConstraintSet.LEFT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.LEFT, R.id.add_trans_btn, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
                }
                else -> {
                    constraintSet.connect(R.id.nav_btn_first, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, margin)
                    constraintSet.connect(R.id.nav_btn_second, ConstraintSet.LEFT, R.id.nav_btn_first, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_second, ConstraintSet.RIGHT, R.id.add_trans_btn, ConstraintSet.LEFT)
                    constraintSet.connect(R.id.nav_btn_third, ConstraintSet.LEFT, R.id.add_trans_btn, ConstraintSet.RIGHT)
                    constraintSet.connect(R.id.nav_btn_third, ConstraintSet.RIGHT, R.id.nav_btn_forth, ConstraintSet.LEFT)
                    constraintSet.connect(R.id.nav_btn_forth, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, margin)
                }
            }
        }

        // Starting the delayed transition before applyTo animates the buttons from their old
        // positions to the new ones.
        TransitionManager.beginDelayedTransition(bottomContentContainer as ConstraintLayout)
        constraintSet.applyTo(bottomContentContainer as ConstraintLayout)
        // INVISIBLE rather than GONE keeps the add button in the layout while it is hidden.
        addTransBtn.visibility = if (addTransEntrance == null) View.INVISIBLE else View.VISIBLE
        // Posting the layout request runs it after the current frame's constraint change.
        navBtnFirst?.post {
            navBtnFirst?.requestLayout()
        }
    }

    /**
     * 刷新记账按钮与各导航按钮的文字、图标及可见性
     */
    private fun refreshNavButtons() {
        // Shows an empty label when no add entrance is set.
        addTransBtn.text = addTransEntrance?.title ?: ""

        // Hides all slots first, so slots past the end of the list stay hidden.
        navBtnFirst?.visibility = View.GONE
        navBtnSecond?.visibility = View.GONE
        navBtnThird?.visibility = View.GONE
        navBtnForth?.visibility = View.GONE

        // Entrances after the fourth are not shown, since only indexes 0 to 3 have a slot.
        for (i in 0 until functionEntrances.size) {
            val item = functionEntrances[i]
            val text = item.title
            when (i) {
                0 -> {
                    navBtnFirst?.visibility = View.VISIBLE
                    navBtnFirst?.text = text
                    // Each slot has its own skin icon file name, which setNavBtnIcon looks for in
                    // the active skin's folder.
                    setNavBtnIcon(navBtnFirst, item, "v12-bottom-navigation1@3x.png")
                }
                1 -> {
                    navBtnSecond?.visibility = View.VISIBLE
                    navBtnSecond?.text = text
                    setNavBtnIcon(navBtnSecond, item, "v12-bottom-navigation2@3x.png")
                }
                2 -> {
                    navBtnThird?.visibility = View.VISIBLE
                    navBtnThird?.text = text
                    setNavBtnIcon(navBtnThird, item, "v12-bottom-navigation3@3x.png")
                }
                3 -> {
                    navBtnForth?.visibility = View.VISIBLE
                    navBtnForth?.text = text
                    setNavBtnIcon(navBtnForth, item, "v12-bottom-navigation4@3x.png")
                }
            }
        }

        // 当设置的功能入口少于 4 个时，需要添加一个“更多”按钮入口（extra = -2）。
        if (functionEntrances.size < 4) {
            // Reuses the fourth slot with the action_setting string as its label; its clicks go to
            // onMoreBtnClick because the list has fewer than four entrances.
            navBtnForth?.visibility = View.VISIBLE
            navBtnForth?.text = context.getString(com.zenlanix.lib.base.R.string.action_setting)
            val moreEntrance = NavItem().apply {
                extra = -2
                iconRes = MORE_ICON_RES
            }
            // The "more" icon uses the fourth slot's skin file name, so a skin that provides that
            // file replaces MORE_ICON_RES.
            setNavBtnIcon(navBtnForth, moreEntrance, "v12-bottom-navigation4@3x.png")
        }
    }
}
