/*
 * Binds the reimbursement detail list: the shared header plus swipeable rows drawn through a
 * content cell with title, subtitle, icon and amount. Each row can be swiped left up to 40% of its
 * width to expose edit and delete views. Clicks go to a NumericListener: the content and edit
 * views pass the adapter position, and delete passes the row's id. Swipe handling follows the same
 * rules as the center list. The header never swipes, and only one row at a time is recorded as
 * open.
 */
package com.beltezo.lend.biz.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.R as WidgetR

import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import unnamed.DefaultDelegate
import unnamed.NumericListener
import unnamed.ReimburseItemData
import unnamed.ReimburseItemRefresher
import unnamed.ReimburseItemUpdater
import unnamed.SwipeItemHolder
import unnamed.SwipeableItemAdapter

class ReimburseDetailAdapter(dataList: MutableList<ReimburseItemData>) : ReimburseBaseAdapter(dataList), SwipeableItemAdapter<ReimburseHolder> {

    private var itemOperateListener: NumericListener? = null

    /**
     * 设置条目点击，删除 数据事件监听器
     */
    fun setItemOperateListener(listener: NumericListener) {
        this.itemOperateListener = listener
    }

    override fun onBindViewHolder(holder: ReimburseHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            //绘制头部布局 不可左滑菜单布局
            bindHeader(holder as ReimburseHeaderHolder)
        } else {
            // Positions are offset by one for the header.
            val itemData = getDataList()[position - 1]
            val arkItemHolder = holder as SwipeItemHolder
            //设置项目描述
            arkItemHolder.contentCell.setPrimaryTitle(text = itemData.title)
            arkItemHolder.contentCell.setSecondaryTitle(text = itemData.subtitle)
            arkItemHolder.contentCell.setPrimaryIcon(res = itemData.icon, iconSize = 32)
            //设置成交/退还数据
            arkItemHolder.contentCell.setSubText2(text = itemData.amount, colorRes = BaseR.color.color_sui_num_list_a2, textSizeRes = BaseR.dimen.font_sui_num_list_a2)
            arkItemHolder.contentCell.refreshViews()
            //swipe距离 可以滑动距离
            arkItemHolder.maxRightSwipeAmount = 0f
            // Swipe amounts are fractions of the row width: left up to 40% and no right swipe.
            // Pinned rows are rebound already open at -0.4.
            arkItemHolder.maxLeftSwipeAmount = -0.4f
            arkItemHolder.swipeItemHorizontalSlideAmount = (if (itemData.isPinned) -0.4f else 0f)
            //设置第一个条目的背景颜色
            if (position == 1) {
                arkItemHolder.contentCell.setBackgroundResource(BaseR.drawable.cell_bg_gradient_with_top_corner_selector_v12)
            } else {
                arkItemHolder.contentCell.setBackgroundResource(WidgetR.drawable.cell_bg_selector_v12)
            }
            /**
             *点击条目内容区
             */
            arkItemHolder.contentCell.setOnClickListener {
                // The position is captured when the row is bound, so these callbacks receive the
                // bind-time adapter position.
                itemOperateListener?.onIntValue(position)
            }

            arkItemHolder.editLayout.setOnClickListener {
                itemOperateListener?.onIndexChanged(position)
            }

            arkItemHolder.deleteLayout.setOnClickListener {
                itemOperateListener?.onLongValue(itemData.id)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReimburseHolder {
        val reimburseItemHolder: ReimburseHolder
        if (viewType == VIEW_TYPE_HEADER) {
            reimburseItemHolder = ReimburseHeaderHolder(CommonTopBoardLayout(parent.context))
        } else {
            // Data rows use SwipeItemHolder, which onBindViewHolder casts to, while the header
            // uses ReimburseHeaderHolder.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.reimburse_detail_list_item_v12, parent, false)
            reimburseItemHolder = SwipeItemHolder(itemView)
        }
        return reimburseItemHolder
    }


    /**
     * Returns 0 for the header and 2 for every data row; 2 is the result value that onSwipeItem
     * checks.
     */
    override fun onGetSwipeReactionType(holder: ReimburseHolder, position: Int, x: Int, y: Int): Int {
        //头部不可侧滑
        return if (getItemViewType(position) == VIEW_TYPE_HEADER) 0 else 2
    }

    /**
     * 条目滑过改变回调
     */
    override fun onSetSwipeBackground(holder: ReimburseHolder, position: Int, result: Int) {

    }

    /**
     *侧滑结果回调
     */
    override fun onSwipeItem(holder: ReimburseHolder, position: Int, result: Int): SwipeResultAction? {
        var delegate: DefaultDelegate? = null
        // Result 2 closes the previously open row, records this position and returns a refresher.
        // Any other result with a valid position gets an updater, and -1 gives null.
        if (result == 2) {
            resetSwipe()
            setOperatingPosition(position)
            delegate = ReimburseItemRefresher(this, position)
        } else if (position != -1) {
            delegate = ReimburseItemUpdater(this, position)
        }
        return delegate
    }
}
