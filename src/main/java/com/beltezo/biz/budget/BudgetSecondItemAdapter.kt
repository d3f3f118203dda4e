/*
 * Shows each BudgetMainItem as a budget row with a delete button revealed by swiping. Each row has
 * an icon, a progress bar coloured by the item's progress, and formatted amounts. A tap on the
 * content area reports the row position and its RecurringTransaction through onItemClickListener.
 * The delete button reports the same transaction through onDeleteListener. bind sets every view
 * property and swipe limit each time, so a recycled holder keeps nothing from the row it showed
 * before.
 */
package com.beltezo.biz.budget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import coil.ImageLoader
import coil.dispose
import coil.imageLoader
import coil.request.ImageRequest

import com.beltezo.trans.R
import com.beltezo.widget.ReportBarViewV12

import unnamed.BudgetMainItem
import unnamed.ItemBinder2
import unnamed.LetterAvatarDrawable
import unnamed.MoneyFormatUtil
import unnamed.RecurringTransaction
import unnamed.dipToPx

class BudgetSecondItemAdapter(val mContext: Context) : ItemBinder2<BudgetMainItem, BudgetSecondItemAdapter.ItemViewHolder>() {
    var onItemClickListener: ((Int, RecurringTransaction)->Unit)? = null
    var onDeleteListener: ((RecurringTransaction)->Unit)? = null
    var selectedPosition: Int = -1

    override fun getItemId(item: BudgetMainItem): Long {
        return item.mId
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder{
        val view = inflater.inflate(R.layout.trans_item_second_budget_type_info, parent, false)
        return ItemViewHolder(view)
    }

    override fun bind(holder: ItemViewHolder, item: BudgetMainItem) {
        item.apply {
            // A defResIcon of -1 means no fallback resource, so those items get a letter avatar
            // instead of a loaded image.
            if (defResIcon != -1){
                val imageView = holder.iconView
                val imageLoader: ImageLoader = imageView.context.imageLoader
                val requestBuilder = ImageRequest.Builder(imageView.context)
                    .data(iconUrl)
                    .target(imageView)
                requestBuilder.placeholder(defResIcon)
                requestBuilder.error(defResIcon)
                imageLoader.enqueue(requestBuilder.build())
            }else{
                // Cancels any Coil request still aimed at this recycled view, so an image arriving
                // late cannot replace the avatar.
                holder.iconView.dispose()
                val drawable = LetterAvatarDrawable(holder.itemView.context, iconUrl, holder.adapterPosition)
                holder.iconView.setImageDrawable(drawable)
            }

            holder.nameView.text = title

            // For example, progress 0.5 takes the first pair, while 0.3 or lower uses the single
            // red for both the colour and the light colour.
            val (progressColor, progressLightColor) = if (progress > 0.3){
                Pair(Color.parseColor("#FBD249"), Color.parseColor("#FFAF2C"))
            }else{
                Pair(Color.parseColor("#E8326E"), Color.parseColor("#E8326E"))
            }

            holder.percentBar.setBackgroundFillRate(progress, progressColor, progressLightColor)
            holder.budgetView.text = budgetDes

            holder.budgetNumView.text = if (TextUtils.isEmpty(budgetNum)) budgetNum else MoneyFormatUtil.formatMoneySigned(budgetNum.toDouble())

            holder.currentMoneyView.text = MoneyFormatUtil.formatMoneySigned(money)

            //已使用或已获得 黑
            val color = if (isBeyond){
                // Over-budget payout items use the bar's light colour, which is red when progress
                // is 0.3 or lower. Other over-budget items use red. Items within budget use
                // color_b.
                if (isPayout) progressLightColor else  Color.parseColor("#E8326E")
            }else ContextCompat.getColor(holder.currentMoneyView.context, com.beltezo.widget.R.color.color_b)
            holder.currentMoneyView.setTextColor(color)

            holder.currentDesView.text = moneyDes
            // A start item is 76dp tall with 12dp top padding, which leaves the same 64dp for
            // content as other rows. Both branches reset height and padding because holders are
            // reused.
            if (isStartItem){
                holder.itemView.layoutParams.height = dipToPx(holder.itemView.context, 76f)
                holder.itemView.setPadding(0,dipToPx(holder.itemView.context, 12f),0,0)
            }else{
                holder.itemView.layoutParams.height = dipToPx(holder.itemView.context, 64f)
                holder.itemView.setPadding(0,0,0,0)
            }

            holder.contentLayout.isSelected = isPinned

            holder.contentLayout.setOnClickListener {
                // layoutPosition is read when the row is tapped, so it gives the row's current
                // place after inserts or removals.
                onItemClickListener?.invoke(holder.layoutPosition, budgetVo)
            }

            holder.deleteView.setOnClickListener {
                onDeleteListener?.invoke(budgetVo)
            }

            // Only a left slide of up to -0.2 is allowed. A selected item is opened to that
            // amount, and any other item is closed at 0.
            holder.maxLeftSwipeAmount = -0.2f
            holder.maxRightSwipeAmount = 0f
            holder.swipeItemHorizontalSlideAmount = if (!isSelected) 0f else -0.2f
        }
    }

    class ItemViewHolder(view: View) : baseViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.ivIcon)
        val nameView: TextView = view.findViewById(R.id.tvName)
        val percentBar: ReportBarViewV12 = view.findViewById(R.id.pgPercent)
        val budgetView: TextView = view.findViewById(R.id.tvBudget)
        val budgetNumView: TextView = view.findViewById(R.id.tvBudgetNum)
        val currentMoneyView: TextView = view.findViewById(R.id.tvCurrentMoney)
        val currentDesView: TextView = view.findViewById(R.id.tvCurrentDes)
        val contentLayout: ConstraintLayout = view.findViewById(R.id.clContent)
        val deleteView: TextView = view.findViewById(R.id.tvDelete)

        // The content layout is the part that slides to reveal the delete button
        override fun getSwipeableContainerView(): View = contentLayout
    }
}
