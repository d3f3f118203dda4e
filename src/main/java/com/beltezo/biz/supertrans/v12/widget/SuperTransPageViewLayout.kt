/*
 * Builds a two-page swipeable header. Page 0 is a CommonTopBoardLayout holding the top board data,
 * and page 1 is a TrendView chart. Both live in the pages list, which a private PagerAdapter
 * serves to an InterceptViewPager. This view is also the pager's page-change listener:
 * scroll-state changes set the dragging flag, which onPageSelected reads to log swipes, refresh
 * the dots, animate the chart and fade the Activity's header mask. Chart touches and
 * setHideTrendPage both toggle pagingEnabled and share trendPageHidden.
 */
package com.beltezo.biz.supertrans.v12.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.beltezo.trans.R
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.InterceptViewPager
import com.beltezo.widget.v12.chart.TrendView
import unnamed.EventTracker6
import unnamed.FilterConfig

class SuperTransPageViewLayout : FrameLayout, ViewPager.OnPageChangeListener {

    private var indicatorLayout: LinearLayout? = null
    private var viewPager: InterceptViewPager? = null

    private lateinit var mCommonTopBoardLayout: CommonTopBoardLayout

    private lateinit var mSuperTransTrendView: TrendView

    private var leftDot: View? = null
    private var rightDot: View? = null
    /**
     * The index in this list is the page position: 0 is the top board and 1 is the trend chart.
     * initView fills it once, and the adapter and dot logic depend on its size of two.
     */
    private val pages = ArrayList<View>()

    /**
     * Holds the previous scroll state, which is compared with each new state to detect a
     * finger-driven swipe.
     */
    private var lastScrollState: Int = 0
    /**
     * Becomes true on a DRAGGING-to-SETTLING transition and false on SETTLING-to-IDLE, so
     * onPageSelected can tell a swipe from a setPageIndex call.
     */
    private var dragging: Boolean = false
    /**
     * Set by setHideTrendPage and read by onTrendTouch, so that lifting a finger from the chart
     * does not re-enable paging while the trend page is hidden.
     */
    private var trendPageHidden: Boolean = false

    // Only the first view set is added to the top board.
    var topRightView: View? = null
        set(value) {
            // If null is passed first, the field stays null and a later non-null value can still
            // be set. Once the field is non-null, later values never reach the board.
            field?.let {} ?: run {
                field = value
                mCommonTopBoardLayout.setTopRightView(value)
            }
        }

    private var mContext: Context? = null

    /**
     * Chooses which of the two event names onTrendClick and onPageSelected log.
     */
    var fromCrossBook = false

    companion object {

    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors chain here, so initView runs once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        this.mContext = context
        // The root is inflated with attachToRoot false, its children are looked up, and then it is
        // attached with addView.
        val rootView = LayoutInflater.from(context).inflate(R.layout.super_trans_page_view_layout_v12, this, false)

        viewPager = rootView.findViewById<View>(R.id.pager) as InterceptViewPager
        indicatorLayout = rootView.findViewById<View>(R.id.indicator_ll) as LinearLayout
        leftDot = rootView.findViewById(R.id.dot_left)
        rightDot = rootView.findViewById(R.id.dot_right)

        addView(rootView)

        mCommonTopBoardLayout = CommonTopBoardLayout(context)
        mSuperTransTrendView = TrendView(context)
        // While the chart is touched, paging is switched off so that horizontal moves on the chart
        // do not flip pages.
        mSuperTransTrendView.setOnTouchableListener { onTrendTouch(it) }
        mSuperTransTrendView.setOnMoveUpListener { onTrendClick() }

        pages.add(mCommonTopBoardLayout)
        pages.add(mSuperTransTrendView)

        // The adapter is set only after pages is filled, because getCount reads the list's size.
        viewPager?.adapter = ViewListPagerAdapter()
        viewPager?.addOnPageChangeListener(this)

        // Sets the dots for the starting item 0, which enables the left dot.
        updateDotIndicator()
    }

    /**
     * Touch down disables paging. On release, paging comes back only if the trend page is not
     * hidden.
     */
    private fun onTrendTouch(touch: Boolean) {
        if (touch) {
            viewPager?.pagingEnabled = false
        } else {
            viewPager?.pagingEnabled = !trendPageHidden
        }
    }

    private fun onTrendClick() {
        if (fromCrossBook) {
            EventTracker6.logClick("跨账本报表首页_点击趋势图")
        } else {
            EventTracker6.logClick("超级流水首页_点击趋势图")
        }
    }

    private fun updateDotIndicator() {
        // With two pages, item 0 gives 0 % 2 == 0 and enables the left dot, while item 1 gives 1
        // and enables the right dot. A null pager counts as item 0.
        if ((viewPager?.currentItem ?: 0) % pages.size == 0) {
            leftDot?.isEnabled = true
            rightDot?.isEnabled = false
        } else {
            leftDot?.isEnabled = false
            rightDot?.isEnabled = true
        }
    }

    /**
     * A null config is ignored. The chart animation runs here only when page 1 is showing;
     * otherwise onPageSelected starts it when the user reaches that page.
     */
    fun bindTrendData(config: FilterConfig?, animated: Boolean = true) {
        if (config == null) return
        mSuperTransTrendView.setLabel(config.name)
        mSuperTransTrendView.setbeLastPointToDay(animated)
        mSuperTransTrendView.setFormatDecimal(config.isEnabled)
        // Maps config.type to a period code: 1 gives 1, 5 gives 3, and any other type, such as 2
        // or 7, gives 2.
        when (config.type) {
            1 -> {
                mSuperTransTrendView.setTimePeriod(1)
            }
            5 -> {
                mSuperTransTrendView.setTimePeriod(3)
            }
            else -> {
                mSuperTransTrendView.setTimePeriod(2)
            }
        }
        mSuperTransTrendView.setTendencyData(config.items)

        if (viewPager != null && viewPager?.currentItem == 1) {
            mSuperTransTrendView.doAnim()
        }
    }

    fun setTopBoardExpanded(expanded: Boolean) {
        mCommonTopBoardLayout.setDividerVisible(expanded)
    }

    /**
     * Acts only when the context is an Activity. The mask is looked up there, shown or hidden, and
     * faded in or out over 200 ms. A missing mask view is ignored.
     */
    private fun setHeaderMaskVisibility(visibility: Int) {
        val context = context
        if (context is Activity) {
            val headerMash = context.findViewById<View>(com.zenlanix.lib.base.R.id.header_background_mash)
            if (headerMash != null) {
                headerMash.visibility = visibility
                val animation = if (visibility == View.VISIBLE) {
                    AlphaAnimation(0.0f, 1.0f)
                } else {
                    AlphaAnimation(1.0f, 0.0f)
                }
                animation.duration = 200
                headerMash.startAnimation(animation)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Both branches log only when dragging is true, so programmatic page changes go unlogged. Page
     * 1 also replays the chart animation and shows the header mask, and any other page hides the
     * mask.
     */
    override fun onPageSelected(position: Int) {
        updateDotIndicator()
        if (position == 1) {
            if (dragging) {
                if (fromCrossBook) {
                    EventTracker6.logClick("跨账本报表首页_滑动到趋势图")
                } else {
                    EventTracker6.logClick("超级流水首页_滑动到趋势图")
                }
            }
            mSuperTransTrendView.doAnim()
            setHeaderMaskVisibility(View.VISIBLE)
        } else {
            if (dragging) {
                if (fromCrossBook) {
                    EventTracker6.logClick("跨账本报表首页_滑动到数据面板")
                } else {
                    EventTracker6.logClick("超级流水首页_滑动到数据面板")
                }
            }
            setHeaderMaskVisibility(View.GONE)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

        // A swipe goes from DRAGGING to SETTLING, and its selection callback arrives once settling
        // has begun, so dragging is already true when onPageSelected reads it. The flag is cleared
        // when the settle ends in IDLE.
        if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
            // 手势滑动
            dragging = true
        } else if (lastScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
            // 自动滑动结束
            dragging = false
        }
        lastScrollState = state
    }


    /**
     * Leaves the current page unchanged; it only hides the dots and locks paging.
     */
    fun setHideTrendPage(hide: Boolean) {
        trendPageHidden = hide
        if (hide) {
            indicatorLayout?.visibility = View.GONE
            viewPager?.pagingEnabled = false
        } else {
            indicatorLayout?.visibility = View.VISIBLE
            viewPager?.pagingEnabled = true
        }
    }

    /**
     * Any index other than 1, for example 0, 2 or -1, selects page 0. Because no drag preceded the
     * change, onPageSelected does not log it.
     */
    fun setPageIndex(index: Int) {
        if (index == 1) {
            viewPager?.currentItem = 1
        } else {
            viewPager?.currentItem = 0
        }
    }

    /**
     * Serves the fixed pages list. isViewFromObject works because each item's key object is the
     * view itself.
     */
    private inner class ViewListPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return pages.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = pages[position % pages.size]
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that instantiateItem added for this position, so the view can
            // be added again later.
            container.removeView(pages[position % pages.size])
        }
    }

    fun setTopBoardInformationData(topBoardData: ArrayList<Pair<String, String>>){
        mCommonTopBoardLayout.setTopBoardData(topBoardData)
    }
}
