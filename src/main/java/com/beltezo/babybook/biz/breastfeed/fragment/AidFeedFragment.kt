/*
 * Shows a list of records from AidFeedFragmentVM in a RecyclerView, with an error layout swapped
 * in when the list is empty or the device is offline. onViewCreated binds the views, builds the
 * adapter and decorations, subscribes to the view model's LiveData and only then starts the first
 * load. The fragment reloads whenever one of its two event keys arrives through onReceive2.
 * Tapping an item opens an edit route with the item's FeedTransBean, and rows of view type 3 can
 * be swiped through an ItemSlideHelper whose callback reads the helper back from this fragment's
 * field.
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
import com.beltezo.babybook.biz.breastfeed.adapter.AidFeedFragmentAdapter
import com.beltezo.babybook.biz.breastfeed.viewmodel.AidFeedFragmentVM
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

class AidFeedFragment : BaseObserverFragment() {
    /**
     * This is lateinit because the callback passed to its own constructor returns this field;
     * initRecycleView assigns it in the same step.
     */
    lateinit var itemSlideHelper: ItemSlideHelper
    private var recyclerView: RecyclerView? = null
    private var adapter: AidFeedFragmentAdapter? = null

    private var errorLayout: EmptyOrErrorLayoutV12? = null

    /**
     * Updated on every visibility change, but nothing in this class reads it.
     */
    private var visibleToUser = false
    private val viewModel by fragmentViewModel(AidFeedFragmentVM::class)
    private var loadingDialog: ProgressDialog2? = null
    /**
     * These are the only keys delivered to onReceive2, and both lead to a full reload rather than
     * a local list edit.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("aid_feed_trans_add", "aid_feed_trans_update")
    }

    override fun onReceive2(eventKey: String, bundle: Bundle) {
        if (eventKey == "aid_feed_trans_add" || eventKey == "aid_feed_trans_update") {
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
        // Views must be bound before initRecycleView and the observers use the nullable fields,
        // and observers are registered before loadData so its first result is delivered.
        bindViews(view)
        initRecycleView()
        observeViewModel()

        // loadData runs even when offline; the check below then shows error state 1 with a retry
        // action that calls loadData again. The !! throws if the fragment has no context.
        viewModel.loadData()
        val context = getContext()!!
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            errorLayout?.showState(1) { viewModel.loadData() }
            errorLayout?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        visibleToUser = visible
        if (visible) {
            // Logs a view event each time the fragment becomes visible, not just the first time.
            EventTracker6.logView("喂养卡片_喂养记录_辅食记录")
        }
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_breast_feed)
        errorLayout = view.findViewById<EmptyOrErrorLayoutV12>(R.id.view_error)
    }

    private fun observeViewModel() {
        // An empty list shows error state 0 and hides the list. A non-empty list sets firstBind
        // and replaces the adapter's data with a mutable copy.
        viewModel.getListData().observe(viewLifecycleOwner) { list ->
            if (list.isEmpty()) {
                errorLayout?.showState(0)
                errorLayout?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            } else {
                adapter?.firstBind = true
                adapter?.setNewInstance(list.toMutableList())
                errorLayout?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            }
        }

        viewModel.messageLiveData.observe(viewLifecycleOwner) {
            // Any open dialog is closed first, so only one is shown at a time; a null or empty
            // message just closes it.
            loadingDialog?.dismiss()
            if (it.isNullOrEmpty()) {
                return@observe
            }
            loadingDialog = ProgressDialog2.createWithMessage(mContext, it)
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            // An error closes any loading dialog before the toast is shown.
            loadingDialog?.dismiss()
            ToastUtils.show(it)
        }
    }

    private fun initRecycleView() {
        val adapter = AidFeedFragmentAdapter()
        adapter.deleteListener = {
            viewModel.deleteRecord(it)
        }
        // Items whose rawData is null or not a FeedTransBean are ignored. Others open the edit
        // route with fragmentType 13 and the bean, navigating from the application context.
        adapter.itemClickListener = setOnItemClick@{
            val data = it.rawData
            if (data == null || data !is FeedTransBean) {
                return@setOnItemClick
            }
            MRouter.get().build("/trans/edit_api_trans")
                .withInt("fragmentType", 13)
                .withParcelable("edit_data", data)
                .navigation(BaseApplication.application)
        }
        this.adapter = adapter
        recyclerView?.let {
            // One Paint is shared by every onDraw pass; its color is switched to white and back to
            // the divider color for each divider.
            val p = Paint()
            p.color = Color.parseColor("#EAEAEC")
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = this.adapter
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Positions outside 1..itemCount-1 get no offsets, so position 0 never gets
                    // spacing. With itemCount 5, lastTransionIndex is 4: position 4 gets a 30dp
                    // bottom, a type 2 row not preceded by type 4 gets a 4dp top, and a type 3 row
                    // after another type 3 gets a 1px top.
                    val itemCount = parent.adapter!!.itemCount
                    val itemPosition = parent.getChildAdapterPosition(view)
                    val lastTransionIndex = itemCount - 1
                    if (itemPosition > lastTransionIndex || itemPosition < 1) {
                        return
                    }
                    if (parent.adapter != null && parent.adapter!!.getItemViewType(itemPosition) == 2
                        && (parent.adapter == null || parent.adapter!!.getItemViewType(itemPosition - 1) != 4)
                    ) {
                        outRect.top = dipToPx(it.context, 4f)
                    }
                    if (parent.adapter != null
                        && parent.adapter!!.getItemViewType(itemPosition) == 3
                        && parent.adapter != null && (parent.adapter!!.getItemViewType(itemPosition - 1) == 3)
                    ) {
                        // This 1px gap is the strip that onDraw paints as a divider.
                        outRect.top = 1
                    }
                    if (itemPosition == lastTransionIndex) {
                        outRect.bottom = dipToPx(it.context, 30f)
                    }
                }

                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    super.onDraw(c, parent, state)
                    // A childCount of 0 gives -1, and the loop is skipped because it reads child 0
                    // unconditionally.
                    val lastChildIndex = parent.childCount - 1
                    if (lastChildIndex < 0) {
                        return
                    }
                    var i = 0
                    while (true) {
                        val currentChild = parent.getChildAt(i)
                        val itemPosition = parent.getChildAdapterPosition(currentChild)
                        // Read from the current adapter for each child; a null adapter gives -1,
                        // so every child is skipped.
                        val lastTransionIndex = (parent.adapter?.itemCount ?: 0) - 1
                        if (itemPosition > lastTransionIndex
                            || itemPosition < 1
                        ) {
                            // nothing to do
                        } else {
                            if (parent.adapter != null
                                && parent.adapter!!.getItemViewType(itemPosition) == 3
                                && parent.adapter != null && (parent.adapter!!.getItemViewType(itemPosition - 1) == 3)
                            ) {
                                // The strip spans from the child's top minus 1px to its top, which
                                // is the 1px offset set in getItemOffsets. White covers the full
                                // width from paddingLeft, then the divider color is drawn from
                                // 18dp further in. At density 2 with paddingLeft 0, white spans
                                // 0..width and the divider spans 36..width.
                                val top = currentChild.top - 1
                                val left = parent.paddingLeft + dipToPx(it.context, 18f)
                                val bottom = currentChild.top
                                val right = parent.width - parent.paddingRight
                                p.color = Color.WHITE
                                c.drawRect(
                                    parent.paddingLeft.toFloat(),
                                    top.toFloat(),
                                    right.toFloat(),
                                    bottom.toFloat(),
                                    p
                                )
                                p.color = Color.parseColor("#EAEAEC")
                                c.drawRect(
                                    left.toFloat(),
                                    top.toFloat(),
                                    right.toFloat(),
                                    bottom.toFloat(),
                                    p
                                )
                            }
                        }
                        // Walks the attached children from index 0 to childCount-1, so only
                        // visible rows get dividers.
                        if (i != lastChildIndex) {
                            i++
                            continue
                        }
                        break
                    }
                }
            })
            //取消动画
            it.itemAnimator!!.removeDuration = 0
            // With removeDuration 0, removals take no time, and turning off change animations
            // means changed rows are rebound without a cross-fade.
            if (it.itemAnimator is SimpleItemAnimator) {
                (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }

        // Sliding moves the view with id content_cl inside each row.
        itemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {
            override fun getSlideHelper(): ItemSlideHelper {
                return itemSlideHelper
            }

            override fun getContentViewId(): Int = R.id.content_cl

            override fun canSlide(viewHolder: RecyclerView.ViewHolder): Boolean {
                // Only rows of view type 3 can be swiped; all other rows ignore slide gestures.
                return viewHolder.itemViewType == 3
            }

        }).also { s -> s.attachToRecyclerView(recyclerView) }
    }
}
