/*
 * Decides whether the home screen shows one of two newbie-guide overlays, one over the
 * recent-books list and one over the create-book view, and shows it through the NewbieGuide
 * library. showGuide checks the book guide first. Either guide writes AppKv.homeGuideState = 2 as
 * soon as it is scheduled, and the create-book guide needs state 1, so a single call schedules at
 * most one guide. Each overlay takes its target's on-screen position, highlights that rectangle,
 * places a hint panel from the inflated layout relative to it, and turns the first touch into a
 * click on the target or a cancel event. Both overlays share the guideHandled flag.
 */
package com.beltezo.biz.home.main

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.core.GuideLayout
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.beltezo.R
import com.beltezo.data.kv.AppKv
import com.beltezo.model.AccountBookVo
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.WeakHandler
import unnamed.dipToPx

/**
 * 首页新手引导帮助类
 *
 * 包含：
 * 1. 判断是否触发引导的逻辑
 * 2. 定位引导高亮区域
 * 3. 显示新手引导的逻辑
 */
class HomeGuideHelper(
    private val activity: Activity,
    private val handler: WeakHandler,
    private val rvBook: RecyclerView,
    private val createBookView: LinearLayout
) {

    // 用于标记点击逻辑是否已经处理，避免重复触发
    private var guideHandled = false

    /**
     * Horizontal inset applied to both highlight rectangles; like the other spacings, it is
     * converted from dp to pixels once, when the helper is built.
     */
    private val sidePadding = dipToPx(BaseApplication.application, 12f).toFloat() // 引导左右偏移量
    /**
     * Extra vertical padding around the create-book highlight, also subtracted when placing its
     * hint panel.
     */
    private val gapSpace = dipToPx(BaseApplication.application, 8f).toFloat() // 间隙
    /**
     * Integer pixel gap kept between the bottom of each hint panel and the top of its target.
     */
    private val bookGap = dipToPx(BaseApplication.application, 5f)
    /**
     * Used as the highlight shape's radius (truncated to Int) and as the radius of the rounded
     * rect redrawn in the highlight listener.
     */
    private val cornerRadius = dipToPx(BaseApplication.application, 8f).toFloat() // 引导 round 值

    /**
     * 显示新手引导
     */
    fun showGuide(bookOnShow: () -> Unit = {}, createBookOnShow: () -> Unit = {}) {
        // Order matters: when the book guide fires it sets homeGuideState to 2, so the create-book
        // check that follows fails.
        showBookGuideIfNeeded(bookOnShow)
        showCreateBookGuideIfNeeded(createBookOnShow)
    }

    /**
     * Fires when the list is visible and either the guide type is in the book set with state 1, or
     * the state is 3 whatever the guide type.
     */
    private fun showBookGuideIfNeeded(onShow: () -> Unit = {}) {
        // 触发条件
        val needBookGuide =
            (showBookGuide() && rvBook.visibility == View.VISIBLE && AppKv.homeGuideState == 1) ||
                (rvBook.visibility == View.VISIBLE && AppKv.homeGuideState == 3)
        if (!needBookGuide) {
            return
        }
        // The overlay appears after 200 ms, but the state is written straight away, so the guide
        // counts as shown before the highlight appears, or even if showing it throws.
        handler.postDelayed({ showBookHighlight(onShow) }, 200L)
        AppKv.homeGuideState = 2
        EventTracker6.logViewWithExtra("账本管理_新手引导_新首页", "打开账本")
    }

    private fun showCreateBookGuideIfNeeded(onShow: () -> Unit = {}) {
        // Unlike the book guide, state 3 does not trigger this one; only state 1 together with a
        // create-book guide type does.
        if (!showCreateBookGuide() || AppKv.homeGuideState != 1) {
            return
        }
        handler.postDelayed({ showCreateBookHighlight(onShow) }, 100L)
        // 设置标记已经弹出，后续不再弹出
        AppKv.homeGuideState = 2
        EventTracker6.logViewWithExtra("账本管理_新手引导_新首页", "新建账本")
    }

    /**
     * 最近使用账本引导：显示高亮蒙层
     */
    private fun showBookHighlight(onShow: () -> Unit = {}) {
        // 1、获取全屏非透明区域
        val screenRectF = RectF()
        // Screen coordinates are used because touches are later compared with MotionEvent
        // rawX/rawY; a list at (0, 400), 1080 px wide and 300 px tall, with a 36 px inset gives
        // the rect (36, 400, 1044, 700).
        val rvBookLocation = IntArray(2)
        rvBook.getLocationOnScreen(rvBookLocation)
        screenRectF.set(
            rvBookLocation[0] + sidePadding,
            rvBookLocation[1].toFloat(),
            rvBookLocation[0] + rvBook.width - sidePadding,
            rvBookLocation[1] + rvBook.height.toFloat()
        )
        // 2. 每个账本 item 在 Y 轴上所占的高度
        val bookSpan: Float = screenRectF.height() / rvBook.childCount
        // 3. 新手引导展示
        try {
            NewbieGuide.with(activity)
                .setLabel("anchor").alwaysShow(true)
                .addGuidePage(
                    GuidePage.newInstance()
                        .addHighLightWithOptions(
                            screenRectF,
                            HighLight.Shape.ROUND_RECTANGLE,
                            cornerRadius.toInt(),
                            HighlightOptions.Builder()
                                .setOnHighlightDrewListener { canvas: Canvas, _: RectF ->
                                    val eraser = Paint()
                                    // The paint is a transparent fill drawn over the same
                                    // rectangle and radius as the highlight.
                                    eraser.color = Color.TRANSPARENT
                                    eraser.style = Paint.Style.FILL
                                    eraser.strokeWidth = 3f
                                    canvas.drawRoundRect(
                                        screenRectF,
                                        cornerRadius,
                                        cornerRadius,
                                        eraser
                                    )
                                }.build()
                        )
                        .setLayoutRes(R.layout.guide_layout_home)
                        .setOnLayoutInflatedListener { view: View, controller: Controller ->
                            view.setOnTouchListener { _: View, event: MotionEvent ->
                                // 1. 消除引导
                                controller.remove()
                                // remove() runs before any check, so every touch dismisses the
                                // overlay; guideHandled is shared with the create-book overlay and
                                // never reset, so later touches neither log nor click again.
                                if (guideHandled) return@setOnTouchListener true
                                val rawY = event.rawY
                                val rawX = event.rawX
                                // Only touches inside the highlighted rect map to a book; anywhere
                                // else, including the side insets, is logged as a cancel.
                                if (screenRectF.top <= rawY && screenRectF.bottom >= rawY && screenRectF.left <= rawX && screenRectF.right >= rawX) {
                                    // Rows are treated as equal slices of the rect height: with
                                    // top 400, height 300 and 3 children, bookSpan is 100, so rawY
                                    // 550 passes the first bound of 500 and matches i=1 at 600.
                                    // With no children the loop body never runs and nothing is
                                    // clicked.
                                    var tempItemHeight = screenRectF.top + bookSpan
                                    for (i in 0 until rvBook.childCount) {
                                        if (rawY <= tempItemHeight) {
                                            // The same index i selects both the adapter entry
                                            // books[i] and the child view getChildAt(i); the store
                                            // ID is logged only when rawData is an AccountBookVo,
                                            // otherwise an empty string is logged.
                                            val data: Any? =
                                                (rvBook.adapter as MainBookAdapter).books[i].rawData
                                            var userID: String? = null
                                            if (data is AccountBookVo) {
                                                userID = data.storeID
                                            }
                                            EventTracker6.logClickWithExtra(
                                                "账本管理_新手引导_新首页_最近使用账本",
                                                userID ?: ""
                                            )
                                            // The row's own click handler does the real work; the
                                            // null-safe call skips the click when there is no
                                            // child at i.
                                            rvBook.getChildAt(i)?.performClick()
                                            break
                                        }
                                        tempItemHeight += bookSpan
                                    }
                                } else {
                                    EventTracker6.logClickEvent("账本管理_新手引导_新首页_取消引导")
                                }
                                // Set after both branches, so a touch outside the rect also counts
                                // as handled.
                                guideHandled = true
                                true
                            }
                            // Posted so the hint panel has been laid out and its height is known;
                            // its bottom then sits bookGap above the list top, e.g. list top 400,
                            // panel 150 and gap 15 give topMargin 235.
                            handler.post {
                                val bookLLGuide = view.findViewById<LinearLayout>(
                                    R.id.guide_home_book_ll
                                )
                                val bookLLParams = bookLLGuide.layoutParams
                                val bookLLParam = bookLLParams as FrameLayout.LayoutParams
                                bookLLParam.topMargin =
                                    rvBookLocation[1] - bookLLGuide.height - bookGap
                                bookLLGuide.layoutParams = bookLLParam
                            }
                        }
                        .setBackgroundColor(Color.parseColor("#66000000")).setEverywhereCancelable(true)
                )
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    // Runs once the overlay is on screen; the caller's callback runs before the
                    // library paint is changed.
                    override fun onShowed(controller: Controller) {
                        onShow()
                        disableGuideMaskFilter(controller)
                    }

                    override fun onRemoved(controller: Controller) {}
                }).show()
        } catch (e: Exception) {
            // Only exceptions raised while building and showing the guide are caught here; the
            // touch and layout callbacks run later, outside this try.
            LogHelper.logException("新手引导", "MyMoney", "HomeGuideHelper", "最近使用：蒙层显示空指针", e)
        }
    }

    /**
     * 新建账本引导：显示高亮蒙层
     */
    private fun showCreateBookHighlight(onShow: () -> Unit = {}) {
        // 1、获取全屏非透明区域
        val metrics = activity.resources.displayMetrics
        val width = metrics.widthPixels // 屏幕宽度
        val realCreateBookRect = RectF()
        val createBookLocation = IntArray(2)
        createBookView.getLocationOnScreen(createBookLocation)
        // The highlight spans the full screen width minus sidePadding on each side rather than the
        // view's own width, and reaches gapSpace above and below it: view top 1500, height 120 and
        // gapSpace 24 give top 1476 and bottom 1644.
        realCreateBookRect.set(
            sidePadding,
            createBookLocation[1]
                .toFloat() - gapSpace,
            width - sidePadding,
            createBookLocation[1] + createBookView.height + gapSpace
        )
        // 2、显示新手引导
        try {
            NewbieGuide.with(activity)
                .setLabel("anchor").alwaysShow(true)
                .addGuidePage(
                    GuidePage.newInstance()
                        .addHighLightWithOptions(
                            realCreateBookRect,
                            HighLight.Shape.ROUND_RECTANGLE,
                            cornerRadius.toInt(),
                            HighlightOptions.Builder()
                                .setOnHighlightDrewListener { canvas: Canvas, _: RectF ->
                                    val eraser = Paint()
                                    eraser.color = Color.TRANSPARENT
                                    eraser.style = Paint.Style.FILL
                                    eraser.strokeWidth = 3f
                                    canvas.drawRoundRect(
                                        realCreateBookRect,
                                        cornerRadius,
                                        cornerRadius,
                                        eraser
                                    )
                                }.build()
                        )
                        .setLayoutRes(R.layout.guide_layout_home)
                        .setOnLayoutInflatedListener { view: View, controller: Controller ->
                            view.setOnTouchListener { _: View, event: MotionEvent ->
                                // 1. 消除引导
                                controller.remove()
                                // As in the book overlay, the touch removes the guide first, and
                                // the shared guideHandled flag keeps later touches from doing
                                // anything else.
                                if (guideHandled) return@setOnTouchListener true
                                val rawX = event.rawX
                                val rawY = event.rawY
                                // A touch inside the padded rect counts as a create-book click
                                // even when it lands in the gapSpace padding outside the view
                                // itself.
                                if (rawX >= realCreateBookRect.left && rawX <= realCreateBookRect.right && rawY >= realCreateBookRect.top && rawY <= realCreateBookRect.bottom) {
                                    // 点击了新建账本
                                    createBookView.performClick()
                                    EventTracker6.logClickEvent("账本管理_新手引导_新首页_新建账本")
                                } else {
                                    // 点击取消
                                    EventTracker6.logClickEvent("账本管理_新手引导_新首页_取消引导")
                                }
                                guideHandled = true
                                true
                            }
                            val bookLLGuide = view.findViewById<LinearLayout>(
                                R.id.guide_home_book_ll
                            )
                            // guide_layout_home holds both hint panels; this overlay hides the
                            // book panel and shows the create-book one.
                            bookLLGuide.visibility = View.GONE
                            val createBookLLGuide =
                                view.findViewById<LinearLayout>(
                                    R.id.guide_home_create_book_ll
                                )
                            createBookLLGuide.visibility = View.VISIBLE
                            handler.post { // 新建账本
                                val createBookLLParams = createBookLLGuide.layoutParams
                                val createBookLLParam = createBookLLParams as FrameLayout.LayoutParams
                                // Puts the panel's bottom gapSpace plus bookGap above the view,
                                // which is bookGap above the highlight top; view top 1500, panel
                                // 150, gapSpace 24 and bookGap 15 give 1311.
                                createBookLLParam.topMargin =
                                    createBookLocation[1] - createBookLLGuide.height - gapSpace.toInt() -
                                        bookGap
                                createBookLLGuide.layoutParams = createBookLLParam
                            }
                        }
                        .setBackgroundColor(Color.parseColor("#66000000")).setEverywhereCancelable(true)
                )
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller) {
                        onShow()
                        disableGuideMaskFilter(controller)
                    }

                    override fun onRemoved(controller: Controller) {}
                }).show()
        } catch (e: Exception) {
            LogHelper.logException("新手引导", "MyMoney", "HomeGuideHelper", "创建账本：蒙层显示空指针", e)
        }
    }

    /**
     * 引导1，最近使用的账本曝光
     */
    private fun showBookGuide(): Boolean {
        // Guide types 1, 3, 4 and 8 select the book guide; none of them is in
        // showCreateBookGuide's set, so with state 1 only one guide can match.
        return AppKv.newGuideType == 1 || AppKv.newGuideType == 3 ||
            AppKv.newGuideType == 4 || AppKv.newGuideType == 8
    }

    /**
     * 引导2，新建账本
     */
    private fun showCreateBookGuide(): Boolean {
        // Guide types 2, 5, 6, 7 and 9 select the create-book guide.
        return AppKv.newGuideType == 2 || AppKv.newGuideType == 6 ||
            AppKv.newGuideType == 5 || AppKv.newGuideType == 9 || AppKv.newGuideType == 7
    }

    /**
     * 通过反射去掉引导层画笔的 MaskFilter，并切换为软件绘制层
     */
    private fun disableGuideMaskFilter(controller: Controller) {
        try {
            // Reads the library's private currentLayout and mPaint fields by name; if either is
            // missing or cannot be accessed, the stack trace is printed and the overlay keeps its
            // paint unchanged.
            val currentLayoutField = controller.javaClass.getDeclaredField("currentLayout")
            currentLayoutField.isAccessible = true
            val view = currentLayoutField[controller] as GuideLayout
            val mPaint = view.javaClass.getDeclaredField("mPaint")
            mPaint.isAccessible = true
            val paint = mPaint[view] as Paint
            // Both changes apply to the GuideLayout currently shown, and requestLayout then asks
            // for it to be laid out again.
            paint.maskFilter = null
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            view.requestLayout()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
}
