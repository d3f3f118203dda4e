/*
 * Binds the sub-items of a single `ItemData` in one of four row layouts, chosen per item rather
 * than per list. Items whose raw payload is a `MergeMember` get a member row, or an invite row if
 * they lack a bookkeeper id; other items use the adapter's `style`. Selection is read-only here: a
 * row counts as selected when `firstSelectId` equals the parent's id and `secondSelectId` equals
 * the sub-item's id. Clicks change nothing locally; they only pass the parent and the item to
 * `onDataChange`, so the owner must rebuild this adapter to show a new selection. Icons load
 * through the shared image loader, with a default drawable for empty URLs and failed loads.
 */
package com.beltezo.cloud.ui.widget.transpanel.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.beltezo.cloud.R
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.widget.transpanel.holder.CommonGridStyleVHolder
import com.beltezo.cloud.ui.widget.transpanel.holder.CommonListStyleVHolder
import com.beltezo.cloud.ui.widget.transpanel.holder.MemberListStyleVHolder
import com.beltezo.cloud.ui.widget.transpanel.holder.MemberWithInviteListStyleVHolder
import com.beltezo.cloud.ui.widget.transpanel.holder.PanelPickerType
import unnamed.CircleCropTransformation
import unnamed.ImageLoaderProvider
import unnamed.ItemData
import unnamed.StringUtil
import unnamed.StringUtils2
import unnamed.ViewMarginHelper
import unnamed.dipToPx

/**
 * <pre>
 *     @desc 二级分类
 * </pre>
 */
class TransPanelSubRvAdapter(
    val context: Context,
    val balanceTips:String,
    val style: PanelPickerType,
    val firstSelectId: String,
    val secondSelectId: String,
    val itemData:ItemData,
    var onDataChange:((ItemData, ItemData) -> Unit)?,
    var onInviteClick:((String) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * An item with a null `raw` returns -1, which `onCreateViewHolder` turns into a common list
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        val cSubData = itemData.subItems[position].raw ?: return -1
        return if (cSubData is MergeMember) {
            // A member whose bookkeeper exists and has a non-empty id uses the member row; any
            // other `MergeMember` uses the invite row.
            if (cSubData.hasBookKeeper() &&
                !StringUtils2.isEmpty(cSubData.bookKeeper!!.id)) {
                // 有成员数据
                 PanelPickerType.MemberListStyle.value
            } else {
                PanelPickerType.MemberWithInviteListStyle.value
            }
        } else {
            // Non-member items fall back to the panel style, so one list can mix member rows with
            // grid or list rows.
            style.value
        }
    }

    /**
     * The row handlers all forward the same pair of parent `itemData` and clicked item; only the
     * invite button differs.
     */
    companion object {

        private fun onGridItemClick(adapter: TransPanelSubRvAdapter, item: ItemData, view: View) {
            adapter.onDataChange?.invoke(adapter.itemData, item)
        }

        private fun onListItemClick(adapter: TransPanelSubRvAdapter, item: ItemData, view: View) {
            adapter.onDataChange?.invoke(adapter.itemData, item)
        }

        private fun onMemberItemClick(adapter: TransPanelSubRvAdapter, item: ItemData, view: View) {
            adapter.onDataChange?.invoke(adapter.itemData, item)
        }

        private fun onInviteButtonClick(adapter: TransPanelSubRvAdapter, item: ItemData, view: View) {
            // Only the sub-item's name is passed to the invite callback, not its id.
            adapter.onInviteClick?.invoke(item.name)
        }

        private fun onMemberInviteItemClick(adapter: TransPanelSubRvAdapter, item: ItemData, view: View) {
            adapter.onDataChange?.invoke(adapter.itemData, item)
        }
    }

    /**
     * A null URL hides the image, and an empty URL shows the default drawable without a network
     * request. Any other URL is loaded with the default as both placeholder and error image, and
     * member icons are additionally cropped to a circle.
     */
    private fun loadIcon(iconUrl: String?, image: ImageView, isMember: Boolean = false) {
        val defaultIcon = R.drawable.default_icon_member_corp_project
        if (iconUrl == null) {
            image.visibility = View.GONE
        } else {
            if (iconUrl.isEmpty()) {
                image.setImageResource(defaultIcon)
            } else {
                if (isMember) {
                     ImageLoaderProvider.get(image.context).enqueue(ImageRequest.Builder(image.context)
                         .data(iconUrl)
                         .target(image)
                         .placeholder(defaultIcon)
                         .error(defaultIcon)
                         .transformations(CircleCropTransformation())
                         .build())
                } else {
                    ImageLoaderProvider.get(image.context).enqueue(ImageRequest.Builder(image.context)
                        .data(iconUrl)
                        .target(image)
                        .placeholder(defaultIcon)
                        .error(defaultIcon)
                        .build())
                }
            }
        }
    }

    override fun getItemCount() = itemData.subItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Used below to find the last row, which has no divider.
        val size = itemCount
        val sub = itemData.subItems[position]
        when (holder) {
            is CommonGridStyleVHolder -> {
                // Names shorter than five characters get a 12dp margin, longer ones 8dp.
                if (sub.name.length < 5) {
                    ViewMarginHelper.applyMargins(holder.title, 0, 0, 0, dipToPx(context, 12f))
                } else {
                    ViewMarginHelper.applyMargins(holder.title, 0, 0, 0, dipToPx(context, 8f))
                }
                holder.title.text = sub.name
                loadIcon(sub.iconUrl, holder.icon)
                // A grid cell is selected only when both ids match. It then gets the checked
                // background with 1dp padding on every side.
                if (firstSelectId == itemData.id &&
                    secondSelectId == sub.id) {
                    holder.itemView.setBackgroundResource(R.drawable.cloud_trans_category_checked_bg)
                    holder.itemView.setPadding(dipToPx(context, 1f), dipToPx(context, 1f), dipToPx(context, 1f), dipToPx(context, 1f))
                } else {
                    // The background and padding are reset explicitly because recycled holders may
                    // still carry the checked state.
                    holder.itemView.setBackgroundResource(com.zenlanix.lib.base.R.color.transparent)
                    holder.itemView.setPadding(0, 0, 0, 0)
                }
                holder.itemView.setOnClickListener { onGridItemClick(this, sub, it) }
            }
            is CommonListStyleVHolder -> {
                loadIcon(sub.iconUrl, holder.icon)
                holder.title.text = sub.name
                // The subtitle is hidden only when both the tip prefix and the balance are empty.
                // Otherwise the two are joined, so an empty tip shows the bare balance.
                if (StringUtils2.isEmpty(balanceTips) && StringUtils2.isEmpty(sub.balance)) {
                    holder.subtitle.visibility = View.GONE
                } else {
                    holder.subtitle.visibility = View.VISIBLE
                    holder.subtitle.text = balanceTips + sub.balance
                }
                // Unlike the other styles, a list row also counts as selected when `firstSelectId`
                // is empty and only the sub-item id matches, under whichever parent holds it.
                if ((firstSelectId == itemData.id &&
                    secondSelectId == sub.id) ||
                    (firstSelectId.isEmpty() && secondSelectId == sub.id)) {
                    holder.check.visibility = View.VISIBLE
                } else {
                    holder.check.visibility = View.GONE
                }
                holder.itemView.setOnClickListener { onListItemClick(this, sub, it) }
            }
            is MemberListStyleVHolder -> {
                // 判断是否为最后一项，最后一项不需要分割线
                if (position == size - 1) {
                    holder.divider.visibility = View.GONE
                } else {
                    holder.divider.visibility = View.VISIBLE
                }
                val raw = sub.raw
                // When the panel style itself is the member list but `raw` is not a `MergeMember`,
                // nothing is bound and no click listener is set.
                if (raw is MergeMember) {
                    loadIcon(sub.iconUrl, holder.icon, isMember = true)

                    holder.title.text = raw.name
                    // With a bookkeeper, the nickname becomes the subtitle and the first role
                    // becomes a tag styled according to `isOwner`.
                    if (raw.bookKeeper != null) {
                        if (!StringUtils2.isEmpty(raw.bookKeeper!!.nickname)) {
                            holder.subtitle.visibility = View.VISIBLE
                            holder.subtitle.text = raw.bookKeeper!!.nickname
                        } else {
                            holder.subtitle.visibility = View.GONE
                        }
                        if (raw.bookKeeper!!.roles.isEmpty()) {
                            holder.tag.visibility = View.GONE
                        } else {
                            holder.tag.visibility = View.VISIBLE
                            // Only the first role is shown, even if there are several.
                            holder.tag.text = raw.bookKeeper!!.roles[0].roleName
                            if (raw.bookKeeper!!.isOwner) {
                                holder.tag.setBackgroundResource(com.zenlanix.lib.base.R.drawable.bg_simple_tag_dark_color)
                                holder.tag.setTextColor(Color.parseColor("#EA522D"))
                            } else {
                                holder.tag.setBackgroundResource(com.zenlanix.lib.base.R.drawable.bg_simple_tag_light_color)
                                holder.tag.setTextColor(Color.parseColor("#EBA05E"))
                            }
                        }
                    } else {
                        holder.subtitle.visibility = View.GONE
                    }
                    if (firstSelectId == itemData.id &&
                        secondSelectId == sub.id) {
                        holder.check.visibility = View.VISIBLE
                    } else {
                        holder.check.visibility = View.GONE
                    }
                    holder.itemView.setOnClickListener { onMemberItemClick(this, sub, it) }
                }
            }
            is MemberWithInviteListStyleVHolder -> {
                // Clears the start margin that the invite layout's content view carries.
                val layoutParams = holder.content.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginStart = 0
                holder.content.layoutParams = layoutParams

                // 判断是否为最后一项，最后一项不需要分割线
                if (position == itemCount - 1) {
                    holder.divider.visibility = View.GONE
                } else {
                    holder.divider.visibility = View.VISIBLE
                }

                loadIcon(sub.iconUrl, holder.icon, isMember = true)
                holder.title.text = sub.name
                // The invite tag appears only with the `ADD_SUB` record permission and when the
                // sub-item id is not "0".
                if (PermissionManager.checkRecordPermission(Option.ADD_SUB)) {
                    if (sub.id == "0") {
                        holder.inviteTag.visibility = View.GONE
                    } else {
                        holder.inviteTag.visibility = View.VISIBLE
                        // The invite tag has its own listener, separate from the row click set
                        // below.
                        holder.inviteTag.setOnClickListener { onInviteButtonClick(this, sub, it) }
                    }
                } else {
                    holder.inviteTag.visibility = View.GONE
                }

                if (firstSelectId == itemData.id &&
                    secondSelectId == sub.id) {
                    holder.check.visibility = View.VISIBLE
                } else {
                    holder.check.visibility = View.GONE
                }
                holder.itemView.setOnClickListener { onMemberInviteItemClick(this, sub, it) }
            }
        }
    }

    /**
     * Maps each view type to its layout; any unknown value, including the -1 for a null `raw`,
     * gets the common list row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            PanelPickerType.CommonGridStyle.value -> {
                val view = LayoutInflater.from(context).inflate(R.layout.picker_common_grid_style, parent, false)
                CommonGridStyleVHolder(view)
            }
            PanelPickerType.CommonListStyle.value -> {
                val view = LayoutInflater.from(context).inflate(R.layout.picker_common_list_style, parent, false)
                CommonListStyleVHolder(view)
            }
            PanelPickerType.MemberListStyle.value -> {
                val view = LayoutInflater.from(context).inflate(R.layout.picker_member_list_style, parent, false)
                MemberListStyleVHolder(view)
            }
            PanelPickerType.MemberWithInviteListStyle.value -> {
                val view = LayoutInflater.from(context).inflate(R.layout.picker_member_invite_list_style, parent, false)
                MemberWithInviteListStyleVHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.picker_common_list_style, parent, false)
                CommonListStyleVHolder(view)
            }
        }
    }
}
