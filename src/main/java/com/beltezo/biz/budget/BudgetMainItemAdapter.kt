/*
 * Binds one budget row: icon, title, progress bar, budget amount, current amount with its
 * description, and a delete action revealed by a left swipe. Bar and amount colors depend on
 * progress and on whether the budget is exceeded. Row height and padding depend on whether the
 * item starts a group. A content tap reports the row's layout position through onPositionClick,
 * and a delete tap reports the item's budgetVo through onDeleteClick. selectedPosition decides
 * which row is drawn as selected, so rows must be rebound after it changes.
 */
package com.beltezo.biz.budget

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import coil.request.ImageRequest
import com.beltezo.trans.R
import com.beltezo.widget.ReportBarViewV12
import unnamed.BudgetMainItem
import unnamed.RecurringTransaction as BudgetVo
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.ItemBinder2
import unnamed.LetterAvatarDrawable
import unnamed.MoneyFormatUtil
import unnamed.SwipeHolder
import unnamed.dipToPx

class BudgetMainItemAdapter : ItemBinder2<BudgetMainItem, BudgetMainItemAdapter.ItemViewHolder>() {

    var onPositionClick: ((Int) -> Unit)? = null
    var onDeleteClick: ((BudgetVo) -> Unit)? = null
    /**
     * -1 matches no layout position, so no row is selected at first.
     */
    var selectedPosition = -1

    class ItemViewHolder(v: View) : baseViewHolder(v), SwipeHolder {
        val icon: ImageView = v.findViewById(R.id.ivIcon)
        val nameText: TextView = v.findViewById(R.id.tvName)
        val percentBar: ReportBarViewV12 = v.findViewById(R.id.pgPercent)
        val budgetText: TextView = v.findViewById(R.id.tvBudget)
        val budgetNumText: TextView = v.findViewById(R.id.tvBudgetNum)
        val currentMoneyText: TextView = v.findViewById(R.id.tvCurrentMoney)
        val currentDesText: TextView = v.findViewById(R.id.tvCurrentDes)
        val contentLayout: ConstraintLayout = v.findViewById(R.id.clContent)
        val deleteText: TextView = v.findViewById(R.id.tvDelete)


        override fun getSwipeableContainerView(): View {
            return contentLayout
        }

        /**
         * Uses the delete label's measured width, which is 0 until that label has been measured.
         */
        override fun getSwipeWidth(): Float {
            return deleteText.measuredWidth.toFloat()
        }

    }

    override fun getItemId(item: BudgetMainItem): Long {
        return item.mId
    }

    override fun bind(holder: ItemViewHolder, c: BudgetMainItem) {
        // A default icon other than -1 loads iconUrl with Coil, using the default as both
        // placeholder and error image. A value of -1 sets a LetterAvatarDrawable built from
        // iconUrl and the adapter position.
        if (c.defResIcon != -1) {
            val imageLoader = ImageLoader3.imageLoader(holder.icon.context)
            val request = ImageRequest.Builder(holder.icon.context)
                .data(c.iconUrl)
                .target(holder.icon)
            request.placeholder(c.defResIcon)
            request.error(c.defResIcon)
            imageLoader.enqueue(request.build())
        } else {
            val defaultDrawable = LetterAvatarDrawable(holder.itemView.context, c.iconUrl, holder.adapterPosition)
            holder.icon.setImageDrawable(defaultDrawable)
        }
        holder.nameText.text = c.title
        // Progress at or below 0.3 gives both ends of the bar one color. Above that, a two-color
        // pair is used: for example 0.3 takes the first pair and 0.31 the second.
        val colorPair = if (c.progress <= 0.3f) {
            Pair(Color.parseColor("#E8326E"), Color.parseColor("#E8326E"))
        } else {
            Pair(Color.parseColor("#FBD249"), Color.parseColor("#FFAF2C"))
        }
        holder.percentBar.setBackgroundFillRate(c.progress, colorPair.first, colorPair.second)
        holder.budgetText.text = c.budgetDes
        if (TextUtils.isEmpty(c.budgetNum)) {
            holder.budgetNumText.text = c.budgetNum
        } else {
            holder.budgetNumText.text = MoneyFormatUtil.formatMoneySigned(
                c.budgetNum.toDouble()
            )
        }
        holder.currentMoneyText.text = MoneyFormatUtil.formatMoneySigned(c.money)
        // When over budget, payout rows reuse the bar's second color, which equals the first when
        // progress is 0.3 or less. Other over-budget rows use the fixed first-pair color, and rows
        // within budget use color_b.
        holder.currentMoneyText.setTextColor(
            if (c.isBeyond) {
                if (c.isPayout) {
                    colorPair.second
                } else {
                    Color.parseColor("#E8326E")
                }
            } else {
                ContextCompat.getColor(
                    holder.currentMoneyText.context,
                    com.beltezo.widget.R.color.color_b
                )
            }
        )
        holder.currentDesText.text = c.moneyDes
        val isTopItem = c.isStartItem
        // A start row is 76 dp tall with 12 dp top padding, leaving 64 dp like the others. The
        // else branch resets height and padding because recycled views keep the previous values.
        if(isTopItem){
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height =
                dipToPx(holder.itemView.context, 76f)
            holder.itemView.setPadding(
                0, dipToPx(
                holder.itemView.context,
                12f
                ), 0, 0)
        }else {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height =
                dipToPx(holder.itemView.context, 64f)
            holder.itemView.setPadding(
                0, 0, 0, 0
            )
        }
        // A budget with no category gets a different selector background.
        holder.contentLayout.setBackgroundResource(
            if(c.budgetVo.category == null) {
                com.zenlanix.lib.base.R.drawable.cell_bg_only_selector_v12
            }else {
                com.beltezo.widget.R.drawable.cell_bg_selector_v12
            }
        )
        // Selection is matched by position, not by item, so it stays on the same slot when items
        // shift until rows are rebound.
        holder.contentLayout.isSelected = holder.layoutPosition == selectedPosition
        holder.contentLayout.setOnClickListener {
            // Reads layoutPosition at tap time instead of capturing it at bind, so the reported
            // position stays current after moves.
            onPositionClick?.invoke(holder.layoutPosition)
        }
        holder.deleteText.setOnClickListener {
            // Captures the item bound here; the next bind replaces this listener.
            onDeleteClick?.invoke(c.budgetVo)
        }
        // Left swipe is capped at -0.2 and right swipe at 0, so rows open only leftward. Rows
        // whose item isSelected are restored to the open -0.2 slide on bind, and all others are
        // closed.
        holder.setMaxLeftSwipeAmount(-0.2f)
        holder.setMaxRightSwipeAmount(0f)
        holder.setSwipeItemHorizontalSlideAmount(if (c.isSelected) -0.2f else 0f)
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val view = inflater.inflate(R.layout.trans_item_budget_type_info, parent, false)
        return ItemViewHolder(view)
    }
}
