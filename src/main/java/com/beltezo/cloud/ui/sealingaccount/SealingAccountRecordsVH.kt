/*
 * Holds the five views of one record row. Each is looked up by id once, when the holder is
 * created, so convert can set text and button visibility without searching again.
 */
package com.beltezo.cloud.ui.sealingaccount

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import com.ixterio.ui.btn.SuiButton

/**
 * 封账记录列表视图持有者
 */
class SealingAccountRecordsVH(itemView: View) : BaseViewHolder(itemView) {
    val periodTv : TextView = itemView.findViewById(R.id.sealingAccountPeriodTv)
    val operationTimeTv : TextView = itemView.findViewById(R.id.operationTimeTv)
    val operatorTv : TextView = itemView.findViewById(R.id.operatorTv)
    val remarkTv : TextView = itemView.findViewById(R.id.remarkTv)
    val unblockBtn : SuiButton = itemView.findViewById(R.id.unblockBtn)
}
