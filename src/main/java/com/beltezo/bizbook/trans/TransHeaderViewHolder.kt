/*
 * Holder wrapping a TransHeaderItemView for each day's header row with amounts.
 */
package com.beltezo.bizbook.trans

import androidx.recyclerview.widget.RecyclerView
import com.beltezo.widget.transitem.TransHeaderItemView

internal class TransHeaderViewHolder(view: TransHeaderItemView) : RecyclerView.ViewHolder(view)
