/*
 * Shows the project widget rows built by ProjectWidgetDataLoaderHelper in a multi-type list. Each
 * row class reports an item type from 1 to 4, and init binds those types to layouts. convert fills
 * a header, a transaction row or a footer by that type, while the empty row keeps its layout as
 * is. hideMoney and isCompact are read during binding, so changing either one rebinds every row.
 * Clicks go to companion handlers that start a new transaction for a project, open one
 * transaction, or open the project's transaction list, logging the same click event each time.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.project

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R
import com.beltezo.book.db.model.ProjectVo
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.cloud.R as CloudR
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.widget.transitem.TransItemView
import com.ixterio.ui.R as UiR
import unnamed.EventTracker6
import unnamed.StyledTextBuilder
import unnamed.SuperTransNavHelper
import unnamed.TintDrawableFactory
import unnamed.TransHeaderItemVo
import unnamed.TransItemVo
import unnamed.TransNavUtils
import unnamed.TransactionDisplayUtils
import unnamed.dipToPx

/**
 * 首页下看板中的项目流水
 *
 */
class ProjectWidgetItemAdapter(var mContext: Context) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList<MultiItemEntity>()) {

    /**
     * Setting it rebinds all rows, so headers hide their payout text and transaction rows hide
     * their money.
     */
    var hideMoney = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Compact mode hides the header's add button, narrows the transaction icon margin and sets a
     * 16 title size. It also sets no transaction click listener, and the setter rebinds
     * everything.
     */
    var isCompact = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    /**
     * These type numbers must match the itemType values of HeaderItem, TransItem, EmptyItem and
     * ProjectMoreFooterItem below.
     */
    init {
        addItemType(1, R.layout.main_page_project_widget_header_item_layout)
        addItemType(2, R.layout.main_page_project_widget_trans_item_layout)
        addItemType(3, R.layout.main_page_project_widget_trans_empty_layout)
        addItemType(4, R.layout.main_page_project_widget_trans_more_footer_layout)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            1 -> {
                val titleTextView = helper.itemView.findViewById<TextView>(R.id.title_tv)
                val addTextView = helper.itemView.findViewById<TextView>(R.id.add_tv)
                val summaryLayout = helper.itemView.findViewById<ViewGroup>(R.id.summary_layout)
                val subtitleTextView = helper.itemView.findViewById<TextView>(R.id.sub_title_tv)
                val payoutTextView = helper.itemView.findViewById<TextView>(R.id.payout_tv)

                val headerItem = item as HeaderItem

                // Headers of projects without transactions have showSummary set to false. Their
                // summary block is hidden and their bottom padding grows from 16 to 18 dp.
                val showSummary = headerItem.showSummary
                summaryLayout.visibility = if (showSummary) View.VISIBLE else View.GONE
                helper.itemView.setPadding(helper.itemView.paddingLeft, helper.itemView.paddingTop,
                        helper.itemView.paddingRight, dipToPx(mContext, if (showSummary) 16f else 18f))

                titleTextView.text = headerItem.transHeaderItemVo.primaryContent
                if (showSummary) {
                    subtitleTextView.text = headerItem.transHeaderItemVo.minorContent
                    // Payout shows only when its text is non-empty and money is not hidden, so the
                    // loader's empty string for zero outflow hides it.
                    payoutTextView.visibility = if (!headerItem.transHeaderItemVo.payoutContent.isNullOrEmpty() && !hideMoney) View.VISIBLE else View.GONE
                    if (headerItem.transHeaderItemVo.payoutContent != null) {
                        payoutTextView.text = StyledTextBuilder(mContext)
                                .appendImage(ContextCompat.getDrawable(mContext, CloudR.drawable.icon_payout))
                                .appendText(" " + headerItem.transHeaderItemVo.payoutContent!!)
                                .appendSizeAndColor(12, Color.parseColor("#BBBBBB"))
                    }
                }

                addTextView.visibility = if (isCompact) View.GONE else View.VISIBLE
                if (!isCompact) {
                    addTextView.setTextColor(TintDrawableFactory.createAlphaColorStateList(ContextCompat.getColor(mContext, UiR.color.secondary_text_color1)))
                    addTextView.setOnClickListener { v -> onHeaderClick(headerItem, this, v) }
                }

            }
            2 -> {
                val transItem = item as TransItem
                val transItemVo = transItem.transItemVo
                // The trans item layout's root must be a TransItemView, or this cast throws.
                val v = helper.itemView as TransItemView
                // Runs before every setter, since the view may be reused from another row.
                v.clear()
                if (this.isCompact) {
                    v.setIconMarginLeft(dipToPx(mContext, 12f))
                    v.setTitleTextSize(16f)
                }
                v.setHideMoney(hideMoney)
                v.setIcon(transItemVo.iconDrawable, transItemVo.iconRes)
                v.setSubTitle(transItemVo.subTitle)
                v.setMoney(transItemVo.money, transItemVo.moneyType)
                v.setTitle(transItemVo.title)
                v.setTitle(TransactionDisplayUtils.buildArrowText(mContext, transItemVo.title))
                if (!this.isCompact) {
                    v.setOnClickListener { view -> onTransClick(transItemVo, this, view) }
                }
            }
            // Only footer rows reach onMoreClick, which relies on this type when it casts the
            // item.
            4 -> {
                helper.itemView.setOnClickListener { view -> onMoreClick(item, this, view) }
            }
            else -> {
            }
        }
    }

    /**
     * showSummary defaults to true; buildItemList passes false for a project that has no
     * transactions.
     */
    class HeaderItem(var transHeaderItemVo: TransHeaderItemVo,
                     var showSummary: Boolean = true) : MultiItemEntity {
        override val itemType: Int get() = 1
    }

    class TransItem(var transItemVo: TransItemVo) : MultiItemEntity {
        override val itemType: Int get() = 2
    }

    class EmptyItem : MultiItemEntity {
        override val itemType: Int get() = 3
    }

    //点击查看更多
    class ProjectMoreFooterItem(var projectVo: ProjectVo) : MultiItemEntity {
        override val itemType: Int get() = 4
    }

    companion object {
        /**
         * Acts only when extraData is a ProjectVo, which buildItemList sets. It then starts a new
         * transaction for that project's id.
         */
        private fun onHeaderClick(data: HeaderItem, adapter: ProjectWidgetItemAdapter, view: View) {
            val tag = data.transHeaderItemVo.extraData
            if (tag != null && tag is ProjectVo) {
                TransActivityNavHelper.startAddTransForProject(adapter.mContext, 0,
                        tag.id)
                EventTracker6.logClickWithExtra("下看板点击", "项目流水")
            }
        }

        /**
         * Acts only when tag holds a TransactionVo, as createTransItem sets it.
         */
        private fun onTransClick(data: TransItemVo, adapter: ProjectWidgetItemAdapter, view: View) {
            val tag = data.tag
            if (tag != null && tag is TransactionVo) {
                TransNavUtils.openTransaction(adapter.mContext, tag)
                EventTracker6.logClickWithExtra("下看板点击", "项目流水")
            }
        }

        /**
         * Opens the transaction list for the footer's project, using its id and name.
         */
        private fun onMoreClick(item: MultiItemEntity, adapter: ProjectWidgetItemAdapter, view: View) {
            val footerItem = item as ProjectMoreFooterItem
            SuperTransNavHelper.toSuperTransProjectList(adapter.mContext, footerItem.projectVo.id, footerItem.projectVo.name)
            EventTracker6.logClickWithExtra("下看板点击", "项目流水")
        }
    }
}
