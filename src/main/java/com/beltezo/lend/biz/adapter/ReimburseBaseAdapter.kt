/*
 * Shared base for the reimbursement list adapters. Adapter position 0 is always a header row, and
 * positions 1..n map to dataList[0..n-1], so the item count is one more than the list size.
 * Subclasses read rows through getDataList or getItem and call bindHeader for the header. They
 * track the one row whose swipe menu is open through setOperatingPosition and resetSwipe. Stable
 * ids are enabled, so each data row's id drives item identity across updates.
 */
package com.beltezo.lend.biz.adapter

import android.graphics.Typeface

import androidx.recyclerview.widget.RecyclerView

import com.beltezo.trans.R

import unnamed.AppContextHolder
import unnamed.ReimburseItemData
import unnamed.ReimburseItemUpdater

abstract class ReimburseBaseAdapter(private var dataList : MutableList<ReimburseItemData>) : RecyclerView.Adapter<ReimburseHolder>() {

    companion object {
        const val VIEW_TYPE_HEADER = 1
    }

    /**
     * 头部内容
     */
    private var headerText: String? = ""

    /**
     * 编辑模式
     */
    private var editMode: Boolean = false

    /**
     * 当前显示滑动条目的位置
     */
    private var operatingPosition: Int = -1

    init {
        setHasStableIds(true)
    }

    //持有数据列表的引用
    fun getDataList() = dataList

    /**
     * Offsets by one for the header, so position 0 would reach index -1 and throw.
     */
    fun getItem(position: Int) = dataList[position - 1]

    fun isEditMode(): Boolean = editMode


    fun bindHeader(headerHolder: ReimburseHeaderHolder) {
        headerHolder.firstLabelView.setText(R.string.lend_common_res_id_38)
        headerHolder.firstContentView.text = this.headerText
        headerHolder.firstContentView.typeface = Typeface.createFromAsset(AppContextHolder.getContext().assets, "fonts/Sui-Cardniu-Bold.otf")
    }

    override fun getItemCount(): Int {
        // The extra slot is the header, so an empty list still shows one row.
        return dataList.size + 1
    }


    /**
     * The header falls back to the default id; data rows use their own id, which stable ids need
     * to be unique per row.
     */
    override fun getItemId(position: Int): Long {
        return if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            super.getItemId(position)
        } else {
            dataList[position - 1].id
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_HEADER
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * 设置操作的条目位置
     */
    fun setOperatingPosition(operatingPositon: Int) {
        this.operatingPosition = operatingPositon
    }

    /**
     * 设置编辑模式
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    /**
     * 设置头部内容文本
     */
    fun setHeaderText(totalAmountFormat: String?) {
        this.headerText = totalAmountFormat
    }

    /**
     * 复位当前滑动条目
     */
    fun resetSwipe() {
        // -1 means no row has been recorded; otherwise an updater is built for the earlier
        // recorded position and run.
        if (operatingPosition != -1) {
            ReimburseItemUpdater(this, operatingPosition).performAction()
        }
    }


}
