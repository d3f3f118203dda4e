/*
 * Holds one invoice row; the adapter casts its itemView to TransItemView.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.latestBills

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BillViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
