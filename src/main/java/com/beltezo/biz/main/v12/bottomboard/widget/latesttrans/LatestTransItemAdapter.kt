/*
 * Binds the latest-transactions list, which mixes date headers and transaction rows, to two row
 * layouts. Each row is a HeaderItem or a TransItem, and its TYPE constant selects both the layout
 * registered in init and the branch taken in convert. Two display flags, set through setHideMoney
 * and setCompactMode, change how rows are drawn, and changing either one rebinds all rows.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.latesttrans

import android.content.Context
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.biz.main.v12.bottomboard.data.LatestTransData
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.widget.transitem.TransHeaderItemView
import com.beltezo.widget.transitem.TransItemView
import unnamed.EventTracker6
import unnamed.TransHeaderItemVo
import unnamed.TransactionDisplayUtils
import unnamed.dipToPx

/**
 * 最近交易流水列表适配器
 */
class LatestTransItemAdapter(private val mContext: Context) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {

    /**
     * Each TYPE is tied to its layout here; convert casts the row view to TransHeaderItemView or
     * TransItemView, so each layout's root view must be that class.
     */
    init {
        addItemType(HeaderItem.TYPE, R.layout.main_page_latest_trans_widget_header_item_layout)
        addItemType(TransItem.TYPE, R.layout.main_page_latest_trans_widget_trans_item_layout)
    }

    private var hideMoney = false
    private var compactMode = false

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val itemView = helper.itemView
        val itemType = helper.itemViewType
        when(itemType) {
            HeaderItem.TYPE -> {
                val headerItem = item as HeaderItem
                val view = itemView as TransHeaderItemView
                // With money hidden, only the primary and minor texts are set, which leaves out
                // the income and payout that the header value carries.
                if (hideMoney) {
                    view.setHeaderTexts(
                        headerItem.headerVo.primaryContent,
                        headerItem.headerVo.minorContent
                    )
                } else {
                    view.bindData(headerItem.headerVo)
                }
            }
            TransItem.TYPE -> {
                val tranItem = item as TransItem
                val view = itemView as TransItemView
                // The reused row view is cleared before the new row's values are set.
                view.clear()
                // The widget turns compact mode on for its preview list: icons get a 12 dp left
                // margin, the title size is 16f and no click handler is attached.
                if (compactMode) {
                    view.setIconMarginLeft(dipToPx(mContext, 12f))
                    view.setTitleTextSize(16f)
                }
                view.setHideMoney(hideMoney)
                view.setIcon(tranItem.transData.iconDrawable, tranItem.transData.iconRes)
                view.setSubTitle(tranItem.transData.subTitle)
                view.setMoney(tranItem.transData.money)
                view.setTitle(TransactionDisplayUtils.buildArrowText(mContext, tranItem.transData.title))
                if (!compactMode) {
                    // Tapping a live row logs two click events and opens the editor for that
                    // transaction, using its type, id and loan type.
                    view.setOnClickListener {
                        EventTracker6.logClickEvent("首页_最近流水_点击流水")
                        EventTracker6.logClickWithExtra("下看板点击", "最近流水")
                        TransActivityNavHelper.startEditTransByMode(
                            mContext,
                            tranItem.transData.transType,
                            tranItem.transData.transId,
                            tranItem.transData.loanType,
                            false
                        )
                    }
                }
            }
        }
    }

    /**
     * Both flag setters redraw every row because convert reads the flags on each bind.
     */
    fun setHideMoney(hide: Boolean) {
        hideMoney = hide
        notifyDataSetChanged()
    }

    fun setCompactMode(compact: Boolean) {
        compactMode = compact
        notifyDataSetChanged()
    }

    class HeaderItem(var headerVo: TransHeaderItemVo) : MultiItemEntity {
        override val itemType: Int = TYPE

        companion object {
            /**
             * Header and transaction TYPE values must differ, since convert tells the row kinds
             * apart only by this number.
             */
            const val TYPE = 1
        }
    }

    class TransItem(var transData: LatestTransData) : MultiItemEntity {
        override val itemType: Int = TYPE

        companion object {
            const val TYPE = 2
        }
    }
}
