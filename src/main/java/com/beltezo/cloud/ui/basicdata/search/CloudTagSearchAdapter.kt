/*
 * Shows the tag search results in a RecyclerView, one row per AccountSelectState with its name,
 * its balance text, an optional icon and a divider. The caller passes a new list to updateItems,
 * which replaces the old one and redraws every row. onBindViewHolder fills the text and hands the
 * icon to bindIcon, which picks a bundled icon, an async Coil load into the view, or a letter
 * avatar via bindTextIcon. Clicks go to the one registered listener as the row's current adapter
 * position, which the caller can turn back into an item with getItem.
 */
package com.beltezo.cloud.ui.basicdata.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TagTypeForPicker
import unnamed.AccountSelectState
import unnamed.BasicDataIconHelper
import unnamed.IconResources
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.LetterAvatarDrawable
import unnamed.StringUtils2
import coil.dispose
import coil.request.ImageRequest

class CloudTagSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by updateItems and never changed in place, so the list the caller passes
     * is the one the adapter reads.
     */
    private var items: List<AccountSelectState> = arrayListOf()
    private var onItemClickListener: OnItemClickListener2? = null
    private var showIcon: Boolean = true

    /**
     * Reads the backing list directly, so a position outside 0 until itemCount throws
     * IndexOutOfBoundsException; meant for positions reported by the click listener.
     */
    fun getItem(position: Int): AccountSelectState {
        return items[position]
    }

    fun updateItems(dataList: List<AccountSelectState>) {
        this.items = dataList
        // The new list is not diffed against the old one, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Picks the row icon. A non-empty tipText uses a bundled icon when the name matches one, else is
     * loaded as an image, with a fallback chosen by tag type. Otherwise members get a text avatar and
     * other types get a local icon.
     */
    fun bindIcon(item: AccountSelectState, view: ImageView, position: Int) {
        // Cancels any Coil request still pending on this recycled ImageView, so an image requested
        // for an earlier row cannot land after this row's icon is set.
        view.dispose()
        // Fallback icon depends on the tag type; members keep the generic one
        var defaultIconRes = IconResources.ecommerceDefaultIcon
        when (item.tagType) {
            TagTypeForPicker.PayoutCategory -> {
                defaultIconRes = BasicDataIconHelper.getCategoryIconRes()
            }
            TagTypeForPicker.IncomeCategory -> {
                defaultIconRes = BasicDataIconHelper.getCategoryIconRes()
            }
            TagTypeForPicker.Account -> {
                defaultIconRes = BasicDataIconHelper.getAccountIconRes()
            }
            TagTypeForPicker.Project -> {
                defaultIconRes = BasicDataIconHelper.getProjectIconRes()
            }
            TagTypeForPicker.Merchant -> {
                defaultIconRes = BasicDataIconHelper.getMerchantIconRes()
            }
            else -> {}
        }
        val tipText = item.tipText
        // Branch order matters. A member that has a tipText takes the bundled-icon or
        // image-loading branch, not the text avatar.
        when {
            (!StringUtils2.isEmpty(tipText) && IconResources.containsIcon(tipText)) -> {
                // A known icon name is resolved locally and skips the network even for member
                // rows.
                view.setImageResource(IconResources.getIconResId(tipText))
            }
            (!StringUtils2.isEmpty(tipText)) -> {
                val context = view.context
                ImageLoader3.getImageLoader(context)
                    .enqueue(
                        ImageRequest.Builder(context)
                            .data(tipText)
                            .target(view)
                            .error(defaultIconRes)
                            .build()
                    )
            }
            // Reached only when tipText failed the StringUtils2 non-empty check, so bindTextIcon
            // usually ends up drawing a letter avatar or the project icon.
            item.tagType == TagTypeForPicker.Member -> {
                bindTextIcon(item, view, position)
            }
            else -> {
                // Non-member rows without a tipText get the type-based default chosen above, e.g.
                // a Merchant row gets getMerchantIconRes().
                if (TextUtils.isEmpty(tipText)) {
                    view.setImageResource(defaultIconRes)
                } else if (IconResources.containsIcon(tipText)) {
                    view.setImageResource(IconResources.getIconResId(tipText))
                } else {
                    val context = view.context
                    ImageLoader3.getImageLoader(context)
                        .enqueue(
                            ImageRequest.Builder(context)
                                .data(tipText)
                                .target(view)
                                .error(com.beltezo.widget.R.drawable.icon_category_default)
                                .build()
                        )
                }
            }
        }
    }

    /**
     * Builds the member icon. An empty tipText falls back to a letter avatar taken from the row
     * name, for example "Alice" gives "A", or to the project icon when the name is also empty. A
     * non-empty tipText uses a bundled icon when the name matches one and is otherwise loaded
     * remotely with the generic category icon on error.
     */
    fun bindTextIcon(item: AccountSelectState, view: ImageView, position: Int) {
        val iconUrl = item.tipText
        if (TextUtils.isEmpty(iconUrl)) {
            val text = item.secondaryAmount
            if (TextUtils.isEmpty(text)) {
                view.setImageResource(BasicDataIconHelper.getProjectIconRes())
            } else {
                // The substring is safe because the name was just checked to be non-empty. The row
                // position is passed through to LetterAvatarDrawable unchanged.
                val drawable = LetterAvatarDrawable(view.context, text.substring(0, 1), position)
                view.setImageDrawable(drawable)
            }
        } else {
            if (IconResources.containsIcon(iconUrl)) {
                view.setImageResource(IconResources.getIconResId(iconUrl))
            } else {
                val context = view.context
                ImageLoader3.getImageLoader(context)
                    .enqueue(
                        ImageRequest.Builder(context)
                            .data(iconUrl)
                            .target(view)
                            .error(com.beltezo.widget.R.drawable.icon_category_default)
                            .build()
                    )
            }
        }
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener2) {
        onItemClickListener = mOnItemClickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: AccountSelectState = items[position]
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        holder as ItemViewHolder
        holder.titleTv.text = item.secondaryAmount
        holder.moneyTv.text = item.balanceTip
        if (showIcon) {
            holder.iconIv.visibility = View.VISIBLE
            bindIcon(item, holder.iconIv, position)
        } else {
            holder.iconIv.visibility = View.GONE
        }
        // Only the last row swaps the short divider for the long one. With 3 items, position 2
        // shows the long divider and positions 0 and 1 show the short one.
        if (position == itemCount - 1) {
            holder.itemShortDivider.visibility = View.GONE
            holder.itemLongDivider.visibility = View.VISIBLE
        } else {
            holder.itemShortDivider.visibility = View.VISIBLE
            holder.itemLongDivider.visibility = View.GONE
        }
        // Reads adapterPosition when the click happens rather than capturing position, so the
        // listener gets the row's index at that time even if rows shifted after binding.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_tag_search_layout, parent, false
            )
        )
    }

    /**
     * Each child view is looked up once, when the holder is created, and reused on every bind.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconIv:ImageView = itemView.findViewById(R.id.icon_iv)
        val titleTv: TextView = itemView.findViewById(R.id.title_tv)
        val moneyTv: TextView = itemView.findViewById(R.id.money_tv)
        val itemShortDivider: View = itemView.findViewById(R.id.item_short_divider)
        val itemLongDivider: View = itemView.findViewById(R.id.item_long_divider)
    }

    interface OnItemClickListener2 {

        fun onItemClick(position: Int)
    }
}
