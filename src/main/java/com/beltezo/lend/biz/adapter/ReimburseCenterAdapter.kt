/*
 * Drives the reimbursement center list, adding left-swipe action menus and a drag mode for
 * reordering on top of the base header-plus-rows layout. In normal mode rows can be swiped open,
 * and their content, edit and delete views report to the PlaybackCallback. After
 * setDragMode(true), swiping is refused, touches on the right-side sort handle start drags, and
 * rows show hide and delete icons instead. Moves rewrite the shared data list in place and report
 * the from and to positions to the listener. The mode is applied only in onBindViewHolder, so
 * toggling it changes row layout only once rows are rebound.
 */
package com.beltezo.lend.biz.adapter

import unnamed.getScreenShortSide
import unnamed.dimensionToPx
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.R as WidgetR

import unnamed.AppContextHolder
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import unnamed.DefaultDelegate
import unnamed.DraggableAdapter
import unnamed.PlaybackCallback
import unnamed.ReimburseItemData
import unnamed.ReimburseItemRefresher
import unnamed.ReimburseItemUpdater
import unnamed.SwipeableItemAdapter

/**
 *报销中心Adapter
 */
class ReimburseCenterAdapter(dataList: MutableList<ReimburseItemData>) : ReimburseBaseAdapter(dataList), SwipeableItemAdapter<ReimburseHolder>, DraggableAdapter<ReimburseHolder> {
    /** 左滑偏移量百分比 **/
    private val swipeOffsetRatio: Float

    /** 是否是拖拽模式 **/
    private var dragMode = false

    /** 条目操作监听 **/
    private var itemOperateListener: PlaybackCallback? = null

    init {
        // The swipe amounts set while binding are fractions of the row width, so the 116dp button
        // area is divided by the screen width; for example 348px over a 1080px width gives about
        // 0.32.
        val screenSize = Point()
        (AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(screenSize)
        //左滑按钮区域宽度(116dp)占屏幕宽度的比例
        swipeOffsetRatio = AppContextHolder.getContext().dimensionToPx(116f).toFloat() / screenSize.x
    }

    /**
     * Returns 2 only for data rows outside drag mode; the header and every row in drag mode get 0.
     * Value 2 is the result that onSwipeItem checks.
     */
    override fun onGetSwipeReactionType(holder: ReimburseHolder, position: Int, x: Int, y: Int): Int {
        //头部不可侧滑 拖动模式下不可侧滑
        if (getItemViewType(position) != VIEW_TYPE_HEADER && !dragMode) {
            return 2
        }
        return 0
    }

    override fun onSetSwipeBackground(holder: ReimburseHolder, position: Int, result: Int) {

    }

    override fun onCheckCanStartDrag(holder: ReimburseHolder, position: Int, x: Int, y: Int): Boolean {
        //只有拖动模式下，按住右侧排序按钮才能触发拖动逻辑
        //非拖动模式禁止拖动
        //头部禁止拖动
        if (!dragMode || getItemViewType(position) == VIEW_TYPE_HEADER) {
            return false
        }
        // Only touches in the rightmost strip of the screen's short side start a drag; for
        // example, with a 1080px short side and a 108px strip, x must be at least 972.
        var sortHandleWidth = AppContextHolder.getContext().dimensionToPx(36f)
        return x >= AppContextHolder.getContext().getScreenShortSide() - sortHandleWidth
    }

    /**
     * 侧滑结果回调
     *
     * @return 侧滑结果对应的处理动作
     */
    override fun onSwipeItem(holder: ReimburseHolder, position: Int, result: Int): SwipeResultAction? {
        var delegate: DefaultDelegate? = null
        // For result 2, the previously open row is closed first, then this position is recorded as
        // the open one. Any other result with a valid position gets an updater, and position -1
        // yields null.
        if (result == 2) {
            resetSwipe()
            setOperatingPosition(position)
            delegate = ReimburseItemRefresher(this, position)
        } else if (position != -1) {
            delegate = ReimburseItemUpdater(this, position)
        }
        return delegate
    }


    /**
     * 可拖动范围：头部之后的所有条目
     */
    override fun onGetItemDraggableRange(holder: ReimburseHolder, position: Int): ItemDraggableRange? {
        // VIEW_TYPE_HEADER has the value 1, which here is the first data row's position, so the
        // range spans every row after the header up to the last position.
        return ItemDraggableRange(VIEW_TYPE_HEADER, itemCount - 1)
    }

    /**
     * 是否可以放置到目标位置
     */
    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
        return true
    }

    /**
     * 拖动Item改变回调 排序结束 保存
     */
    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        // Adapter positions include the header, so both are shifted by one before the element
        // moves within the shared list; moving from 3 to 1 removes index 2 and inserts it at index
        // 0.
        notifyItemMoved(fromPosition, toPosition)
        val m = getDataList().removeAt(fromPosition - 1)
        getDataList().add(toPosition - 1, m)
        //保存
        itemOperateListener?.setRange(fromPosition, toPosition)
    }
    /**
     * 设置是否拖动模式
     */
    fun setDragMode(dragMode: Boolean) {
        this.dragMode = dragMode
    }

    /**
     * 获取是否拖动状态
     */
    fun isDragMode(): Boolean {
        return this.dragMode
    }

    /**
     * 设置报销Item操作相关的监听器
     */
    fun setItemOperateListener(onItemOperateListener: PlaybackCallback) {
        this.itemOperateListener = onItemOperateListener
    }

    /**
     * 创建头部或条目的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReimburseHolder {
        val viewHolder: ReimburseHolder
        if (viewType == VIEW_TYPE_HEADER) {
            viewHolder = ReimburseHeaderHolder(CommonTopBoardLayout(parent.context))
        } else {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.reimburse_center_list_item_v12, parent, false)
            viewHolder = ReimburseItemHolder(itemView)
        }
        return viewHolder
    }

    /**
     * 绑定头部或条目的数据与事件
     */
    override fun onBindViewHolder(holder: ReimburseHolder, itemPosition: Int) {
        if (getItemViewType(itemPosition) == VIEW_TYPE_HEADER) {
            //设置头部布局
            bindHeader(holder as ReimburseHeaderHolder)
        } else {
            // The data index is the adapter position minus one for the header.
            val itemData: ReimburseItemData = getDataList()[itemPosition - 1]
            val itemHolder = holder as ReimburseItemHolder
            //设置item数据与事件
            itemHolder.titleView.text = itemData.title
            itemHolder.amountView.text = itemData.amount
            itemHolder.maxRightSwipeAmount = 0f
            // Left swipe may open up to the button area's share of the width and right swipe is
            // disabled. Pinned rows are rebound already open at that offset.
            itemHolder.maxLeftSwipeAmount = -swipeOffsetRatio
            itemHolder.swipeItemHorizontalSlideAmount = (if (itemData.isPinned) -swipeOffsetRatio else 0f)
            // Drag mode swaps the right-side amount area for the delete and hide/edit views and
            // turns off clicks on the content and swipe buttons.
            if (dragMode) {
                itemHolder.rightContentLayout.visibility = View.GONE
                itemHolder.editDeleteLayout.visibility = View.VISIBLE
                itemHolder.hideEditContentLayout.visibility = View.VISIBLE
                itemHolder.contentContainer.isClickable = false
                itemHolder.swipeDeleteView.isClickable = false
                itemHolder.swipeEditLayout.isClickable = false
            } else {
                itemHolder.rightContentLayout.visibility = View.VISIBLE
                itemHolder.editDeleteLayout.visibility = View.GONE
                itemHolder.hideEditContentLayout.visibility = View.GONE
                // These listeners read adapterPosition at click time, so they report the row's
                // current position even after moves.
                itemHolder.contentContainer.setOnClickListener { itemOperateListener?.setIndex(itemHolder.adapterPosition) }
                // Delete reports the row's id rather than its position.
                itemHolder.swipeDeleteView.setOnClickListener { itemOperateListener?.setTimestamp(itemData.id) }
                itemHolder.swipeEditLayout.setOnClickListener { itemOperateListener?.setCount(itemHolder.adapterPosition) }
            }
            if (itemData.isHidden) {
                itemHolder.editHideIcon.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getContext(), R.drawable.icon_common_item_hide))
            } else {
                itemHolder.editHideIcon.setImageDrawable(ContextCompat.getDrawable(AppContextHolder.getContext(), R.drawable.icon_common_item_show))
            }
            // Position 1 is the first data row under the header and gets the top-rounded
            // background. Every other row gets the plain cell background. Both branches set one
            // because holders are reused.
            if (itemPosition == 1) {
                itemHolder.contentContainer.setBackgroundResource(BaseR.drawable.cell_bg_gradient_with_top_corner_selector_v12)
            } else {
                itemHolder.contentContainer.setBackgroundResource(WidgetR.drawable.cell_bg_selector_v12)
            }
            // The hide and delete icons get listeners in both modes, unlike the content and swipe
            // views.
            itemHolder.editHideIcon.setOnClickListener {
                itemOperateListener?.setMode(itemHolder.adapterPosition)

            }
            itemHolder.editDeleteIcon.setOnClickListener {
                itemOperateListener?.setTimestamp(itemData.id)
            }
        }
    }
}
