/*
 * Shows sleep records in a RecyclerView fed by SleepFragmentVM, switching between the list and an
 * empty/error layout as data arrives. onViewCreated binds views, builds the adapter, decorations
 * and slide helper, subscribes to the view model's LiveData and then calls loadData. The view
 * model pushes back items, progress messages and errors, which toggle visibility and a progress
 * dialog. Add/update events, the adapter's delete callback and the error layout's retry all go
 * back through the view model, while a row click opens the edit screen through the router.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.beltezo.api.FeedTransBean
import com.beltezo.babybook.R
import com.beltezo.babybook.biz.breastfeed.adapter.SleepFragmentAdapter
import com.beltezo.babybook.biz.breastfeed.viewmodel.SleepFragmentVM
import com.beltezo.base.mvvm.ViewModelUtil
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

class SleepFragment : BaseObserverFragment() {

    private val viewModel by ViewModelUtil.lazyViewModel(this, SleepFragmentVM::class)
    private var recyclerView: RecyclerView? = null
    private var sleepAdapter: SleepFragmentAdapter? = null
    private lateinit var itemSlideHelper: ItemSlideHelper
    private var emptyOrErrorLayout: EmptyOrErrorLayoutV12? = null
    /**
     * Mirrors the latest value passed to onVisibilityChanged.
     */
    private var userVisible4 = false

    /**
     * Holds the dialog currently on screen so that the next message or error can dismiss it before
     * anything else is shown.
     */
    private var loadingDialog: ProgressDialog2? = null

    /**
     * Both keys are handled the same way in onReceive2: they trigger a full reload.
     */
    override fun getSupportedKeys() = arrayOf(
        "sleep_trans_add",
        "sleep_trans_update"
    )

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        userVisible4 = visible
        if (visible) {
            // Logged on every transition to visible, not only the first one.
            EventTracker6.logView("喂养卡片_喂养记录_睡眠记录")
        }
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (event == "sleep_trans_add" ||
            event == "sleep_trans_update"
        ) {
            viewModel.loadData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.breast_feed_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        initRecyclerView()
        observeViewModel()
        viewModel.loadData()

        // context!! throws if the fragment is detached. This check runs after loadData has already
        // started, so a later items emission can still flip visibility back through the observer.
        val isNetworkAvailable = NetworkUtils2.isNetworkAvailable(context!!)
        if (!isNetworkAvailable) {
            emptyOrErrorLayout?.showState(1) {
                viewModel.loadData()
            }
            emptyOrErrorLayout?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.rv_breast_feed)
        emptyOrErrorLayout = view.findViewById(R.id.view_error)
    }

    private fun initRecyclerView() {
        sleepAdapter = SleepFragmentAdapter().apply {
            // The adapter passes the record it wants removed; the list itself is only replaced
            // through the items observer.
            setDeleteListener {
                viewModel.deleteRecord(it)
            }
            setItemClickListener {
                val rawData = it.rawData
                // Only rows whose rawData is a FeedTransBean navigate; any other row ignores the
                // click.
                if (rawData != null && rawData is FeedTransBean) {
                    MRouter.get()
                        .build("/trans/edit_api_trans")
                        .withInt("fragmentType", 15)
                        .withParcelable("edit_data", rawData)
                        .navigation(BaseApplication.application)
                }
            }
        }
        // One Paint is shared by every onDraw pass; onDraw switches it to white and back for each
        // divider.
        val paint = Paint().apply {
            color = Color.parseColor("#EAEAEC")
        }
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = sleepAdapter
            this.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Safe to force-unwrap here because the adapter is set just above, before the
                    // decoration is added.
                    val adapter = parent.adapter!!
                    val itemCount = adapter.itemCount
                    val i = parent.getChildAdapterPosition(view)
                    val maxCount = itemCount - 1
                    // Skips NO_POSITION (-1), position 0 and anything past the end. With 5 items,
                    // maxCount is 4 and only positions 1 to 4 get offsets.
                    if (i > maxCount || i < 1) {
                        return
                    }
                    //需考虑到含有粘性标题的item的位置
                    if (parent.adapter?.getItemViewType(i) == 2 &&
                        parent.adapter?.getItemViewType(i - 1) != 4
                    ) {
                        outRect.top = dipToPx(context, 4f)
                    }
                    // Consecutive type-3 rows are separated by a 1px gap that onDraw paints over.
                    if (parent.adapter?.getItemViewType(i) == 3
                        && parent.adapter?.getItemViewType(i - 1) == 3
                    ) {
                        outRect.top = 1
                    }

                    // 列表底部空出30dp
                    if (i == maxCount) {
                        outRect.bottom = dipToPx(context, 30f)
                    }
                }

                // Iterates the attached child views, not adapter items, so only on-screen rows are
                // drawn.
                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    super.onDraw(c, parent, state)
                    val childCount = parent.childCount
                    val maxCount = childCount - 1
                    if (maxCount < 0) {
                        return
                    }
                    for (i in 0..maxCount) {
                        val child = parent.getChildAt(i)
                        val position = parent.getChildAdapterPosition(child)
                        // The same bounds rule as getItemOffsets, applied to adapter positions; an
                        // empty or missing adapter makes the upper bound -1, which skips every
                        // child.
                        if (position > (parent.adapter?.itemCount ?: 0) - 1 || position < 1) {
                            //需考虑到含有粘性标题的item的位置
                            continue
                        }
                        if (parent.adapter?.getItemViewType(position) == 3
                            && parent.adapter?.getItemViewType(position - 1) == 3
                        ) {
                            // 画线高度
                            val bottom = child.top - 1
                            //画原图两端空出的边距是18dp
                            val startX = parent.paddingLeft + dipToPx(context, 18f)
                            val top = child.top
                            val endX = parent.width - parent.paddingRight

                            // 先画底部空白，再画线
                            paint.color = Color.WHITE
                            // Fills the 1px gap across the full width in white. For child.top 200
                            // the strip spans y 199 to 200, and the divider drawn next covers it
                            // except for the left 18dp.
                            c.drawRect(
                                parent.paddingLeft.toFloat(),
                                bottom.toFloat(),
                                endX.toFloat(),
                                top.toFloat(),
                                paint
                            )
                            // Restores the divider color after the white fill, ready for the next
                            // divider this pass draws.
                            paint.color = Color.parseColor("#EAEAEC")
                            c.drawRect(
                                startX.toFloat(),
                                bottom.toFloat(),
                                endX.toFloat(),
                                top.toFloat(),
                                paint
                            )
                        }
                    }
                }
            })

            //去掉删除记录的item动画
            itemAnimator!!.removeDuration = 0
            //去掉刷新item动画
            if (itemAnimator is SimpleItemAnimator) {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }
        // getSlideHelper reads the lateinit property, so the callback must not ask for it before
        // this assignment finishes.
        itemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {
            override fun getSlideHelper() = itemSlideHelper

            override fun getContentViewId() = R.id.content_cl
            override fun canSlide(holder: RecyclerView.ViewHolder): Boolean {
                // Only type-3 rows can slide; getContentViewId names the view inside the row that
                // moves.
                return holder.itemViewType == 3
            }
        })
        itemSlideHelper.attachToRecyclerView(recyclerView)
    }

    private fun observeViewModel() {
        // On an empty list the adapter keeps its previous items and is just hidden behind the
        // empty layout.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            if (items.isEmpty()) {
                emptyOrErrorLayout?.updateContent(0)
                emptyOrErrorLayout?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            } else {
                // The flag is set before the data is swapped, so it applies to the new list's
                // first draw.
                sleepAdapter?.setNeedsInitialDraw(true)
                // Copies into a new mutable list so the adapter does not hold the LiveData's list.
                sleepAdapter?.setNewInstance(items.toMutableList())
                emptyOrErrorLayout?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            }
        }

        // Every message closes the current dialog first; a null or empty message only closes it,
        // while text creates a replacement.
        viewModel.messageLiveData.observe(viewLifecycleOwner) { message ->
            loadingDialog?.dismiss()
            if (!message.isNullOrEmpty()) {
                loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, message)
            }
        }

        // An error closes any pending dialog and shows the error value as a toast.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            loadingDialog?.dismiss()
            ToastUtils.show(it)
        }
    }
}
