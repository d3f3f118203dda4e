/*
 * Holds an AdWrapperView as a RecyclerView row and exposes it as adView.
 */
package com.beltezo.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.beltezo.widget.AdWrapperView

class AdWrapperViewHolder(val adView: AdWrapperView) : RecyclerView.ViewHolder(adView)
