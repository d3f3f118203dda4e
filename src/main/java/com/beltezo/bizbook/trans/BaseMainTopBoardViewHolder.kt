/*
 * Wraps a BaseMainTopBoardView as the holder for top-board rows of view type 0.
 */
package com.beltezo.bizbook.trans

import androidx.recyclerview.widget.RecyclerView
import com.beltezo.widget.v12.BaseMainTopBoardView

internal class BaseMainTopBoardViewHolder(view: BaseMainTopBoardView) : RecyclerView.ViewHolder(view)
