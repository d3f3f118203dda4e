/*
 * Binds sealing records to list rows. Each row shows the period as "start至end", the creation time,
 * the creator's nickname and the remark. Only the record at index 0 in data shows the unblock
 * button, and a tap passes the record's current index and the record itself to itemClickListener.
 */
package com.beltezo.cloud.ui.sealingaccount

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.beltezo.cloud.R
import unnamed.SealingAccountApi

/**
 * 封账记录列表适配器
 */
class SealingAccountRecordsAdapter : BaseQuickAdapter<SealingAccountApi.SealingAccountRecord,
        SealingAccountRecordsVH>(R.layout.item_rv_sealing_account_records), LoadMoreModule {

    var itemClickListener : ((Int,SealingAccountApi.SealingAccountRecord) -> Unit)? = null

    override fun convert(holder: SealingAccountRecordsVH, item: SealingAccountApi.SealingAccountRecord) {
        // A null creator leaves the operator text null.
        holder.periodTv.text = item.getFormattedStartTime() + "至" + item.getFormattedEndTime()
        holder.operationTimeTv.text = item.getFormattedCreateTime()
        holder.operatorTv.text = item.creator?.nickName
        holder.remarkTv.text = "备注：" + item.remark
        // indexOf matches by equals, so duplicate records resolve to the first match.
        if (data.indexOf(item) == 0) {
            holder.unblockBtn.visibility = View.VISIBLE
        }else{
            holder.unblockBtn.visibility = View.GONE
        }
        holder.unblockBtn.setOnClickListener {
            // The index is looked up at tap time, not at bind time.
            itemClickListener?.invoke(data.indexOf(item), item)
        }
    }
}
