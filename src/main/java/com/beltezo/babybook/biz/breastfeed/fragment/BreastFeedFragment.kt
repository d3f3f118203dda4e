/*
 * Shows a baby's breastfeeding records as a list fed by a view model, and reloads that list
 * whenever an add or update event for these records arrives. onViewCreated sets things up in a
 * fixed order: find the views, build the list, subscribe to the view model's LiveData, then start
 * loading. The subscriptions then drive the screen. Item lists switch between the list and the
 * empty state, messages open or close a loading dialog, and errors close it and show a toast. Rows
 * can be edited by routing to an edit screen, deleted through the view model, and only type 3 rows
 * can be swiped.
 */
package com.beltezo.babybook.biz.breastfeed.fragment

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.api.FeedTransBean
import com.beltezo.babybook.R
import com.beltezo.babybook.biz.breastfeed.adapter.BreastFeedFragmentAdapter
import com.beltezo.babybook.biz.breastfeed.viewmodel.BreastFeedFragmentVM
import com.beltezo.base.mvvm.fragmentViewModel
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import com.beltezo.biz.supertrans.v12.slide.SlideActionCallback
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.EmptyOrErrorLayoutV12
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.NetworkUtils2
import unnamed.ProgressDialog2
import unnamed.ToastUtils
import unnamed.dipToPx

class BreastFeedFragment : BaseObserverFragment() {
    val viewModel by fragmentViewModel(BreastFeedFragmentVM::class)
    private var recyclerView: RecyclerView? = null
    private var adapter: BreastFeedFragmentAdapter? = null
    private var errorLayout: EmptyOrErrorLayoutV12? = null
    private var loadingDialog: ProgressDialog2? = null
    private var userVisible2: Boolean = false
    /**
     * Assigned at the end of initRecycleView. The slide callback returns this field, so reading it
     * before that assignment throws.
     */
    private lateinit var itemSlideHelper: ItemSlideHelper

    /**
     * These keys must stay in step with the check in onReceive2, where each one triggers a full
     * reload.
     */
    override fun getSupportedKeys() = arrayOf("breast_feed_trans_add", "breast_feed_trans_update")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.breast_feed_fragment, container, false)
    }
    //页面创建后将会执行到此方法
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findViews must run first, because initRecycleView and updateList reach the views through
        // null-safe calls and would silently do nothing if the views were still null.
        findViews(view)//初始化布局
        initRecycleView()//初始化列表
        observeData()//注册监听
        viewModel.loadData()//加载数据
        //判断当前网络状况,无网络则切换到网络错误页面以及隐藏recycleview
        if (!NetworkUtils2.isNetworkAvailable(context!!)) {
            errorLayout?.showState(1) {
                viewModel.loadData()
            }
            errorLayout?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // 记录当前的可见状态
        userVisible2 = visible
        if (visible) {
            EventTracker6.logView("喂养卡片_喂养记录_哺乳记录")

        }
    }

    /**
     * 收到事件
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        // Any other event is ignored. The reload replaces the whole list rather than patching one
        // row.
        if (event == "breast_feed_trans_add" || event == "breast_feed_trans_update") {
            viewModel.loadData()
        }
    }

    /**
     * 初始化布局
     */
    private fun findViews(view: View) {
        recyclerView = view.findViewById(R.id.rv_breast_feed)
        errorLayout = view.findViewById(R.id.view_error)
    }

    private fun initRecycleView() {
        // Create adapter
        adapter = BreastFeedFragmentAdapter().apply {
            // 设置删除点击事件
            setOnDeleteClickListener { item ->
                viewModel.deleteRecord(item)

            }
            // 设置编辑点击事件
            setOnEditClickListener { item ->
                (item.rawData as? FeedTransBean)?.let {
                    // Only items whose rawData is a FeedTransBean open the edit screen; any other
                    // item makes the tap a no-op.
                    MRouter.get().build("/trans/edit_api_trans")
                        .withInt("fragmentType", 12)
                        .withParcelable("edit_data", it)
                        .navigation(BaseApplication.context)
                }
            }
        }

        // Set up recycler view
        recyclerView?.apply {
            val divider = Paint().apply { color = Color.parseColor("#EAEAEC") }
            layoutManager =
                androidx.recyclerview.widget.LinearLayoutManager(
                    context
                )
            adapter = this@BreastFeedFragment.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // The adapter is read on every layout, so itemCount reflects the current list
                    // and not the one at setup.
                    val childCount = parent.adapter!!.itemCount
                    val position = parent.getChildAdapterPosition(view)
                    // Position 0 gets no top offset because it has no previous row to compare. A
                    // view with no adapter position (-1) is skipped too. For example, with 5 items
                    // only positions 1 to 4 are checked.
                    if (position <= childCount - 1 && position >= 1) {
                        // viewType 为 2 且前一个不为 4 时，顶部留 4dp 间距
                        if (parent.adapter?.getItemViewType(position) == 2
                            && parent.adapter?.getItemViewType(position - 1) != 4
                        ) {
                            // A type 2 row directly after a type 4 row keeps no gap, so those two
                            // stay joined.
                            outRect.top = context.dipToPx(4f)
                        }
                        // viewType 为 3 且前一个也为 3 时，顶部留 1px 用于绘制分割线
                        if (parent.adapter?.getItemViewType(position) == 3
                            && parent.adapter?.getItemViewType(position - 1) == 3
                        ) {
                            // This 1px gap is exactly the strip onDraw paints, from child.top - 1
                            // up to child.top.
                            outRect.top = 1
                        }
                        // 最后一项底部留 30dp 间距
                        if (position == childCount - 1) {
                            // With 5 items, only position 4 receives this 30dp bottom space.
                            outRect.bottom = context.dipToPx(30f)
                        }
                    }
                }

                override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    super.onDraw(canvas, parent, state)
                    // This is the last child index, so with no children the range 0..-1 is empty
                    // and nothing is drawn.
                    val childCount = parent.childCount - 1
                    (0..childCount).forEach { i ->
                        val child = parent.getChildAt(i)
                        val position = parent.getChildAdapterPosition(child)
                        // 相邻两个 viewType 为 3 的条目之间绘制分割线
                        if (position < (parent.adapter?.itemCount ?: 0) && position >= 1
                            && parent.adapter?.getItemViewType(position) == 3
                            && parent.adapter?.getItemViewType(position - 1) == 3
                        ) {
                            // 上一个Item的底部位置
                            val top = (child.top - 1).toFloat()
                            // 分割线的左坐标
                            val left = parent.paddingLeft + context.dipToPx(18f)
                            // 分割线的右坐标
                            val right = parent.width - parent.paddingRight
                            // 底部
                            val bottom = child.top.toFloat()
                            // 画白色
                            divider.color = Color.WHITE
                            // The full-width white strip is painted first. The grey line then
                            // starts 18dp further in, so the left edge of the gap shows white
                            // instead of the list background.
                            canvas.drawRect(
                                parent.paddingLeft.toFloat(),
                                top,
                                right.toFloat(),
                                bottom,
                                divider
                            )
                            // 画灰色
                            divider.color = Color.parseColor("#EAEAEC")
                            // The shared Paint must be set back to grey before this call, because
                            // the white pass above changed its color.
                            canvas.drawRect(left.toFloat(), top, right.toFloat(), bottom, divider)
                        }
                    }
                }
            })
            // 消除删除动画
            itemAnimator!!.apply {
                // A zero remove duration makes deleted rows vanish at once. Turning change
                // animations off stops rebinding from flashing rows.
                removeDuration = 0L

                if (this is androidx.recyclerview.widget.SimpleItemAnimator) {
                    supportsChangeAnimations = false
                }
            }
        }
        // 滑动帮助器初始化
        itemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {
            override fun getContentViewId(): Int {
                // This child of each row is the part the helper moves when the row is swiped.
                return R.id.content_cl
            }

            override fun getSlideHelper() = this@BreastFeedFragment.itemSlideHelper

            // 仅 viewType 为 3 的条目可以滑动
            override fun canSlide(viewHolder: RecyclerView.ViewHolder) =
                viewHolder.itemViewType == 3
        })
        // 关联帮助器
        itemSlideHelper.attachToRecyclerView(recyclerView)
    }

    /**
     *注册liveData监听
     */
    private fun observeData() {
        // Tying observers to viewLifecycleOwner stops updates once the view is destroyed, while
        // the fragment itself may live on.
        viewModel.itemsLiveData.observe(viewLifecycleOwner) { items ->
            updateList(items)
        }

        viewModel.messageLiveData.observe(viewLifecycleOwner) { message ->
            showLoadingDialog(message)
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            showErrorToast(error)
        }
    }

    private fun updateList(items: List<MultiItemEntity>) {
        when {
            // 为空
            items.isEmpty() -> {
                // An empty result shows state 0 with no retry action, unlike the offline state set
                // up in onViewCreated.
                errorLayout?.showState(0)
                errorLayout?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            }
            else -> {
                // 更新列表
                adapter?.apply {
                    setNeedsInitialBind(true)
                    // toMutableList hands the adapter a new list, so later changes to the view
                    // model's list do not reach the adapter directly.
                    setNewInstance(items.toMutableList())
                }
                errorLayout?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            }
        }
    }

    private fun showLoadingDialog(message: String?) {
        // Any open dialog is closed first. A null or empty message therefore just hides loading,
        // and a new message replaces the old dialog instead of stacking on it.
        loadingDialog?.dismiss()
        if (!message.isNullOrEmpty()) {
            loadingDialog = ProgressDialog2.createWithMessage(mContext, message)
        }

    }

    private fun showErrorToast(error: String?) {
        // The dialog is closed before the toast, so a failed request does not leave loading on
        // screen.
        loadingDialog?.dismiss()
        ToastUtils.show(error)
    }

}
