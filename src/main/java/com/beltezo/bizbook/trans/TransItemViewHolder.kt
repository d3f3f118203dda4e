/*
 * Holder wrapping a TransItemView, used for every individual order row.
 */
package com.beltezo.bizbook.trans

import androidx.recyclerview.widget.RecyclerView
import com.beltezo.widget.transitem.TransItemView

internal class TransItemViewHolder(view: TransItemView) : RecyclerView.ViewHolder(view)
