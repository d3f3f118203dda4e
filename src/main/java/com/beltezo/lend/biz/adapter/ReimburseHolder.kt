package com.beltezo.lend.biz.adapter

import android.view.View

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder

/**
 * 维护侧滑与拖动布局引用
 *
 */
abstract class ReimburseHolder(itemView: View) : AbstractDraggableSwipeableItemViewHolder(itemView)
