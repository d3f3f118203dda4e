/*
 * Base row holder that inflates the given layout against the parent without attaching it, because
 * RecyclerView adds row views itself.
 */
package com.beltezo.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class LayoutViewHolder(parent: ViewGroup, @LayoutRes resource: Int) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(resource, parent, false)
)
