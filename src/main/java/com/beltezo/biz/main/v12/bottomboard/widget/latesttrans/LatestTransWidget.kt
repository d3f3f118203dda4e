/*
 * Shows the latest-transactions card on the main page's bottom board, either as a fixed preview or
 * as live data. Each constructor sets up a vertical list that uses LatestTransItemAdapter and a
 * divider decoration that changes with the neighbouring rows. bindData chooses the mode from the
 * card data. Preview fills sample rows in compact form, while live mode loads rows off the main
 * thread and computes the list height and allowed height alongside them. It then picks the empty
 * or content state on the main thread and sizes the card. The divider provider also reads the
 * stored card data to choose the preview inset.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.latesttrans

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.biz.main.v12.bottomboard.widget.BaseCardWidget
import com.beltezo.biz.main.v12.bottomboard.widget.latesttrans.LatestTransItemAdapter.HeaderItem
import com.beltezo.biz.main.v12.bottomboard.widget.latesttrans.LatestTransItemAdapter.TransItem
import com.beltezo.trans.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.EventTracker6
import unnamed.LatestTransactionsCard
import unnamed.SuperTransNavHelper
import unnamed.dipToPx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LatestTransWidget : BaseCardWidget {
    private lateinit var adapter: LatestTransItemAdapter
    /**
     * Read by the divider provider to tell preview from live mode; it stays null until bindData is
     * first called with a non-null card.
     */
    private var compositeData: LatestTransactionsCard? = null
    /**
     * Pixel heights filled in by the load pipeline; a maxHeight of 0 means no fixed height is
     * applied.
     */
    private var maxHeight = 0
    private var contentHeight = 0

    constructor(context: Context) : super(context) {
        initRecyclerView()
        initOptional()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRecyclerView()
        initOptional()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initRecyclerView()
        initOptional()
    }

    private fun initRecyclerView() {
        widgetItemRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = LatestTransItemAdapter(context)
        widgetItemRecyclerView.adapter = adapter
        val decoration = HorizontalDividerItemDecoration.Builder(context)
            .drawableProvider { position, _ ->
                // 交易项下方：下一项为日期头部时用通栏分割线，否则按是否预览模式用左缩进 16dp/18dp 的分割线；日期头部下方不绘制分割线
                when {
                    // Positions outside the adapter's data get the empty divider drawable.
                    position < 0 -> ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_empty_daynight)
                    position < adapter.data.size -> {
                        when (adapter.getItemViewType(position)) {
                            TransItem.TYPE -> {
                                val nextIndex = position + 1
                                // itemCount is checked before reading the next row's type, so the
                                // last transaction never looks past the end of the list.
                                if (nextIndex < adapter.itemCount && adapter.getItemViewType(nextIndex) == HeaderItem.TYPE) {
                                    ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_v12_daynight)
                                } else if (compositeData?.isPreview() == true) {
                                    ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_margin_left_16_v12_daynight)
                                } else {
                                    ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_margin_left_18_v12_daynight)
                                }
                            }
                            HeaderItem.TYPE -> {
                                ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_none_v12)
                            }
                            else -> ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_none_v12)
                        }
                    }
                    else -> ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_empty_daynight)
                }
            }
            .build()
        widgetItemRecyclerView.addItemDecoration(decoration)
    }

    private fun initOptional() {
    }

    override fun onMoreClick() {
        EventTracker6.logClickEvent("首页_最近流水_查看更多")
        SuperTransNavHelper.toCloudBookList(context)
    }

    override val initTitle: String
        get() = context.getString(R.string.home_page_category_latest_trans)

    override val emptyLayoutRes: Int
        get() = R.layout.main_page_latest_trans_widget_empty_layout

    /**
     * Relies on the adapter that every constructor creates, so it can be called at any time after
     * construction.
     */
    fun setHideMoney(hideMoney: Boolean) {
        adapter.setHideMoney(hideMoney)
    }

    fun bindData(compositeData: LatestTransactionsCard?) {
        // A null card is ignored, and the widget keeps whatever it showed before.
        if (compositeData == null) {
            return
        }
        this.compositeData = compositeData
        setPreviewMode(compositeData.isPreview())
        // Preview mode shows the footer divider with a 16 dp start inset and fills compact sample
        // rows without any query.
        if (compositeData.isPreview()) {
            footerDividerView.visibility = VISIBLE
            // 调整footer的左边距
            val footerLayoutParams = footerDividerView.layoutParams as ViewGroup.MarginLayoutParams
            footerLayoutParams.marginStart = dipToPx(context, 16f)
            adapter.setCompactMode(true)
            adapter.setNewData(LatestTransDataProvider.buildSampleList())
        } else {
            titleContainer.visibility = GONE
            moreView.visibility = GONE
            adapter.setCompactMode(false)
            // Heights are reset so that a load whose top board is neither hidden nor visible falls
            // back to wrap content.
            maxHeight = 0
            contentHeight = 0
            // map runs before observeOn, so both height computations happen on the io thread
            // together with the query.
            val loadObservable = LatestTransDataProvider.loadLatestTrans().map { list ->
                if (compositeData.isTopBoardHidden() || compositeData.isTopBoardVisible()) {
                    contentHeight = LatestTransDataProvider.calcListHeight(list)
                    maxHeight = LatestTransDataProvider.calcContentMaxHeight(compositeData)
                }
                return@map list
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // Any error from the query or from the height computation leads to the empty state.
            loadObservable.subscribe(
                { latestTransItems: MutableList<MultiItemEntity> ->
                    if (latestTransItems.isEmpty()) {
                        showEmpty()
                    } else {
                        showContent()
                    }
                    // The card is stretched to maxHeight only when the list leaves more than 64 dp
                    // free. Example: with maxHeight 1500 px, contentHeight 1000 px and 64 dp at 3x
                    // density (192 px), 500 > 192, so the height becomes 1500. Otherwise the card
                    // wraps its content and the more link is shown.
                    val threeLineHeight = dipToPx(context, 64f)
                    if (maxHeight != 0 && maxHeight - contentHeight > threeLineHeight) {
                        layoutParams.height = maxHeight
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        moreView.visibility = VISIBLE
                    }
                    requestLayout()
                    // An empty result leaves the adapter's previous rows in place and only
                    // switches to the empty state.
                    if (latestTransItems.isNotEmpty()) {
                        adapter.setNewData(latestTransItems)
                    }
                },
                { showEmpty() }
            )
        }
    }
}
