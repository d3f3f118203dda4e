/*
 * Shows a list of records loaded by ExcrementFragmentVM in a RecyclerView, and swaps in an
 * empty/error layout when the list is empty or the network is down. onViewCreated finds the views,
 * builds the adapter, row decoration and swipe helper, registers the LiveData observers and then
 * asks the view model to load. After that, the view model's LiveData decides which view is
 * visible, while the two subscribed events trigger a reload. Delete taps go to the view model,
 * edit taps open an edit screen, and a loading dialog is shown or closed from the message and
 * error streams.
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
import com.beltezo.babybook.biz.breastfeed.adapter.ExcrementFragmentAdapter
import com.beltezo.babybook.biz.breastfeed.viewmodel.ExcrementFragmentVM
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

class ExcrementFragment : BaseObserverFragment() {

    var recyclerView: RecyclerView? = null
    var adapter: ExcrementFragmentAdapter? = null
    lateinit var itemSlideHelper: ItemSlideHelper
    var errorLayout: EmptyOrErrorLayoutV12? = null
    var userVisible3 = false
    /**
     * Holds the dialog built for the latest non-empty message; it is dismissed on the next message
     * or error and then replaced or left closed.
     */
    var loadingDialog: ProgressDialog2? = null

    private val viewModel by fragmentViewModel(ExcrementFragmentVM::class)

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        userVisible3 = visible
        if (visible) {
            EventTracker6.logView("喂养卡片_喂养记录_便便记录")
        }
    }

    /**
     * Both keys listed in getSupportedKeys cause a full reload of the list; any other event is
     * ignored.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "excrement_trans_add", "excrement_trans_update" -> {
                viewModel.loadData()
            }
            else -> {}
        }
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("excrement_trans_add", "excrement_trans_update")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(R.layout.breast_feed_fragment, viewGroup, false)
    }

    /**
     * initViews must run before initRecycleView, because the recyclerView?.apply block is skipped
     * while recyclerView is null, which would leave the adapter unattached.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initViews(view)
        initRecycleView()
        observeViewModel()
        viewModel.loadData()
        // loadData has already been called, so the retry callback of state 1 only reloads again;
        // context!! throws if the fragment is no longer attached.
        if (!NetworkUtils2.isNetworkAvailable(context!!)) {
            errorLayout?.showState(1) {
                viewModel.loadData()
            }
            errorLayout?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.rv_breast_feed)
        errorLayout = view.findViewById(R.id.view_error)
    }

    private fun initRecycleView() {
        adapter = ExcrementFragmentAdapter()
        adapter?.deleteListener = {
            viewModel.deleteRecord(it)
        }
        // Only items whose rawData is a FeedTransBean open the edit screen; any other item is
        // ignored. The route is started with the application object as its context.
        adapter?.editListener = {
            val data = it.rawData
            if (data is FeedTransBean) {
                MRouter.get().build("/trans/edit_api_trans")
                    .withInt("fragmentType", 14)
                    .withParcelable("edit_data", data)
                    .navigation(BaseApplication.application)
            }
        }
        recyclerView?.apply {
            // One Paint is shared by every onDraw pass, so its color is set right before each
            // rectangle is drawn.
            val line1Paint = Paint().apply {
                color = Color.parseColor("#EAEAEC")
            }
            layoutManager = LinearLayoutManager(context)
            adapter = this@ExcrementFragment.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // The !! assumes an adapter is attached whenever the decoration runs.
                    val adapterCount = parent.adapter!!.itemCount
                    val adapterPosition = parent.getChildAdapterPosition(view)

                    // Extra space above type 2 rows, a 1px gap between consecutive type 3 rows, bottom space after the last row
                    if (adapterPosition <= adapterCount - 1 && adapterPosition >= 1) {
                        if (parent.adapter?.getItemViewType(adapterPosition) == 2) {
                            if (parent.adapter?.getItemViewType(adapterPosition - 1) != 4)
                                outRect.top = dipToPx(context, 4f).toInt()
                        }
                        if (parent.adapter?.getItemViewType(adapterPosition) == 3) {
                            if (parent.adapter?.getItemViewType(adapterPosition - 1) == 3) {
                                outRect.top = 1
                            }
                        }
                        // Position 0 never gets offsets because the check starts at 1. With 5
                        // items, position 4 gets 30dp of bottom space, while a list with a single
                        // item gets none.
                        if (adapterPosition == adapterCount - 1) {
                            outRect.bottom = dipToPx(context, 30f).toInt()
                        }
                    }

                }

                override fun onDraw(
                    c: Canvas,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.onDraw(c, parent, state)
                    val count = parent.childCount
                    val itemCount = parent.adapter?.itemCount ?: 0
                    for (index in 0..count - 1) {
                        val view = parent.getChildAt(index)

                        val viewPosition = parent.getChildAdapterPosition(view)
                        // This uses the same position range as getItemOffsets; views with no
                        // adapter position (-1) also fall outside it and are skipped.
                        if (viewPosition > itemCount - 1 || viewPosition < 1) {
                            continue
                        }
                        if (parent.adapter?.getItemViewType(viewPosition) != 3) {
                            continue
                        }
                        // Painting happens only where getItemOffsets left a 1px gap, which is when
                        // this row and the one before it are both type 3.
                        val isTopShow =
                            parent.adapter != null && parent.adapter?.getItemViewType(
                                viewPosition - 1
                            ) == 3
                        if (isTopShow) {
                            // Fill the 1px gap, leaving the left inset white and the rest as the divider line
                            val x1 = parent.paddingLeft.toFloat()
                            // The rectangle covers exactly the gap: if view.top is 200, y runs
                            // from 199 to 200. White is drawn from paddingLeft to maxX, then the
                            // divider is drawn from paddingLeft + 18dp, so the first 18dp stays
                            // white.
                            val y1 = view.top - 1F
                            val x2 =
                                (parent.paddingLeft + dipToPx(context, 18f).toInt()).toFloat()
                            val y2 = view.top.toFloat()
                            val maxX = (parent.width - parent.paddingRight).toFloat()
                            line1Paint.color = Color.WHITE

                            c.drawRect(x1, y1, maxX, y2, line1Paint)
                            // The divider color is restored before the second rectangle, because
                            // the same paint was just set to white.
                            line1Paint.color = Color.parseColor("#EAEAEC")
                            c.drawRect(x2, y1, maxX, y2, line1Paint)
                        }
                    }
                }
            })
            // itemAnimator!! throws if the animator has been removed. Setting removeDuration to 0
            // makes removals instant, and turning off change animations stops updated rows from
            // cross-fading.
            itemAnimator!!.removeDuration = 0L
            if (itemAnimator is SimpleItemAnimator) {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }

        // The callback reads the lateinit itemSlideHelper, which is already assigned by the time
        // the helper calls back. Only type 3 rows may slide, and R.id.content_cl names their
        // content view for the helper.
        itemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {
            override fun getSlideHelper(): ItemSlideHelper {
                return itemSlideHelper
            }

            override fun getContentViewId(): Int {
                return R.id.content_cl
            }

            override fun canSlide(viewHolder: RecyclerView.ViewHolder): Boolean {
                return viewHolder.itemViewType == 3
            }

        })
        // The helper is attached after the adapter and layout manager are set on the same
        // RecyclerView.
        itemSlideHelper.attachToRecyclerView(recyclerView)
    }


    private fun observeViewModel() {

        // On an empty list the adapter keeps its old items and only the visibility changes. On a
        // non-empty list, firstDraw is set before the list is copied into a new mutable list for
        // setNewInstance.
        viewModel.dataList.observe(viewLifecycleOwner) { list ->
            if (list.isEmpty()) {
                errorLayout?.showState(0)
                errorLayout?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            } else {
                adapter?.firstDraw = true
                adapter?.setNewInstance(list.toMutableList())
                errorLayout?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            }
        }

        // Each message first closes the current dialog; an empty or null message just leaves it
        // closed, and any other message opens a new one.
        viewModel.messageLiveData.observe(viewLifecycleOwner) { message ->
            loadingDialog?.dismiss()
            if (message.isNullOrEmpty()) return@observe
            loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, message)
        }

        // An error closes any open dialog and shows the error text as a toast.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            loadingDialog?.dismiss()
            ToastUtils.showMessage(error)
        }

    }

}
