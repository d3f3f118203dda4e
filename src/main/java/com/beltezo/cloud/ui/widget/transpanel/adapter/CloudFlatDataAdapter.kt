/*
 * Turns an `ItemDataWrapper` into a vertical list of sections, one per `mainData` entry, each
 * showing a title above a nested RecyclerView of that entry's sub-items. The current selection
 * lives in the wrapper's `firstSelectId` and `secondSelectId`. Each bind builds a fresh
 * `TransPanelSubRvAdapter` from those ids. When a nested item is picked, the ids are written back,
 * every section is rebound so all nested adapters see the new pair, and then `onDataChange` is
 * told. The grid style uses four columns beside a drawer and five without one; other styles use a
 * plain vertical list.
 */
package com.beltezo.cloud.ui.widget.transpanel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.widget.transpanel.holder.PanelDataViewHolder
import com.beltezo.cloud.ui.widget.transpanel.holder.PanelPickerType
import unnamed.ItemData
import unnamed.ItemDataWrapper
import unnamed.ViewMarginHelper
import unnamed.dipToPx

/**
 * <pre>
 *     @desc for convert [ItemDataWrapper]
 * </pre>
 */
class CloudFlatDataAdapter(
    val context: Context,
    val dataWrapper: ItemDataWrapper,
    val style: PanelPickerType,
    val isWithDrawer: Boolean,
    val onDataChange: ((ItemData, ItemData) -> Unit)?,
    val onInviteClick: ((String) -> Unit)?
) : RecyclerView.Adapter<PanelDataViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PanelDataViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.add_trans_panel_content, parent, false)
        return PanelDataViewHolder(view)
    }

    override fun onBindViewHolder(holder: PanelDataViewHolder, position: Int) {
        val itemData = dataWrapper.mainData[position]
        holder.title.text = itemData.name
        // A new layout manager is created on every bind, so a recycled holder never keeps the
        // manager of a different style.
        holder.content.layoutManager = when(style) {
            PanelPickerType.CommonGridStyle -> {
                GridLayoutManager(context, if (isWithDrawer) 4 else 5, RecyclerView.VERTICAL, false)
            }
            else -> {
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }
        // The nested adapter takes the selection ids as fixed values, so recreating it on each
        // bind is what refreshes the check marks.
        holder.content.adapter = TransPanelSubRvAdapter(
            context,
            dataWrapper.balanceTips,
            style,
            dataWrapper.firstSelectId,
            dataWrapper.secondSelectId,
            itemData, { parent, data ->
                dataWrapper.firstSelectId = parent.id
                // The pair is stored before rebinding, so the rebuilt nested adapters mark the
                // newly picked item.
                dataWrapper.secondSelectId = data.id
                // Every section is rebound because the previous selection may sit under a
                // different parent, and its mark must be cleared too.
                notifyDataSetChanged()
                // Listeners run after the list has already been refreshed, and receive the parent
                // entry and the chosen sub-item.
                onDataChange?.invoke(parent, data)
            }, onInviteClick
        )
        when (style) {
            PanelPickerType.CommonGridStyle -> {
                if (isWithDrawer) {
                    // The narrower drawer layout puts its margins on the content only, while the
                    // full-width layout sets margins on both title and content.
                    ViewMarginHelper.applyMargins(holder.content, dipToPx(context, 12f), dipToPx(context, 6f), dipToPx(context, 16f))
                } else {
                    ViewMarginHelper.applyMargins(holder.title, dipToPx(context, 12f))
                    ViewMarginHelper.applyMargins(holder.content, dipToPx(context, 16f), right = dipToPx(context, 16f))
                }
            }
            else -> {
                // List styles make the nested list fill the parent instead of using margins.
                holder.content.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun getItemCount() = dataWrapper.mainData.size
}
