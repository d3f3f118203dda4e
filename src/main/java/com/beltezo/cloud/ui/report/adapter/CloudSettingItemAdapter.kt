/*
 * Delegates the item count, view creation and binding to the given RecyclerDataSource, which
 * decides every row's layout and content.
 */
package com.beltezo.cloud.ui.report.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.RecyclerDataSource

class CloudSettingItemAdapter(
    private var provider: RecyclerDataSource<*>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    /**
     * Reads the size of provider.data on every call.
     */
    override fun getItemCount() = provider.data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        provider.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return provider.onCreateViewHolder(parent,viewType)
    }


}
