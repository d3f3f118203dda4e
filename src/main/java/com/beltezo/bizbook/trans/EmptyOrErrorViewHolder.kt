/*
 * Holder for the empty or error layout shown for the Int placeholder row.
 */
package com.beltezo.bizbook.trans

import androidx.recyclerview.widget.RecyclerView
import com.beltezo.widget.EmptyOrErrorLayoutV12

internal class EmptyOrErrorViewHolder(v: EmptyOrErrorLayoutV12) : RecyclerView.ViewHolder(v)
