/*
 * Holder for the plain TextView used for year heading rows.
 */
package com.beltezo.bizbook.trans

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class TextViewHolder(view: TextView) : RecyclerView.ViewHolder(view)
