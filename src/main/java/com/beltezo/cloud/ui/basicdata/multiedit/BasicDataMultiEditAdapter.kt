/*
 * Drives a RecyclerView list of editable rows, each a BasicData, in three layouts picked by its
 * itemType: group rows, plain item rows and a single-action merge-member row. The list is replaced
 * whole through setItems, and every bind redraws the row from its BasicData: check box by
 * selectState, hidden marker, icon or letter avatar, and role tag. Clicks and sort-handle touches
 * are not handled here but forwarded to itemActionCallback, with the row's id, flags or raw
 * object. The adapter never changes selectState itself, so a new selection shows only after the
 * caller rebinds the rows.
 */
package com.beltezo.cloud.ui.basicdata.multiedit

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Category
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.CircleCropTransformation
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.ItemActionCallback
import unnamed.LetterAvatarDrawable
import unnamed.isNotEmptyCollection

/**
 * Holds its own copy of the rows; a caller's list passed to setItems is copied, so later edits to
 * it are not seen until setItems is called again.
 */
class BasicDataMultiEditAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {}

    private val items = mutableListOf<BasicData>()
    /**
     * Receives every row action; while it is null, clicks and touches are silently ignored.
     */
    var itemActionCallback: ItemActionCallback? = null

    /**
     * Returns null instead of throwing for a position outside the list, for example -1 from a
     * holder that is no longer bound.
     */
    fun getItem(position: Int): BasicData? {
        return items.getOrNull(position)
    }

    /**
     * Clearing before adding makes a repeated or empty list replace the rows rather than append;
     * notifyDataSetChanged then redraws every row, since no diff is computed.
     */
    fun setItems(projectDataList: List<BasicData>) {
        items.clear()
        items.addAll(projectDataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Parses the String id with toLong, so the id must be a decimal integer string; only a
     * position past the list end gives NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return items.getOrNull(position)?.id?.toLong() ?: RecyclerView.NO_ID
    }

    /**
     * Unlike getItem this indexes directly and throws for an out-of-range position; the returned
     * itemType is the viewType onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Set on every holder type before the type check, so recycled views always get the
        // selector background back.
        holder.itemView.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12)
        if (holder is ItemViewHolder) {
            holder.bind(items[position])
        } else if (holder is ItemGroupViewHolder) {
            holder.bind(items[position])
        } else if (holder is ItemMergeMemberViewHolder) {
            holder.bind(items[position])
        }
    }

    /**
     * Any itemType other than 1 or 2, including the default 0, falls through to the plain item
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1: group row, 2: merge member row, anything else: plain item row
        return if (viewType == 1) {
            ItemGroupViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_basic_group_data_multi_edit, parent, false
                )
            )
        } else if (viewType == 2) {
            ItemMergeMemberViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_basic_merge_member_multi_edit, parent, false
                )
            )
        } else {
            ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_basic_data_multi_edit, parent, false
                )
            )
        }
    }

    inner class ItemViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemLl: LinearLayout = itemView.findViewById(R.id.item_asic_data_multi_edit_ll)
        private val checkIv: ImageView = itemView.findViewById(R.id.check_iv)
        private val iconIv: ImageView = itemView.findViewById(R.id.icon_iv)
        private val titleTv: TextView = itemView.findViewById(R.id.title_tv)
        private val hideIv: ImageView = itemView.findViewById(R.id.hide_iv)
        private val editIv: ImageView = itemView.findViewById(R.id.edit_iv)
        private val sortIv: ImageView = itemView.findViewById(R.id.sort_iv)
        private val compositeSymbolBtn: TextView = itemView.findViewById(R.id.composite_symbol_btn)
        private val roleTagTv: TextView = itemView.findViewById(R.id.role_tag_tv)

        /**
         * Rebinds every view on each call, because holders are recycled and a field left untouched
         * would keep the previous row's look.
         */
        @Suppress("ClickableViewAccessibility")
        fun bind(basicData: BasicData) {
            titleTv.text = basicData.name
            // With no iconUrl the row shows a letter avatar: the first UTF-16 char of the name,
            // for example "B" for "Bank", or a fallback string resource when the name is empty.
            // adapterPosition is also handed to the drawable.
            if (TextUtils.isEmpty(basicData.iconUrl)) {
                val text: String
                if (TextUtils.isEmpty(basicData.name)) {
                    text = BaseApplication.application.getString(R.string.trans_common_res_id_202)
                } else {
                    text = basicData.name.substring(0, 1)
                }
                iconIv.setImageDrawable(
                    LetterAvatarDrawable(
                        iconIv.context,
                        text,
                        adapterPosition
                    )
                )
            } else {
                // Otherwise the icon is loaded asynchronously into iconIv, cropped to a circle,
                // with the same default drawable shown while loading and on failure.
                ImageLoader3.imageLoader(iconIv.context).enqueue(
                    ImageRequest.Builder(iconIv.context).data(basicData.iconUrl).target(iconIv)
                        .allowHardware(false)
                        .placeholder(com.beltezo.widget.R.drawable.icon_category_default)
                        .error(com.beltezo.widget.R.drawable.icon_category_default)
                        .transformations(CircleCropTransformation()).build()
                )
            }

            // Both branches set visibility, so a recycled row never shows the tag of the row it
            // previously held.
            if (!basicData.roleTag.isNullOrEmpty()) {
                roleTagTv.visibility = View.VISIBLE
                roleTagTv.text = basicData.roleTag
                roleTagTv.setBackgroundResource(com.zenlanix.lib.base.R.drawable.bg_simple_tag_light_color)
                roleTagTv.setTextColor(Color.parseColor("#EBA05E"))
            } else {
                roleTagTv.visibility = View.GONE
            }

            // Reset first because only state 3 changes this background; without the reset a
            // recycled row would keep that shade.
            itemLl.setBackgroundColor(Color.parseColor("#FFFFFF"))
            when (basicData.selectState) {
                1 -> checkIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12)
                2 -> checkIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_hs_v12)
                3 -> {
                    checkIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12)
                    itemLl.setBackgroundColor(Color.parseColor("#F8F8F8"))
                }
                else -> checkIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12)
            }

            // rawData is a val, so the type check smart-casts it; the composite button shows only
            // for an Account with at least one sub-account.
            if (basicData.rawData is Account) {
                val account = basicData.rawData
                compositeSymbolBtn.visibility =
                    if (account.subAccountList.isNullOrEmpty()) View.GONE else View.VISIBLE
            } else {
                compositeSymbolBtn.visibility = View.GONE
            }

            if (basicData.isHidden) {
                hideIv.visibility = View.VISIBLE
            } else {
                hideIv.visibility = View.GONE
            }

            // Passes the raw domain object, not the BasicData wrapper, so the receiver gets it
            // without adapter fields.
            editIv.setOnClickListener { itemActionCallback?.onItemClick(basicData.rawData) }

            // Reports the row's id and ownership and relation flags; any state change comes back
            // only through new items.
            itemView.setOnClickListener {
                // Items in state 3 cannot be toggled
                if (basicData.selectState != 3) {
                    itemActionCallback?.onItemChecked(
                        basicData.id,
                        basicData.isOwner,
                        basicData.isHasRelation
                    )
                }
            }

            // Consuming ACTION_DOWN hands this holder to the callback at the moment the handle is
            // pressed; later events of the gesture return false and are left unhandled.
            sortIv.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    itemActionCallback?.onViewHolderBound(this)
                    return@setOnTouchListener true
                }
                false
            }
        }
    }

    /**
     * Group rows share the item row's click, edit and sort handling but have no icon, role tag or
     * composite button.
     */
    inner class ItemGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkIv: ImageView = itemView.findViewById(R.id.check_iv)
        private val titleTv: TextView = itemView.findViewById(R.id.title_tv)
        private val hideIv: ImageView = itemView.findViewById(R.id.hide_iv)
        private val editIv: ImageView = itemView.findViewById(R.id.edit_iv)
        private val sortIv: ImageView = itemView.findViewById(R.id.sort_iv)

        @SuppressLint("ClickableViewAccessibility")
        fun bind(basicData: BasicData) {
            titleTv.text = basicData.name

            when (basicData.selectState) {
                1 ->  checkIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12)
                2 ->  checkIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_hs_v12)
                // Unlike the item row, an unselectable group is marked only by a different check
                // drawable, with no background change.
                3 ->  checkIv.setImageResource(com.zenlanix.lib.base.R.drawable.checkview_border_gray)
                else -> checkIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12)
            }

            if (basicData.isHidden) {
                hideIv.visibility = View.VISIBLE
            } else {
                hideIv.visibility = View.GONE
            }

            editIv.setOnClickListener { itemActionCallback?.onItemClick(basicData.rawData) }

            itemView.setOnClickListener {
                // Items in state 3 cannot be toggled
                if (basicData.selectState != 3) {
                    itemActionCallback?.onItemChecked(
                        basicData.id,
                        basicData.isOwner,
                        basicData.isHasRelation
                    )
                }
            }

            // Only ACTION_DOWN is consumed and forwarded to onViewHolderBound; every other event
            // returns false.
            sortIv.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    var useSecondaryDrag = false
                    if (basicData.rawData is Category) {
                        val category = basicData.rawData as Category
                        if (category.subCategoryList.isNullOrEmpty()) {
                            useSecondaryDrag = true
                        }
                    } else if (basicData.rawData is AccountGroup) {
                        useSecondaryDrag = true
                    }
                    itemActionCallback?.onViewHolderBound(this)
                    return@setOnTouchListener true
                }
                false
            }

           // An AccountGroup row, and an Account row that has sub-accounts, hide both edit and
           // sort; all other rows show them.
           if (basicData.rawData is AccountGroup) {
               editIv.visibility = View.GONE
               sortIv.visibility = View.GONE
            } else {
                if (basicData.rawData is Account && basicData.rawData.subAccountList.isNotEmptyCollection()
                ) {
                    editIv.visibility = View.GONE
                    sortIv.visibility = View.GONE
                    // This return skips the two VISIBLE lines below, so the hidden state set just
                    // above is what stays.
                    return
                }

                editIv.visibility = View.VISIBLE
                sortIv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows no row data; the whole row is one button that asks the callback to clear.
     */
    inner class ItemMergeMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mergeMemberLl: LinearLayout =
            itemView.findViewById(R.id.basic_multi_edit_merge_member_ll)

        /**
         * The passed BasicData is not read; the listener is set again on each bind, so it works
         * the same at any position.
         */
        fun bind(basicData: BasicData) {
            mergeMemberLl.setOnClickListener {
                itemActionCallback?.onClear()
            }
        }
    }

    /**
     * One list row with its display fields, selection state and source object; selectState and
     * isHidden are var so they can be changed in place. The eventData property builds its text
     * with JSONObject.quote, which escapes and quotes the name, so a name a"b gives
     * {"content":"a\"b"}.
     */
    data class BasicData(
        val id: String,
        val name: String,
        val iconUrl: String = "",
        var selectState: Int = 0,    // 0：未选；1：已选中；2：半选中；3：不可选中
        var isHidden: Boolean = false,
        val isOwner: Boolean = false,
        val isHasRelation: Boolean = false,
        val roleTag: String? = null,
        val itemType: Int = 0,
        var parentNode: BasicData? = null,
        val rawData: Any? = null
    ) {

        /** Tracking extra of the row's select click: its name, as the page's edit events send it. */
        val eventData: String
            get() = "{\"content\":${JSONObject.quote(name)}}"

        companion object {}
    }
}
