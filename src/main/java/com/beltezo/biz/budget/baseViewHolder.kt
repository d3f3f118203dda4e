/*
 * Gives this package a swipeable RecyclerView view holder base.
 */
package com.beltezo.biz.budget

import android.view.View
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder

abstract class baseViewHolder(itemView: View) : AbstractSwipeableItemViewHolder(itemView)
