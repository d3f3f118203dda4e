/*
 * Shows a horizontal image carousel that scrolls without end and has page dots, or a rounded
 * placeholder image when there is no data. setBannerData puts in a BannerViewAdapter with an
 * effectively unbounded item count, jumps to a position far from zero and starts a Timer. The
 * timer posts a smooth scroll to the next position on the main thread. The scroll listener cancels
 * the timer while a scroll runs. Once the scroll stops, the listener writes the landed position
 * into the shared BannerState, moves the dot, reports exposure and restarts the timer. Losing
 * window focus or detaching stops the timer.
 */
package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.zenlanix.lib.base.R
import com.zenlanix.lib.base.databinding.WidgetBannerViewBinding
import java.util.Timer
import unnamed.AdMasterHelper
import unnamed.BannerState
import unnamed.dipToPx
import unnamed.isEmptyCollection

/**
 * 轮播图控件
 */
class BannerView : FrameLayout {

    companion object{
        /**
         * Used as both the first delay and the period of the auto-scroll timer, in milliseconds.
         */
        private const val TIMER_DELAY = 4000L // 4s
    }

    private lateinit var binding: WidgetBannerViewBinding
    /**
     * The old timer is cancelled before each replacement, so auto-scroll never stacks two
     * schedules from earlier restarts.
     */
    private var timer: Timer? = null
    /**
     * Null while the placeholder shows. Its currentIndex is the adapter position of the visible
     * page and is changed in place, so the caller's BannerState keeps the position across later
     * setBannerData calls.
     */
    private var pagerData: BannerState? = null
    private var lastRefreshTime = 0L
    private val indicatorViews = mutableListOf<View>()
    /**
     * Read again inside the timer's posted block, which cancels the timer when focus has gone.
     */
    private var windowFocused = true // window焦点，用来控制后台线程自动滚动

    // 最后显示图片的url
    private var lastShowUrls = ""

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * 初始化轮播图指示器
     */
    private fun setupIndicatorView(size: Int) {
        binding.indexContainer.removeAllViews()
        indicatorViews.clear()
        for (i in 0 until size) {
            val view = View(context)
            view.setBackgroundResource(R.drawable.round_indicator_point)
            val width = context.dipToPx(6f)
            val height = context.dipToPx(6f)
            val lp = LinearLayout.LayoutParams(width, height)
            // 设置第1个之后的指示器 起始边距
            if (i != 0) {
                lp.marginStart = context.dipToPx(8f)
            }
            binding.indexContainer.addView(view, lp)
            indicatorViews.add(view)
        }

    }

    private fun selectIndicator(position: Int) {
        if (indicatorViews.isEmpty()) {
            return
        }
        // Adapter positions run far past the data size, so they are folded back. For example,
        // position 300001 with 3 dots selects the second dot.
        val selectPosition = position % indicatorViews.size
        indicatorViews.forEachIndexed { index, view ->
            view.isActivated = index == selectPosition
        }
    }

    fun initView() {
        binding = WidgetBannerViewBinding.inflate(LayoutInflater.from(context), this)
        binding.emptyIv.load(R.drawable.forum_thread_big_thumb_placeholder) {
            transformations(RoundedCornersTransformation(context.dipToPx(4f).toFloat()))
        }
        binding.bannerRv.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.bannerRv)

        binding.bannerRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only the IDLE state with more than one item records the page and restarts the
                // timer. Dragging and settling cancel it, and that includes the settle caused by
                // the timer's own smooth scroll. So each automatic step comes 4s after the
                // previous scroll stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (binding.bannerRv.adapter?.itemCount ?: 0) > 1) {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    if (layoutManager != null) {
                        // After PagerSnapHelper has settled, the first visible item is the page in
                        // view.
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        pagerData?.currentIndex = firstVisibleItemPosition
                        selectIndicator(firstVisibleItemPosition)
                        reportExposure()
                    }
                    // 滚动停止后重新开始自动轮播
                    restartAutoScroll()
                } else {
                    timer?.cancel()
                }
            }
        })
    }

    fun setBannerData(data: BannerState, onBannerClick: ((position: Int)-> Unit)?) {
        timer?.cancel()
        val dataList = data.dataList
        if (dataList.isEmptyCollection()) {
            // 显示兜底图
            pagerData = null
            binding.bannerRv.visibility = View.GONE
            binding.indexContainer.visibility = View.GONE
            binding.emptyIv.visibility = View.VISIBLE
        } else {
            val size = dataList.size  // 原始数据
            this.pagerData = data
            binding.bannerRv.visibility = View.VISIBLE
            binding.emptyIv.visibility = View.GONE

            // 多张图片显示指示器
            binding.indexContainer.visibility = if (size <= 1) View.GONE else View.VISIBLE

            // 首次需要从中间的位置开始
            if (data.currentIndex < 0) {
                // Starting far from zero lets the user swipe backwards as well. The multiple of
                // size keeps the first data item in front: size 3 gives 300000, and 300000 % 3 =
                // 0.
                data.currentIndex = 100000 * size
            }

            // 绑定指示器
            setupIndicatorView(size)
            selectIndicator(data.currentIndex)

            binding.bannerRv.adapter = BannerViewAdapter(dataList) { position -> onBannerClick?.invoke(position) }
            // Runs after the adapter is set because reportExposure reads the banner from the
            // adapter.
            reportExposure()
            // 首次打开需要自动滚动
            if (size > 1) {
                // With a single item the adapter reports one position, so no jump or timer is
                // needed.
                val layoutManager: RecyclerView.LayoutManager = binding.bannerRv.layoutManager!!
                layoutManager.scrollToPosition(data.currentIndex)
                restartAutoScroll()
            }
        }
    }

    fun restartAutoScroll() {
        timer?.cancel()
        // While the window lacks focus or there is at most one banner, the timer stays cancelled.
        if (!windowFocused || (this.pagerData?.bannerCount ?: 0) <= 1) {
            return
        }
        // The timer fires on its own thread every 4s, starting 4s after each restart, and posts the
        // scroll to the main thread.
        timer = kotlin.concurrent.timer(initialDelay = TIMER_DELAY, period = TIMER_DELAY) {
            // Timer tasks run off the main thread, so the scroll is posted to the view's queue.
            // pagerData and windowFocused are read again there because either may have changed
            // since the task was scheduled.
            post {
                val pagerData = pagerData ?: return@post
                // The upper bound keeps currentIndex + 1 at or below the adapter's last position,
                // Int.MAX_VALUE - 1.
                if (windowFocused && pagerData.currentIndex >= 0 && pagerData.currentIndex < Int.MAX_VALUE -1) {
                    // 有动画效果
                    binding.bannerRv.smoothScrollToPosition(pagerData.currentIndex + 1)
                } else {
                    timer?.cancel()
                }
            }
        }
    }

    private fun reportExposure() {
        val adapter = binding.bannerRv.adapter as? BannerViewAdapter
        // With no adapter, no banner or no URLs, showUrl becomes empty and the list passed on may
        // be null.
        val showUrlList = adapter?.getBannerAt(pagerData?.currentIndex ?: 0)?.origin?.showUrl
        val showUrl = showUrlList?.firstOrNull() ?: ""

        // 露出：1、跟前一次不一样。曝光地址可能会变
        //      2、同一个地址，需要间隔500ms才重新上报
        if (showUrl != this.lastShowUrls || System.currentTimeMillis() - lastRefreshTime > 500) {
            this.lastShowUrls = showUrl
            this.lastRefreshTime  = System.currentTimeMillis()
            // 上报
            AdMasterHelper.getInstance().reportDownloadUrls(showUrlList)
        }
    }

    override fun onDetachedFromWindow() {
        // Nothing here restarts the timer on reattach. It resumes on the next focus gain, scroll
        // stop or setBannerData.
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 高度为宽度（减去左右边距各 18dp）的 0.375 倍
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec) - context.dipToPx(36f)
        // For example, a 1000 px width with dipToPx(36f) = 100 gives (1000 - 100) * 0.375 = 337
        // px. This height is forced as EXACTLY whatever height spec was given.
        val iHeight = (parentWidth * 0.375).toInt()
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(iHeight, MeasureSpec.EXACTLY))
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Stored first so that restartAutoScroll and the posted scroll both see the new state.
        this.windowFocused = hasWindowFocus
        if (hasWindowFocus) {
            // 重新开始自动滚动
            restartAutoScroll()
        } else {
            timer?.cancel()
        }
    }

}
