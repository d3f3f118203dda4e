/*
 * Holder for the CommonTopBoardLayout that shows transaction summary rows (view type 1).
 */
package com.beltezo.bizbook.trans

import androidx.recyclerview.widget.RecyclerView
import com.beltezo.widget.CommonTopBoardLayout

internal class CommonTopBoardViewHolder(layout: CommonTopBoardLayout) : RecyclerView.ViewHolder(layout)
