/*
 * Shows a horizontally scrolling row of tabs, each a TabView holding a title or a custom view plus
 * an optional red dot, and paints an underline and a moving selection indicator beneath them. Tabs
 * are kept in two parallel orders that must stay in step: the tabs list and the children of
 * tabStrip, both indexed by Tab.position. Selection flows through setSelectedTab, which marks the
 * strip child and notifies listeners, then either drives a linked ViewPager or animates scroll and
 * indicator itself. With a pager linked, its page callbacks feed scrollToOffset and
 * setScrollPosition so the indicator follows drags. Indicator edges live in indicatorStart and
 * indicatorEnd and are painted only in onDraw, so every path that moves the indicator ends in
 * setIndicatorPosition.
 */
package com.ixterio.ui.tablayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pools
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixterio.ui.R
import unnamed.scaleBitmap
import unnamed.dipToPx
import kotlin.math.roundToInt

/**
 * Extends HorizontalScrollView with tabStrip as its only child, so scrollX moves the strip and
 * onDraw paints in the scrolled content's coordinates.
 */
class SuiTabLayout : HorizontalScrollView {

    companion object {
        /**
         * Fixed ids given to every TabView's title and red dot; setSelectedTabView finds titles by
         * the first, and the red dot's RelativeLayout rules refer to the title by it.
         */
        private var tabTextViewId = R.id.sui_ui_tab_text_view_id

        private var tabRedDotId = R.id.sui_ui_tab_red_dot_id

        /**
         * Holds at most 16 released Tab objects and, living in the companion, is shared by every
         * SuiTabLayout; removeAllTabs fills it and newTab draws from it, reassigning tabLayout so
         * a reused Tab points at the layout that acquired it.
         */
        private val tabPool = Pools.SynchronizedPool<Tab>(16)

        fun getRedDotId(): Int = tabRedDotId

        fun getTextViewId(): Int = tabTextViewId
    }

    /**
     * Callbacks from setSelectedTab: the old tab is reported unselected before the new one is
     * reported selected, and choosing the current tab again reports a reselection.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    /**
     * Links a ViewPager to the tab bar: drag progress moves both the scroll position and the
     * indicator, and a settled page selects its tab.
     */
    private inner class TabPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
            // Once the pager settles, the scroll snaps to the current page's tab with no partial
            // offset, in case the last onPageScrolled left it between tabs.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToOffset(pager!!.currentItem, 0)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Turns the page fraction into pixels of the current tab's width, e.g. a 200px tab at
            // offset 0.25 gives 50px; a missing child counts as width 0.
            scrollToOffset(position, ((tabStrip.getChildAt(position)?.width ?: 0) * positionOffset).toInt())
            // Moves the indicator partway toward the next tab by the same fraction; this also
            // cancels any running indicator animation.
            setScrollPosition(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            // Skipped when the layout already holds this position, which is the case after
            // setSelectedTab itself set pager.currentItem, so listeners are not told twice.
            if (selectedTab?.position != position) {
                selectTab(getTabAt(position))
            }
        }
    }

    /**
     * Data for one tab; position mirrors its index in tabs and in tabStrip and is -1 while the tab
     * is pooled or not yet added.
     */
    inner class Tab {
        var position: Int = -1
        var text: CharSequence? = null
            /**
             * Renamed on the JVM because the generated setter and the chaining setText function
             * below would otherwise share the signature setText(CharSequence).
             */
            @JvmName("assignText")
            set(text) {
                field = text
                // Each assignment refreshes the bound TabView at once; with no TabView it does
                // nothing.
                updateView()
            }
        var tabLayout: SuiTabLayout? = null
        var tabView: TabView? = null
        /**
         * When non-null, TabView.update shows this view instead of the title and red dot.
         */
        var customView: View? = null
            set(view) {
                field = view
                updateView()
            }

        /** The chained form the tab builders call: newTab().setText(title). */
        fun setText(text: CharSequence?): Tab {
            this.text = text
            return this
        }

        /**
         * Returns the tab to its unattached state before it goes back to the pool; tabLayout is
         * left as is and is overwritten by newTab on reuse.
         */
        fun reset() {
            position = -1
            // 先清空tabView，清空文字时不再刷新旧视图
            tabView = null
            text = null
            customView = null
        }

        /**
         * Does nothing for a tab with no layout; otherwise it takes the normal selection path, so
         * selecting the current tab reports a reselection.
         */
        fun select() {
            tabLayout?.selectTab(this)
        }

        fun updateView() {
            tabView?.update()
        }
    }

    /**
     * Asked with a tab's position whether to show that tab's red dot; only an explicit true shows
     * it, so a null provider hides every dot. Setting it refreshes all tabs.
     */
    var redDotProvider: ((Int) -> Boolean)? = null
        set(value) {
            field = value
            updateAllTabs()
        }
    /**
     * Red dot look: background drawable, gap after the text and size in pixels, set in the
     * constructor from sp defaults that attributes may override.
     */
    private var redDotBg: Drawable? = null
    private var redDotLeftMargin: Int = 0
    private var redDotSize: Int = 0

    /**
     * Per-instance pool that createTabView checks before building a new TabView.
     */
    private val tabViewPool = Pools.SimplePool<TabView>(12)

    /**
     * Ordered list of tabs; index i holds the tab whose position is i.
     */
    private val tabs = ArrayList<Tab>()
    private val tabSelectedListeners = ArrayList<OnTabSelectedListener>()
    private val pageChangeListener = TabPageChangeListener()
    /**
     * Registered only when setupWithViewPager found no adapter yet; rebuilds the tabs once that
     * pager receives one and ignores any pager no longer linked.
     */
    private val adapterChangeListener = ViewPager.OnAdapterChangeListener { viewPager, _, currentAdapter ->
        if (viewPager == pager) {
            setPagerAdapter(currentAdapter)
        }
    }

    /**
     * 当前选中tab下标的画笔颜色
     */
    private var indicatorColor = 0xFFF5A623.toInt()

    /**
     * TabLayout 底部的划线颜色
     */
    private var underlineColor = 0xFFEAEAEC.toInt()
    /**
     * 滚动TabLayout 偏移值
     */
    private var scrollOffset = 124

    /**
     * 选中Tab下标的高度
     */
    private var indicatorHeight = 1

    /**
     * 选中 Tab 下标的宽度
     */
    private var indicatorWidth = -1

    /**
     * 当前选中下标的图标宽度
     */
    private var indicatorIconWidth = 0

    /**
     * 当前选中下标的图标高度
     */
    private var indicatorIconHeight = 0

    /**
     * 当前下标选中的图标icon
     */
    private var indicatorIcon: Bitmap? = null

    /**
     * 当前下标选中Icon类型
     */
    private var indicatorIconMode: Int = 0

    /**
     * 设置Tab类型：1：Tab会自动填充这个TabLayout(平分) 2：Tab宽度：适合自身内容，当TabLayout没有填满，Tab内容居中
     */
    private var tabGravity: Int = 1

    /**
     * Tab 内容左右边距
     */
    private var tabPadding: Int = 16

    /**
     * Copied to each title's isAllCaps in updateTitle.
     */
    private var allCaps: Boolean = false

    /**
     * Tab字体大小
     */
    private var textSize: Int = 0

    /**
     * 选中Tab字体大小
     */
    private var selectedTextSize: Int = 0

    /**
     * Tab字体颜色，只在代码中有效，Drawable需要单独设置
     */
    private var tabTextColors: ColorStateList? = null

    /**
     * tab 字体颜色
     */
    private var textColor: Int = 0xFF808080.toInt()

    /**
     * 选中的tab字体颜色
     */
    private var selectedTextColor: Int = 0xFFF5A623.toInt()

    /**
     * 滚动及下标动画时长
     */
    private var scrollAnimatorDuration = 300L

    /**
     * 当前选中下标的起始距离
     */
    private var indicatorStart = -1f

    /**
     * 当前选中下标的结束距离
     */
    private var indicatorEnd = -1f

    /**
     * Holds one TabView per tab in tab order and supplies the child bounds used for scrolling and
     * indicator placement.
     */
    private lateinit var tabStrip: LinearLayout

    /**
     * 每个单独Tab的最小宽度
     */
    private var tabMinWidth = 0

    /**
     * 每个单独Tab的最大宽度
     */
    private var tabMaxWidth = 0

    /**
     * 底线高度
     */
    private var underlineHeight = 0

    /**
     * 用于画下标和底线
     */
    private lateinit var paint: Paint

    /**
     * 由 currentTabLayoutParams 根据 shouldExpand 和 tabGravity 选择, 用于
     *      addTabView()
     *      setTabMargins()
     *      updateTabMode()
     */
    private lateinit var tabLayoutParams: LinearLayout.LayoutParams
    /**
     * Width 0 with weight 1, so expanded tabs split the strip evenly, e.g. three tabs in a 900px
     * strip get 300px each.
     */
    private lateinit var expandedLayoutParams: LinearLayout.LayoutParams
    /**
     * Expanded params only when shouldExpand is true and tabGravity is 1; every other combination
     * keeps wrap-content tabs.
     */
    private val currentTabLayoutParams: LinearLayout.LayoutParams
        get() = if (shouldExpand && tabGravity == 1) expandedLayoutParams else tabLayoutParams

    /**
     * The linked ViewPager, if any; whether it is set decides in setSelectedTab if selection moves
     * the pager or scrolls this view directly.
     */
    private var pager: ViewPager? = null

    private var typeface: Typeface? = null
    private var typefaceStyle = 0

    private var shouldExpand = false
    /**
     * Last value produced by computeScrollX, so an unchanged target can be reported as 0.
     */
    private var lastScrollX = 0
    /**
     * Tab index and 0-to-1 fraction toward the next tab that updateIndicator draws from; fed by
     * pager drags and reset to the target with offset 0 when an indicator animation ends, so it
     * can differ from selectedTab.position mid-drag.
     */
    private var selectedPosition = 0
    private var selectionOffset = 0f
    private var scrollAnimator: ValueAnimator? = null
    private var indicatorAnimator: ValueAnimator? = null
    /**
     * The tab listeners treat as selected; changed in setSelectedTab and cleared without callbacks
     * by removeAllTabs.
     */
    private var selectedTab: Tab? = null

    /**
     * Instantiates a new instance of [SuiTabLayout].
     *
     * @param context The [Context] the view is running in
     */
    constructor(context: Context) : this(context, null)

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context The Context the view is running in
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * 始终使用 R.attr.SuiTabLayoutStyle 作为默认样式，defStyle 不使用
     *
     * @param context  The Context the view is running in
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle 未使用
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, R.attr.SuiTabLayoutStyle) {
        // ViewGroups skip onDraw by default, and the underline and indicator are painted there, so
        // drawing must be turned on.
        setWillNotDraw(false)
        setHorizontalFadingEdgeEnabled(true)
        setFadingEdgeLength(context.dipToPx(48f))
        tabStrip = LinearLayout(context)
        tabStrip.orientation = LinearLayout.HORIZONTAL
        // The strip fills the scroll view; with fillViewport on (shouldExpand) it stretches to at
        // least the visible width.
        addView(tabStrip, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        val dm = resources.displayMetrics
        // Defaults are converted from dp to pixels before attributes are read, so an attribute
        // value in pixels replaces the converted default rather than being converted again.
        scrollOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                scrollOffset.toFloat(), dm).toInt()
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                indicatorHeight.toFloat(), dm).toInt()
        tabPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                tabPadding.toFloat(), dm).toInt()

        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
                dm).toInt()

        // Red dot defaults use sp units, e.g. 6sp at scale 3 gives an 18px dot.
        redDotSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6f, dm).toInt()
        redDotLeftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4f, dm).toInt()

        /* Look up any Styleable attributes, and resolve TabLayout with them
         * 默认样式为 R.attr.SuiTabLayoutStyle
         */
        val a = context.obtainStyledAttributes(attrs, R.styleable.SuiTabLayout, R.attr.SuiTabLayoutStyle, 0)

        // Tab最小、最大宽度
        tabMinWidth = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlTabMinWidth, 0)
        tabMaxWidth = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlTabMaxWidth, 0)

        redDotLeftMargin = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlTabRedDotLeftMargin, redDotLeftMargin)
        redDotSize = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlTabRedDotSize, redDotSize)

        // A style may supply its own red dot drawable; otherwise the library's drawable is used.
        if (a.hasValue(R.styleable.SuiTabLayout_stlTabRedDotBg)) {
            redDotBg = a.getDrawable(R.styleable.SuiTabLayout_stlTabRedDotBg)
        } else {
            redDotBg = ContextCompat.getDrawable(context, R.drawable.sui_ui_red_dot)
        }

        // Text样式
        textSize = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlTabTextSize, textSize)
        // The selected size falls back to the normal size just read, so without a selected size
        // attribute both match.
        this.selectedTextSize = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlTabSelectedTextSize, textSize)
        this.textColor = a.getColor(R.styleable.SuiTabLayout_stlTabTextColor, textColor)
        // Read before the indicator color, which falls back to this resolved value rather than to
        // the field's own initial color.
        this.selectedTextColor = a.getColor(R.styleable.SuiTabLayout_stlTabTextSelectedColor, selectedTextColor)

        // 下标颜色、高度、宽度
        indicatorColor = a.getColor(R.styleable.SuiTabLayout_stlIndicatorColor, selectedTextColor)
        indicatorHeight = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlIndicatorHeight, indicatorHeight)
        // -1 means no fixed width: the indicator then spans the tab minus tabPadding on each side.
        indicatorWidth = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlIndicatorWidth, -1)

        // Icon
        indicatorIconWidth = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlIndicatorIconWidth, 0)
        indicatorIconHeight = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlIndicatorIconHeight, 0)

        if (a.hasValue(R.styleable.SuiTabLayout_stlIndicatorIcon)) {
            val drawable = a.getDrawable(R.styleable.SuiTabLayout_stlIndicatorIcon)
            // Only bitmap drawables become an icon; any other drawable leaves indicatorIcon null,
            // which keeps the plain bar.
            if (drawable is BitmapDrawable) {
                indicatorIcon = drawable.bitmap
            }
        }

        // Mode 2 draws the icon at the top; any other value draws it at the bottom.
        indicatorIconMode = a.getInt(R.styleable.SuiTabLayout_stlIndicatorIconMode, 1)

        // Tab分配的宽度
        tabGravity = a.getInt(R.styleable.SuiTabLayout_stlTabGravity, 1)
        // Tab左右间距
        tabPadding = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlTabLeftRightPadding, tabPadding)

        // 自动填充
        shouldExpand = a.getBoolean(R.styleable.SuiTabLayout_stlShouldExpand, shouldExpand)

        // Tab 偏移值
        scrollOffset = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlScrollOffset, scrollOffset)

        // 底线
        underlineHeight = a.getDimensionPixelSize(R.styleable.SuiTabLayout_stlUnderlineHeight, 0)
        if (a.hasValue(R.styleable.SuiTabLayout_stlUnderlineColor)) {
            underlineColor = a.getColor(R.styleable.SuiTabLayout_stlUnderlineColor, underlineColor)
        }

        // Recycled after the last read; the typed array must not be used afterwards.
        a.recycle()

        // Paint
        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        // LayoutParams
        tabLayoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        expandedLayoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)

        // Must follow creation of both layout param objects, since currentTabLayoutParams reads
        // them; applies gravity and fillViewport for the values just read.
        updateTabMode()
    }

    /**
     * 添加Tab ---> 添加Tab视图
     */
    fun addTab(tab: Tab, setSelected: Boolean) {
        // Appends at the end, e.g. with 3 tabs the new one gets position 3.
        addTabAt(tab, tabs.size, setSelected)
    }

    /**
     * 在指定位置添加Tab，列表为空时选中该Tab
     */
    fun addTab(tab: Tab, position: Int) {
        addTabAt(tab, position, tabs.isEmpty())
    }

    fun addTabAt(tab: Tab, position: Int, setSelected: Boolean) {
        // Only tabs from this layout's newTab pass, since newTab sets tabLayout; a tab from
        // another layout is rejected before the list or views change.
        if (tab.tabLayout != this) {
            throw IllegalArgumentException("Tab belongs to a different TabLayout.")
        }

        // List first: addTabView uses the position assigned here as the child index, keeping strip
        // order equal to list order.
        addTabToList(tab, position)
        addTabView(tab)

        if (setSelected) {
            tab.select()
        }
    }

    private fun addTabToList(tab: Tab, position: Int) {
        // Later tabs shift up by one, e.g. inserting at 1 into A0 B1 C2 gives A0 new1 B2 C3; a
        // position beyond the size makes ArrayList.add throw.
        tab.position = position
        tabs.add(position, tab)

        val s = tabs.size
        for (i in position + 1 until s) {
            tabs[i].position = i
        }
    }

    private fun addTabView(tab: Tab) {
        // All tabs in one mode get the same LayoutParams instance, which is why setTabMargins and
        // updateTabMode affect every tab at once.
        tabStrip.addView(tab.tabView, tab.position, currentTabLayoutParams)
    }

    /**
     * Marks only the child at position as selected, which switches its title color through the
     * state list, and gives its title selectedTextSize while every other title gets textSize; an
     * out-of-range position changes nothing.
     */
    private fun setSelectedTabView(position: Int) {
        val tabCount = tabStrip.childCount
        if (position < tabCount) {
            for (i in 0 until tabCount) {
                val child = tabStrip.getChildAt(i)
                child.isSelected = i == position

                val textView = child.findViewById<TextView>(tabTextViewId)
                val textSize = if (i == position) selectedTextSize else textSize
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                }
            }
        }
    }

    /**
     * 根据PagerAdapter添加Tab
     */
    fun setupWithViewPager(pager: ViewPager) {
        // Detaches from a previously linked pager so its callbacks stop driving this layout.
        this.pager?.also {
            it.removeOnPageChangeListener(pageChangeListener)
            it.removeOnAdapterChangeListener(adapterChangeListener)
        }
        this.pager = pager

        // Once a pager is linked, its page callbacks are what move scroll and indicator, since
        // setSelectedTab then stops scrolling directly.
        pager.addOnPageChangeListener(pageChangeListener)

        if (pager.adapter == null) {
            // We couldn't post the adapter so we add an adapter-change
            // listener instead
            pager.addOnAdapterChangeListener(adapterChangeListener)
        } else {
            // Add the tabs to display a tab for each page title
            setPagerAdapter(pager.adapter)
        }
    }

    /**
     * A null adapter leaves the existing tabs untouched.
     */
    private fun setPagerAdapter(adapter: PagerAdapter?) {
        // 每次切换数据都需要更新Tab
        adapter?.also {
            // Rebuilds from scratch: old tabs go back to the pool and one tab per page is added,
            // titled from getPageTitle, none selected yet.
            removeAllTabs()
            val count = it.count
            for (i in 0 until count) {
                addTab(newTab().apply { text = it.getPageTitle(i) }, false)
            }

            // Make sure we reflect the currently set ViewPager item
            pager?.also { p ->
                if (count > 0) {
                    // After the rebuild nothing is selected, so selectedTabPosition is -1 and the
                    // pager's current item, e.g. 0, is selected here with listeners told.
                    val curItem = p.currentItem
                    if (curItem != selectedTabPosition && curItem < tabCount) {
                        selectTab(getTabAt(curItem))
                    }
                }
            }
        }
    }

    /**
     * Adding the same listener twice registers it once.
     */
    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        if (!tabSelectedListeners.contains(listener)) {
            tabSelectedListeners.add(listener)
        }
    }

    /**
     * Title i is inserted at index i; into an empty layout this keeps the given order and selects
     * the first title, because only that insert sees an empty list.
     */
    fun addTabTitles(tabs: ArrayList<String>) {
        for (i in 0 until tabs.size) {
            addTab(newTab().apply { text = tabs[i] }, i)
        }
    }

    /**
     * Empties the companion tab pool, discarding every pooled Tab, including ones released by
     * other SuiTabLayout instances.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        while (tabPool.acquire() != null);
    }

    /**
     * 设置Tab的边距
     *
     * @param left   left margin in pixels
     * @param top    top margin in pixels
     * @param right  right margin in pixels
     * @param bottom bottom margin in pixels
     */
    fun setTabMargins(left: Int, top: Int, right: Int, bottom: Int) {
        // Mutates the params object shared by every tab in the current mode, so all tabs get these
        // margins; the other mode's object is unchanged.
        val lp: LinearLayout.LayoutParams = currentTabLayoutParams
        lp.setMargins(left, top, right, bottom)
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is painted in the layout editor or when there are no tabs.
        if (!isInEditMode && tabCount != 0) {
            val height = height
            // Draw the bottom border line
            if (underlineHeight != 0) {
                paint.color = underlineColor
                // The underline spans the wider of strip and view so it covers the whole
                // scrollable content along the bottom.
                canvas.drawRect(0f, (height - underlineHeight).toFloat(),
                        Math.max(tabStrip.width, width).toFloat(), height.toFloat(), paint)
            }

            // Draw the indicator
            if (indicatorStart >= 0f && indicatorEnd > indicatorStart) {
                // Reached only with non-negative, increasing edges, so the -1 edges from
                // updateIndicator keep the indicator hidden.
                if (indicatorIcon != null) {
                    // Scales only when at least one icon dimension is set; a zero dimension keeps
                    // the bitmap's own size, e.g. width 40 and height 0 on a 60x20 bitmap gives
                    // 40x20.
                    if (indicatorIconWidth != 0 || indicatorIconHeight != 0) {
                        val iconWidth = if (indicatorIconWidth == 0) {
                            indicatorIcon!!.width
                        } else indicatorIconWidth
                        val iconHeight = if (indicatorIconHeight == 0) {
                            indicatorIcon!!.height
                        } else indicatorIconHeight

                        indicatorIcon = indicatorIcon!!.scaleBitmap(iconWidth, iconHeight)
                    }

                    // The icon is centered on the indicator's midpoint, e.g. edges 100 and 300
                    // center it at 200.
                    val startWidth: Float = (indicatorStart + indicatorEnd) / 2
                    // 模式2：图标画在顶部，其他：画在底部
                    if (indicatorIconMode == 2) {
                        canvas.drawBitmap(indicatorIcon!!, startWidth - indicatorIcon!!.width / 2, 0f, null)
                    } else {
                        canvas.drawBitmap(indicatorIcon!!, startWidth - indicatorIcon!!.width / 2, height.minus(indicatorIcon!!.height).toFloat(), null)
                    }
                } else {
                    // Without an icon, a filled bar indicatorHeight pixels tall sits on the bottom
                    // edge.
                    paint.color = indicatorColor
                    canvas.drawRect(indicatorStart, (height - indicatorHeight).toFloat(),
                            indicatorEnd, height.toFloat(), paint)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // A layout pass during an animation restarts it from the current edges for the time left,
        // e.g. 300ms at fraction 0.4 leaves 180ms, so the target is recomputed from the new child
        // bounds.
        if (indicatorAnimator != null && indicatorAnimator!!.isRunning) {
            // If we're currently running an animation, lets cancel it and
            // start a new
            // one with the remaining duration
            indicatorAnimator!!.cancel()
            val duration = indicatorAnimator!!.duration
            animateScrollToTab(selectedPosition,
                    Math.round((1f - indicatorAnimator!!.animatedFraction) * duration).toLong())
        } else {
            // If we've been layed out, update the indicator position
            updateIndicator()
        }
    }

    /**
     * 获取Tab子容器个数
     */
    val tabCount: Int
        get() = tabs.size

    /**
     * @return Tab布局下标
     */
    val selectedTabPosition: Int
        get() = selectedTab?.position ?: -1

    /**
     * 根据下标获取Tab
     *
     * @param index 0 到 [tabCount]-1
     * @return Tab信息
     */
    fun getTabAt(index: Int): Tab? {
        // An out-of-range index, negatives included, gives null rather than throwing.
        return if (index >= 0 && index < tabCount) tabs[index] else null
    }

    /**
     * 获取Tab，如果Tab池为空，则重新new对象
     */
    fun newTab(): Tab {
        // Pooled tabs were reset, so only the layout and a TabView need attaching; the tab joins
        // the list only when passed to addTab.
        return (tabPool.acquire() ?: Tab()).apply {
            tabLayout = this@SuiTabLayout
            tabView = createTabView(this)
        }
    }

    /**
     * Indicator color affects painting alone, so invalidate suffices; the text color setters below
     * instead rebuild each title through updateAllTabs.
     */
    fun setIndicatorColor(color: Int) {
        indicatorColor = color
        invalidate()
    }

    fun setIndicatorColorResource(resId: Int) {
        indicatorColor = ContextCompat.getColor(context, resId)
        invalidate()
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        updateAllTabs()
    }

    fun setSelectedTextColorResource(resId: Int) {
        selectedTextColor = ContextCompat.getColor(context, resId)
        updateAllTabs()
    }

    fun setTextColor(color: Int) {
        textColor = color
        updateAllTabs()
    }

    fun setTextColorResource(resId: Int) {
        textColor = ContextCompat.getColor(context, resId)
        updateAllTabs()
    }

    /**
     * A non-null list overrides textColor and selectedTextColor for titles; null returns to that
     * pair.
     */
    fun setTabTextColors(colors: ColorStateList?) {
        tabTextColors = colors
        updateAllTabs()
    }

    /**
     * Takes pixels; computeScrollX uses it on the next scroll.
     */
    fun setScrollOffset(offset: Int) {
        scrollOffset = offset
        invalidate()
    }

    /**
     * The scroll animator reads this only when ensureScrollAnimator first creates it; the
     * indicator animation reads it on each smoothScrollToTab.
     */
    fun setScrollAnimatorDuration(duration: Long) {
        scrollAnimatorDuration = duration
    }

    /**
     * 设置Tab内容的左右padding，同时影响红点的位置
     */
    fun setTabLeftRightPadding(padding: Int) {
        tabPadding = padding
        updateAllTabs()
    }

    /**
     * 设置是否Tab全部显示大写
     */
    fun setAllCaps(pAllCaps: Boolean) {
        allCaps = pAllCaps
        updateAllTabs()
    }

    /**
     * Jumps without animation so the tab at position sits about scrollOffset pixels from the left
     * edge; a 0 from computeScrollX means no scroll is done.
     */
    private fun scrollToOffset(position: Int, positionOffset: Int) {
        if (tabCount != 0 && position >= 0 && position < tabStrip.childCount) {
            val scrollX = computeScrollX(position, positionOffset.toFloat())
            if (scrollX != 0) {
                scrollTo(scrollX, 0)
            }
        }
    }

    fun setIndicatorHeight(indicatorLineHeightPx: Int) {
        this.indicatorHeight = indicatorLineHeightPx
        invalidate()
    }

    /**
     * 1 spreads tabs evenly when shouldExpand is on; 2 centers wrap-content tabs in that case.
     */
    fun setTabGravity(tabGravity: Int) {
        this.tabGravity = tabGravity
        updateTabMode()
        requestLayout()
    }

    /**
     * TabLayout自动更新Tab宽度
     */
    fun setShouldExpand(should: Boolean) {
        this.shouldExpand = should
        updateTabMode()
        requestLayout()
    }

    /**
     * Tab字体大小
     */
    fun setTextSize(textSizePx: Int) {
        // Applied around selectedPosition, the tab the indicator last settled or was dragged on.
        this.textSize = textSizePx
        setSelectedTabView(selectedPosition)
    }

    /**
     * 选中状态显示的字体大小
     *
     * @param textSizePx 单位像素
     */
    fun setSelectedTextSize(textSizePx: Int) {
        this.selectedTextSize = textSizePx
        setSelectedTabView(selectedPosition)
    }

    /**
     * This path always resets the style to 0, the normal style.
     */
    fun setTypeface(typeface: Typeface?) {
        setTypefaceWithStyle(typeface)
    }

    private fun setTypefaceWithStyle(tf: Typeface?, style: Int = 0) {
        this.typeface = tf
        this.typefaceStyle = style

        updateAllTabs()
    }

    /**
     * 遍历并更新所有Tab视图
     */
    fun updateAllTabs() {
        // Each tab re-reads the layout's current styling through TabView.update; tabs without a
        // view are skipped.
        for (tab in tabs) {
            tab.updateView()
        }
    }

    /**
     * Only shouldExpand with gravity 2 centers the row; with fillViewport on, the strip is at
     * least as wide as the view, so centering and weights have room to act.
     */
    private fun updateTabMode() {
        if (shouldExpand && tabGravity == 2) {
            tabStrip.gravity = Gravity.CENTER_HORIZONTAL
        } else {
            tabStrip.gravity = Gravity.START
        }
        setFillViewport(shouldExpand)
        // Reassigning params to existing children lets a mode change reach tabs already added.
        val lp = currentTabLayoutParams
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).layoutParams = lp
        }
    }

    /**
     * Derives indicator edges from selectedPosition, selectionOffset and the strip children's
     * current bounds, then hands them to setIndicatorPosition.
     */
    private fun updateIndicator() {
        var left: Float
        var right: Float

        val selectedTabView = tabStrip.getChildAt(selectedPosition)

        if (selectedTabView != null && selectedTabView.width > 0) {
            // Padding mode, e.g. a tab spanning 0..200 with tabPadding 48 gives edges 48..152.
            if (indicatorWidth == -1) {
                left = (selectedTabView.left + tabPadding).toFloat()
                right = (selectedTabView.right - tabPadding).toFloat()

                // Mid-drag each edge blends linearly toward the next tab's; with the next tab at
                // 200..360 and offset 0.5, left = 0.5*248 + 0.5*48 = 148 and right = 0.5*312 +
                // 0.5*152 = 232.
                if (selectionOffset > 0f && selectedPosition < tabCount - 1) {
                    // Draw the selection partway between the tabs
                    val nextTitle = tabStrip.getChildAt(selectedPosition + 1)
                    val nextTabLeft = (nextTitle.left + tabPadding).toFloat()
                    val nextTabRight = (nextTitle.right - tabPadding).toFloat()

                    left = selectionOffset * nextTabLeft + (1.0f - selectionOffset) * left
                    right = selectionOffset * nextTabRight + (1.0f - selectionOffset) * right
                }
            } else {
                // Fixed-width mode centers indicatorWidth in the tab, e.g. 60 in 0..200 gives
                // 70..130; a tab narrower than that width gets its full bounds instead.
                if (selectedTabView.right - selectedTabView.left < indicatorWidth) {
                    left = selectedTabView.left.toFloat()
                    right = selectedTabView.right.toFloat()
                } else {
                    left = selectedTabView.left.toFloat() + (selectedTabView.right - selectedTabView.left - indicatorWidth).toFloat() / 2
                    right = left + indicatorWidth
                }
                if (selectionOffset > 0f && selectedPosition < tabCount - 1) {
                    // Draw the selection partway between the tabs
                    val nextTitle = tabStrip.getChildAt(selectedPosition + 1)
                    val nextTabLeft: Float
                    val nextTabRight: Float
                    if (nextTitle.right - nextTitle.left < indicatorWidth) {
                        nextTabLeft = nextTitle.left.toFloat()
                        nextTabRight = nextTitle.right.toFloat()
                    } else {
                        nextTabLeft = nextTitle.left.toFloat() + (nextTitle.right - nextTitle.left - indicatorWidth).toFloat() / 2
                        nextTabRight = nextTabLeft + indicatorWidth
                    }
                    left = selectionOffset * nextTabLeft + (1.0f - selectionOffset) * left
                    right = selectionOffset * nextTabRight + (1.0f - selectionOffset) * right
                }
            }
        } else {
            // A missing or unmeasured tab yields -1 edges, which onDraw treats as hidden.
            left = -1f
            right = -1f
        }

        // Strip coordinates are shifted by paddingLeft, the offset at which the strip is laid out
        // inside this view.
        setIndicatorPosition(left + paddingLeft, right + paddingLeft)
    }

    /**
     * Positioning from pager drags overrides any running indicator animation.
     */
    private fun setScrollPosition(position: Int, positionOffset: Float) {
        if (indicatorAnimator != null && indicatorAnimator!!.isRunning) {
            indicatorAnimator!!.cancel()
        }

        selectedPosition = position
        selectionOffset = positionOffset
        updateIndicator()
    }

    /**
     * Used when no pager is linked: animates scrollX toward the tab and moves the indicator over
     * the same duration.
     */
    private fun smoothScrollToTab(position: Int) {
        if (tabCount == 0 || position < 0 || position >= tabStrip.childCount) {
            return
        }

        val startScrollX = this.scrollX
        val targetScrollX = computeScrollX(position, 0f)
        if (startScrollX != targetScrollX) {
            ensureScrollAnimator()

            scrollAnimator!!.setIntValues(startScrollX, targetScrollX)
            scrollAnimator!!.start()
        }

        // Now animate the indicator
        animateScrollToTab(position, scrollAnimatorDuration)
    }

    /**
     * Animates the indicator from its current edges to those of the tab at position over the given
     * duration.
     */
    private fun animateScrollToTab(position: Int, duration: Long) {
        if (indicatorAnimator != null && indicatorAnimator!!.isRunning) {
            indicatorAnimator!!.cancel()
        }

        val targetView = tabStrip.getChildAt(position)
        if (targetView == null) {
            // If we don't have a view, just update the position now and return
            updateIndicator()
            return
        }

        val targetLeft: Int
        val targetRight: Int

        // Target edges are computed as in updateIndicator, with no drag offset.
        if (indicatorWidth == -1) {
            // Without a set indicator width, use the target view's edges
            // inset by the tab padding
            targetLeft = targetView.left + tabPadding
            targetRight = targetView.right - tabPadding
        } else {
            if (targetView.right - targetView.left < indicatorWidth) {
                targetLeft = targetView.left
                targetRight = targetView.right
            } else {
                targetLeft = targetView.left + (targetView.right - targetView.left - indicatorWidth) / 2
                targetRight = targetLeft + indicatorWidth
            }
        }
        // Current edges are taken back into strip coordinates by removing paddingLeft, matching
        // the targets.
        val startLeft = indicatorStart.toInt() - paddingLeft
        val startRight = indicatorEnd.toInt() - paddingLeft

        // Already at the target: no animator is created.
        if (startLeft != targetLeft || startRight != targetRight) {
            indicatorAnimator = ValueAnimator()
            indicatorAnimator?.also { animator ->
                animator.interpolator = FastOutSlowInInterpolator()
                animator.duration = duration
                animator.setFloatValues(0f, 1f)
                // Both edges move on one 0-to-1 animator, so they reach the target together.
                animator.addUpdateListener { animatedFraction ->
                    setIndicatorPosition(
                        interpolateInt(startLeft, targetLeft, animatedFraction.animatedFraction).toFloat() + paddingLeft,
                        interpolateInt(startRight, targetRight, animatedFraction.animatedFraction).toFloat() + paddingLeft
                    )
                }
                animator.addListener(object : AnimatorListenerAdapter() {
                    // Recording the settled tab keeps later layout passes, which call
                    // updateIndicator, drawing at the target; this also runs when the animator is
                    // cancelled, since cancel is followed by onAnimationEnd.
                    override fun onAnimationEnd(animator: Animator) {
                        selectedPosition = position
                        selectionOffset = 0f
                    }
                })
                animator.start()
            }
        }
    }

    /**
     * Stores edges in view coordinates and asks for a redraw on the next animation frame only when
     * either edge changed.
     */
    private fun setIndicatorPosition(startEdge: Float, endEdge: Float) {
        if (startEdge != indicatorStart || endEdge != indicatorEnd) {
            indicatorStart = startEdge
            indicatorEnd = endEdge
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * Rounds the scaled difference, e.g. from 10 to 110 at fraction 0.25 gives 10 + 25 = 35.
     */
    private fun interpolateInt(startValue: Int, endValue: Int, fraction: Float): Int {
        return startValue + (fraction * (endValue - startValue)).roundToInt()
    }

    /**
     * The selected state comes first because a ColorStateList uses the first matching entry, and
     * the empty state set matches every state.
     */
    private fun createColorStateList(defaultColor: Int, selectedColor: Int): ColorStateList {
        val states = arrayOfNulls<IntArray>(2)

        var colors = IntArray(2)
        states[0] = SELECTED_STATE_SET
        colors[0] = selectedColor

        states[1] = EMPTY_STATE_SET
        colors[1] = defaultColor

        return ColorStateList(states, colors)
    }

    /**
     * An out-of-range position passes null, which clears the selection.
     */
    fun selectTab(position: Int) {
        selectTab(getTabAt(position))
    }

    private fun selectTab(tab: Tab?) {
        setSelectedTab(tab, true)
    }

    /**
     * The flag only controls whether listeners are notified; the one caller in this class passes
     * true.
     */
    private fun setSelectedTab(tab: Tab?, updateIndicator: Boolean) {
        // Choosing the current tab again only reports a reselection; null while nothing is
        // selected does nothing.
        if (selectedTab == tab) {
            if (updateIndicator && tab != null) {
                dispatchTabReselected(tab)
            }
        } else {
            if (updateIndicator) {
                selectedTab?.also {
                    dispatchTabUnselected(it)
                }
            }

            // Order: old tab reported unselected, then state and views updated, then the new tab
            // reported selected.
            selectedTab = tab
            val newPosition = tab?.position ?: -1
            if (newPosition != -1) {
                setSelectedTabView(newPosition)
                // With a pager, its page callbacks move scroll and indicator; setting currentItem
                // triggers onPageSelected, which finds this tab already selected.
                pager?.also {
                    it.currentItem = newPosition
                }
                // Without a pager this layout animates itself.
                if (pager == null) {
                    smoothScrollToTab(newPosition)
                }
            }

            if (updateIndicator) {
                tab?.also {
                    dispatchTabSelected(it)
                }
            }
        }
    }

    /**
     * 计算滚动到指定Tab需要的scrollX，与上次结果相同时返回0
     *
     * @param selectedPosition
     */
    private fun computeScrollX(selectedPosition: Int, positionOffset: Float): Int {
        // The target is the child's left edge plus the drag offset, minus scrollOffset unless it
        // is the first tab at rest, which stays flush left; e.g. left 600, offset 0, scrollOffset
        // 372 gives 228.
        val selectedChild = tabStrip.getChildAt(selectedPosition) ?: return 0

        val nextChildWidth = selectedChild.left + positionOffset
        var nextScrollX = nextChildWidth

        if (selectedPosition > 0 || positionOffset > 0) {
            nextScrollX -= scrollOffset
        }
        // The float is truncated, so 228.9 becomes 228 before the comparison.
        if (nextScrollX.toInt() != lastScrollX) {
            lastScrollX = nextScrollX.toInt()
            return lastScrollX
        }
        return 0
    }

    /**
     * Created once and reused; each smoothScrollToTab only sets new start and end values.
     */
    private fun ensureScrollAnimator() {
        if (scrollAnimator == null) {
            scrollAnimator = ValueAnimator()
            scrollAnimator?.also {
                it.interpolator = FastOutSlowInInterpolator()
                it.duration = scrollAnimatorDuration
                it.addUpdateListener { animator ->
                    scrollTo(animator.animatedValue as Int, 0)
                }
            }
        }
    }

    /**
     * minimumWidth applies tabMinWidth to the whole tab view, while updateTitle also applies it to
     * the title.
     */
    private fun createTabView(tab: Tab): TabView {
        return (tabViewPool.acquire() ?: TabView(context)).apply {
            setTab(tab)
            isFocusable = true
            minimumWidth = tabMinWidth
        }
    }

    private fun dispatchTabSelected(tab: Tab) {
        // Listeners are called from the last added to the first.
        for (i in tabSelectedListeners.indices.reversed()) {
            tabSelectedListeners[i].onTabSelected(tab)
        }
    }

    private fun dispatchTabUnselected(tab: Tab) {
        for (i in tabSelectedListeners.indices.reversed()) {
            tabSelectedListeners[i].onTabUnselected(tab)
        }
    }

    private fun dispatchTabReselected(tab: Tab) {
        for (i in tabSelectedListeners.indices.reversed()) {
            tabSelectedListeners[i].onTabReselected(tab)
        }
    }

    /**
     * Clears without notifying listeners; each tab is reset and returned to the shared pool, and
     * its TabView is removed from the strip and no longer referenced by the tab.
     */
    fun removeAllTabs() {
        tabStrip.removeAllViews()
        selectedTab = null

        val it = tabs.iterator()
        while (it.hasNext()) {
            val tab = it.next()
            it.remove()
            tab.reset()
            tabPool.release(tab)
        }
    }

    /**
     * 存储当前选择位置
     */
    override fun onSaveInstanceState(): Parcelable? {
        // With no super state nothing is saved; otherwise the selected position, or 0 when none,
        // is stored.
        val superState = super.onSaveInstanceState()

        superState?.also {
            val ss = SavedState(superState)
            ss.currentPosition = selectedTab?.position ?: 0
            return ss
        }
        return null
    }

    /**
     * 恢复保存的当前选择位置
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast fails for any state not produced by onSaveInstanceState; selecting takes the
        // normal path, so listeners are told and a linked pager moves, while a position with no
        // tab clears the selection.
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)

        selectTab(getTabAt(ss.currentPosition))
        requestLayout()
    }

    /**
     * 维护Tab的文字、红点
     */
    inner class TabView(context: Context) : RelativeLayout(context) {
        /**
         * tab is the bound data; customView keeps the custom view last added so selection state
         * reaches it.
         */
        private var tab: Tab? = null
        private var customView: View? = null

        private var titleView: TextView
        private var indicatorView: View

        init {
            isFocusable = true
            isClickable = true

            // The title is centered and added before the dot so the dot's rules can refer to the
            // title's id.
            titleView = createTitleView()
            val li = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            li.addRule(RelativeLayout.CENTER_IN_PARENT)
            addView(titleView, li)

            indicatorView = createIndicatorView()
            val lp = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // The dot's right edge lines up with the title's padded right edge and its bottom with
            // the title's top; updateRedDot then pulls it down and inward with margins.
            lp.addRule(RelativeLayout.ALIGN_RIGHT, getTextViewId())
            lp.addRule(RelativeLayout.ABOVE, getTextViewId())
            addView(indicatorView, lp)
        }

        private fun createIndicatorView(): View {
            return View(context).apply {
                id = getRedDotId()
            }

        }

        private fun createTitleView(): TextView {
            return TextView(context).apply {
                id = getTextViewId()
                // Turning off font padding removes the extra space above and below the text.
                includeFontPadding = false
                gravity = Gravity.CENTER
                maxLines = 2
            }

        }

        /**
         * 更新Tab文字信息
         */
        private fun updateTitle(tab: Tab) {
            // 文字相关设置
            titleView.setPadding(tabPadding, 0, tabPadding, 0)
            titleView.text = tab.text

            // Zero means unset for both the minimum and maximum width.
            if (tabMinWidth != 0) {
                titleView.minWidth = tabMinWidth
            }
            if (tabMaxWidth != 0) {
                titleView.maxWidth = tabMaxWidth
            }

            titleView.isAllCaps = allCaps

            titleView.setTypeface(typeface, typefaceStyle)
            if (tabTextColors != null) {
                titleView.setTextColor(tabTextColors)
            } else {
                titleView.setTextColor(createColorStateList(textColor,
                        selectedTextColor))
            }
        }

        private fun updateRedDot(tab: Tab) {
            // The dot shows only when the provider returns true for this position; the provider is
            // asked again below.
            indicatorView.visibility = if (redDotProvider?.invoke(tab.position) == true) View.VISIBLE else View.GONE

            if (redDotProvider?.invoke(tab.position) == true) {
                indicatorView.background = redDotBg
                var layoutParams = indicatorView.layoutParams as RelativeLayout.LayoutParams
                if (layoutParams.width != redDotSize) {
                    layoutParams.width = redDotSize
                }
                if (layoutParams.height != redDotSize) {
                    layoutParams.height = redDotSize
                }
                // A negative bottom margin of half the size moves the dot down to straddle the
                // title's top edge, e.g. an 18px dot gives -9.
                if (layoutParams.bottomMargin != -redDotSize / 2) {
                    layoutParams.bottomMargin = -redDotSize / 2
                }
                // The right margin pulls the dot left so its left edge sits redDotLeftMargin past
                // the end of the text: with tabPadding 48, margin 12 and size 18 this gives 18,
                // putting the dot 12px after the text inside the padding; negative results become
                // 0.
                val i: Int = if ((tabPadding - redDotLeftMargin - redDotSize) > 0) {
                    tabPadding - redDotLeftMargin - redDotSize
                } else {
                    0
                }
                if (layoutParams.rightMargin != i) {
                    layoutParams.rightMargin = i
                }
            }
        }

        /**
         * Super returns true and plays the click sound itself when a click listener is set, so the
         * sound is added only when it did not; a bound tab then always selects and reports the
         * click as handled.
         */
        override fun performClick(): Boolean {
            var handled = super.performClick()
            if (tab != null) {
                if (!handled) {
                    playSoundEffect(SoundEffectConstants.CLICK)
                }
                tab?.select()
                handled = true
            }
            return handled
        }

        /**
         * Passes the state down to the title and any custom view so their color state lists follow
         * the tab.
         */
        override fun setSelected(pSelected: Boolean) {
            val changed = isSelected != pSelected
            super.setSelected(pSelected)

            if (changed && pSelected) {
            }

            titleView.isSelected = pSelected

            customView?.also {
                it.isSelected = pSelected
            }
        }

        /**
         * Rebinding to the same tab does nothing; a different tab refreshes at once.
         */
        fun setTab(tab: Tab) {
            if (tab != this.tab) {
                this.tab = tab
                update()
            }
        }

        /**
         * Refreshes from the bound tab; an unbound view does nothing.
         */
        fun update() {
            val tab: Tab? = tab

            if (tab == null) {
                return
            }

            val custom: View? = tab.customView
            // A custom view is moved out of any other parent before being added here centered, and
            // the title and dot are hidden.
            if (custom != null) {
                val customParent: ViewParent? = custom.parent
                if (customParent !== this) {
                    if (customParent != null) {
                        (customParent as ViewGroup).removeView(custom)
                    }
                    custom.setPadding(tabPadding, 0, tabPadding, 0)
                    val li = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    li.addRule(RelativeLayout.CENTER_IN_PARENT)
                    addView(custom, li)
                }
                customView = custom
                titleView.visibility = View.GONE // 有内容时，就不显示titleView
                indicatorView.visibility = View.GONE
            } else {
                // Without a custom view, the title and red dot are rebuilt from the layout's
                // current settings.
                updateTitle(tab)
                updateRedDot(tab)

            }
        }
    }

    /**
     * 保存当前选中位置
     */
    class SavedState : BaseSavedState {

        /**
         * Selected tab position carried across save and restore.
         */
        var currentPosition = 0

        /**
         * Reads in the same order writeToParcel writes: super state first, then the position.
         */
        private constructor(`in`: Parcel) : super(`in`) {
            currentPosition = `in`.readInt()
        }

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(currentPosition)
        }

        companion object {
            /**
             * Exposed as a static CREATOR field, which the Parcelable mechanism looks up by that
             * name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                    object : Parcelable.Creator<SavedState> {
                        override fun createFromParcel(parcel: Parcel): SavedState {
                            return SavedState(parcel)
                        }

                        override fun newArray(size: Int): Array<SavedState?> {
                            return arrayOfNulls(size)
                        }
                    }
        }
    }
}
