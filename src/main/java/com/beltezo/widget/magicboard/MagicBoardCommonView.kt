/*
 * A two-level picker view, with a primary list and a secondary list whose items come from
 * whichever primary item is selected. setData copies a map from primary items to their secondary
 * lists, fills primaryItems from its keys, and calls refreshSecondaryList. refreshSecondaryList
 * picks the secondary list's layout manager, adapter, padding and decoration from the selected
 * item's secondType, then reloads secondaryItems from the map. Selection is stored in each
 * ListItemData's isSelected flag rather than as an index. Taps pass the adapter position to
 * selectPrimaryItem or selectSecondaryItem, which update the flags and rebind before calling the
 * public listeners.
 */
package com.beltezo.widget.magicboard

import android.content.Context
import android.graphics.Rect
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import coil.load

import com.beltezo.trans.R
import com.beltezo.trans.databinding.ViewMagicBoardCommonBinding

import unnamed.ImageUtils
import unnamed.LetterAvatarDrawable
import unnamed.ListItemData
import unnamed.ViewAnimations2
import unnamed.dipToPx

class MagicBoardCommonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Declared above the init block so it exists when initWidget runs, because Kotlin runs
     * property initializers and init blocks in source order; attachToRoot is true, so the inflated
     * views become children of this FrameLayout.
     */
    private var binding: ViewMagicBoardCommonBinding =
        ViewMagicBoardCommonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created on first access, which happens in initWidget during construction.
     */
    private val primaryAdapter by lazy { MagicPrimaryAdapter() }
    private val secondaryDefaultAdapter by lazy { MagicSecondaryDefaultAdapter() }
    private val secondaryAccountAdapter by lazy { MagicSecondaryAccountAdapter() }
    private val secondaryNearAdapter by lazy { MagicSecondaryNearAdapter() }
    /**
     * Shared backing list for MagicPrimaryAdapter, in the iteration order of the map last given to
     * setData.
     */
    private var primaryItems = arrayListOf<ListItemData>()
    /**
     * Backing list for whichever secondary adapter is attached; it holds the same ListItemData
     * objects as the map, so flag changes made through it are seen through the map too.
     */
    private var secondaryItems = arrayListOf<ListItemData>()
    /**
     * The selected primary item is used as the lookup key in refreshSecondaryList, so every
     * primary item must be a key here.
     */
    private var secondaryItemsByPrimary = mutableMapOf<ListItemData, List<ListItemData>>()
    /**
     * Called after the primary selection has changed and the secondary list has been reloaded for
     * it.
     */
    var primaryItemClickListener: Function1<ListItemData, Unit>? = null
    /**
     * Called with the tapped secondary item after its isSelected flag has been set.
     */
    var secondaryItemClickListener: Function1<ListItemData, Unit>? = null

    init {
        initWidget()
    }

    /**
     * Starts the secondary list with the default adapter in a 3-column grid, the same as
     * secondType 1 but without padding or decoration until the first refresh.
     */
    private fun initWidget() {
        primaryAdapter.onItemClickListener = { selectPrimaryItem(it) }
        binding.primaryList.layoutManager = LinearLayoutManager(binding.primaryList.context)
        binding.primaryList.adapter = primaryAdapter

        secondaryDefaultAdapter.onItemClickListener = { selectSecondaryItem(it) }
        secondaryAccountAdapter.onItemClickListener = { selectSecondaryItem(it) }
        secondaryNearAdapter.onItemClickListener = { selectSecondaryItem(it) }
        binding.secondaryList.layoutManager = GridLayoutManager(binding.secondaryList.context, 3)
        binding.secondaryList.adapter = secondaryDefaultAdapter
        val itemAnimator = binding.secondaryList.itemAnimator
        // With change animations off, notifyItemChanged on a selection toggle rebinds the item in
        // place instead of cross-fading the old and new content.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    /**
     * Position is the index captured when the row was bound; it indexes primaryItems directly.
     */
    private fun selectPrimaryItem(position: Int) {
        // Filtering into a separate list first clears every selected item, even when more than one
        // flag was set.
        val item = primaryItems.filter { it.isSelected }
        item.forEach { it.isSelected = false }
        primaryItems[position].isSelected = true
        primaryAdapter.notifyDataSetChanged()
        // Runs before the listener, so the listener sees the secondary list already switched to
        // the new primary item.
        refreshSecondaryList()
        primaryItemClickListener?.invoke(primaryItems[position])
    }

    /**
     * Leaves exactly one secondary item selected across all primary items, not just within the
     * list on screen.
     */
    private fun selectSecondaryItem(position: Int) {
        secondaryItems.forEachIndexed { index, itemData ->
            if (itemData.isSelected) {
                itemData.isSelected = false
                binding.secondaryList.adapter!!.notifyItemChanged(index)
            }
        }
        // secondaryItems holds only the current primary item's list. For example, if item 2 under
        // primary A is selected and the user taps item 0 under primary B, only this loop clears
        // A's item 2; A is not shown, so it needs no notification.
        secondaryItemsByPrimary.values.forEach {
            it.forEach {
                if (it.isSelected) {
                    it.isSelected = false
                }
            }
        }
        // The flag is set after the clearing loops, so tapping an already selected item leaves it
        // selected.
        secondaryItems[position].isSelected = true
        // Notifies whichever adapter refreshSecondaryList attached last.
        binding.secondaryList.adapter!!.notifyItemChanged(position)
        secondaryItemClickListener?.invoke(secondaryItems[position])
    }

    /**
     * Does nothing when no primary item is selected. A secondType other than 1, 2 or 3 keeps the
     * current layout, adapter and decoration and only reloads the items.
     */
    private fun refreshSecondaryList() {
        primaryItems.firstOrNull { it.isSelected }?.let {
            when (it.secondType) {
                1 -> {
                    binding.secondaryList.layoutManager = GridLayoutManager(binding.secondaryList.context, 3)
                    binding.secondaryList.adapter = secondaryDefaultAdapter
                    val rv = binding.secondaryList
                    // Each refresh adds one decoration; removing the earlier one keeps top offsets
                    // from stacking up with every primary switch.
                    for (i in 0 until rv.itemDecorationCount) {
                        rv.removeItemDecorationAt(i)
                    }
                    rv.setPadding(dipToPx(rv.context, 20f), 0, dipToPx(rv.context, 20f), 0)
                    rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                        ) {
                            // In a 3-column grid, positions 0 to 2 form the first row, so only
                            // that row gets the 24dp top gap. For example, position 2 gets 24dp
                            // and position 3 gets 0.
                            if (parent.getChildAdapterPosition(view) < 3) {
                                outRect.set(0, dipToPx(rv.context, 24f), 0, 0)
                            } else {
                                outRect.set(0, 0, 0, 0)
                            }
                        }
                    })
                }

                2 -> {
                    // The account adapter lays its items out in two columns.
                    binding.secondaryList.layoutManager = GridLayoutManager(binding.secondaryList.context, 2)
                    binding.secondaryList.adapter = secondaryAccountAdapter
                    val rv = binding.secondaryList
                    for (i in 0 until rv.itemDecorationCount) {
                        rv.removeItemDecorationAt(i)
                    }
                    // Right padding is 2dp, against 20dp on the left.
                    rv.setPadding(dipToPx(rv.context, 20f), 0, dipToPx(rv.context, 2f), 0)
                    rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                        ) {
                            // Positions 0 and 1 are the first row of the 2-column grid.
                            if (parent.getChildAdapterPosition(view) < 2) {
                                outRect.set(0, dipToPx(rv.context, 24f), 0, 0)
                            } else {
                                outRect.set(0, 0, 0, 0)
                            }
                        }
                    })
                }

                3 -> {
                    binding.secondaryList.layoutManager = LinearLayoutManager(binding.secondaryList.context)
                    val rv = binding.secondaryList
                    binding.secondaryList.adapter = secondaryNearAdapter
                    for (i in 0 until rv.itemDecorationCount) {
                        rv.removeItemDecorationAt(i)
                    }
                    // Padding is cleared because this case's decoration supplies the horizontal
                    // insets for every item.
                    rv.setPadding(0, 0, 0, 0)
                    rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                        ) {
                            // The first item gets a 14dp top inset and the rest 2dp. Every item
                            // also has a 2dp bottom inset, so adjacent rows end up 4dp apart.
                            if (parent.getChildAdapterPosition(view) == 0) {
                                outRect.set(
                                    dipToPx(rv.context, 19f),
                                    dipToPx(rv.context, 14f),
                                    dipToPx(rv.context, 20f),
                                    dipToPx(rv.context, 2f)
                                )
                            } else {
                                outRect.set(
                                    dipToPx(rv.context, 19f),
                                    dipToPx(rv.context, 2f),
                                    dipToPx(rv.context, 20f),
                                    dipToPx(rv.context, 2f)
                                )
                            }
                        }
                    })
                }
            }
            // The adapter was swapped above, so this notification reaches the adapter now showing
            // secondaryItems.
            secondaryItems.clear()
            // Throws if the selected primary item has no entry in the map.
            secondaryItems.addAll(secondaryItemsByPrimary[it]!!)
            binding.secondaryList.adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * A null or empty map is ignored, and the previous data stays shown.
     */
    fun setData(data: Map<ListItemData, List<ListItemData>>?) {
        if (data == null || data.isEmpty()) return
        // Copies the entries into this view's own map; the secondary lists themselves are shared
        // with the caller, not copied.
        secondaryItemsByPrimary.clear()
        data.entries.forEach {
            secondaryItemsByPrimary[it.key] = it.value
        }
        primaryItems.clear()
        primaryItems.addAll(data.keys)
        primaryAdapter.notifyDataSetChanged()
        val params = binding.primaryList.layoutParams
        // Index 0 exists because the map was checked to be non-empty; the whole primary list takes
        // the first item's width.
        params.width = primaryItems[0].width
        // Assigning the params back triggers a new layout with the new width.
        binding.primaryList.layoutParams = params
        binding.primaryList.smoothScrollToPosition(primaryItems.indexOfFirst { it.isSelected })
        // When no key is selected, the secondary list keeps its previous items.
        refreshSecondaryList()
    }

    /**
     * The views are nullable because findViewById returns null when the item layout lacks the id.
     */
    private inner class MagicPrimaryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
    }

    private inner class MagicPrimaryAdapter : RecyclerView.Adapter<MagicPrimaryHolder>() {
        var onItemClickListener: ((position: Int) -> Unit)? = null

        override fun getItemCount(): Int {
            return primaryItems.count()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MagicPrimaryHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_magic_primary, parent, false)
            return MagicPrimaryHolder(view)
        }

        override fun onBindViewHolder(holder: MagicPrimaryHolder, position: Int) {
            holder.titleView?.text = primaryItems[position].primaryTitle
            // Both branches set color, background and size, so a recycled row never keeps the
            // style of the item it showed before.
            if (primaryItems[position].isSelected) {
                holder.titleView?.setTextColor(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_a))
                holder.titleView?.setBackgroundColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.white))
                holder.titleView?.textSize = 14f
            } else {
                holder.titleView?.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_c))
                holder.titleView?.setBackgroundColor(
                    ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.transparent)
                )
                holder.titleView?.textSize = 12f
            }
            // The captured position stays valid because every change to primaryItems ends in
            // notifyDataSetChanged, which rebinds all rows.
            holder.itemView.setOnClickListener { onItemClickListener?.invoke(position) }
        }
    }

    private inner class MagicSecondaryAccountHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        val subtitleView: TextView? = itemView.findViewById(R.id.tv_sub_title)
        val iconContainer: FrameLayout? = itemView.findViewById(R.id.fl_icon)
        val iconView: ImageView? = itemView.findViewById(R.id.iv_icon)
    }

    private inner class MagicSecondaryAccountAdapter :
        RecyclerView.Adapter<MagicSecondaryAccountHolder>() {
        var onItemClickListener: ((position: Int) -> Unit)? = null

        override fun getItemCount(): Int {
            return secondaryItems.count()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): MagicSecondaryAccountHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_magic_board_secondary_account, parent, false)
            return MagicSecondaryAccountHolder(view)
        }

        /**
         * The title view shows secondarySubTitle and the subtitle view shows secondaryTitle.
         */
        override fun onBindViewHolder(holder: MagicSecondaryAccountHolder, position: Int) {
            holder.titleView?.text = secondaryItems[position].secondarySubTitle
            holder.subtitleView?.text = secondaryItems[position].secondaryTitle
            if (secondaryItems[position].isSelected) {
                // An icon resource of -1 means there is none, so the item falls back to an image
                // path loaded through Coil, then to no image.
                if (secondaryItems[position].secondaryIcon != -1) {
                    holder.iconView?.setImageResource(secondaryItems[position].secondaryIcon)
                } else if (secondaryItems[position].secondaryIconPath.isNotEmpty()) {
                    holder.iconView?.load(secondaryItems[position].secondaryIconPath)
                } else {
                    holder.iconView?.setImageDrawable(null)
                }
                // Selection is shown through the views' selected state rather than through
                // explicit colors.
                holder.iconContainer?.isSelected = true
                holder.titleView?.isSelected = true
                holder.subtitleView?.isSelected = true
            } else {
                // Unselected items with a resource icon show a grayscale bitmap decoded from that
                // resource on each bind; path icons load unchanged in both states.
                if (secondaryItems[position].secondaryIcon != -1) {
                    holder.iconView?.let { iconView ->
                        val bitmap =
                            BitmapFactory.decodeResource(resources, secondaryItems[position].secondaryIcon)
                        val grayscaleBitmap = ImageUtils.toGrayscale(ImageUtils.toGrayscale(bitmap))
                        iconView.setImageBitmap(grayscaleBitmap)
                    }
                } else if (secondaryItems[position].secondaryIconPath.isNotEmpty()) {
                    holder.iconView?.load(secondaryItems[position].secondaryIconPath)
                } else {
                    holder.iconView?.setImageDrawable(null)
                }
                // Both branches set the selected state, so recycled holders do not keep a stale
                // state.
                holder.iconContainer?.isSelected = false
                holder.titleView?.isSelected = false
                holder.subtitleView?.isSelected = false
            }
            holder.itemView.setOnClickListener {
                // The icon bounces before the tap is handed to selectSecondaryItem.
                ViewAnimations2.playScaleBounce(holder.iconView)
                onItemClickListener?.invoke(position)
            }
        }

    }

    private inner class MagicSecondaryDefaultHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        val iconContainer: FrameLayout? = itemView.findViewById(R.id.fl_icon)
        val iconView: ImageView? = itemView.findViewById(R.id.iv_icon)
    }

    private inner class MagicSecondaryDefaultAdapter :
        RecyclerView.Adapter<MagicSecondaryDefaultHolder>() {
        var onItemClickListener: ((position: Int) -> Unit)? = null

        override fun getItemCount(): Int {
            return secondaryItems.count()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): MagicSecondaryDefaultHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_magic_board_secondary_default, parent, false)
            return MagicSecondaryDefaultHolder(view)
        }

        override fun onBindViewHolder(holder: MagicSecondaryDefaultHolder, position: Int) {
            // This adapter shows only secondarySubTitle, which also supplies the letter for
            // icon-less items.
            holder.titleView?.text = secondaryItems[position].secondarySubTitle
            if (secondaryItems[position].isSelected) {
                holder.titleView?.isSelected = true
                holder.iconContainer?.isSelected = true
            } else {
                holder.titleView?.isSelected = false
                holder.iconContainer?.isSelected = false
            }

            //加载icon
            bindIcon(holder.iconView, secondaryItems[position], position)
            holder.itemView.setOnClickListener {
                ViewAnimations2.playScaleBounce(holder.iconView)
                onItemClickListener?.invoke(position)
            }
        }

        /**
         * 选中时显示原图标，未选中时显示灰度图标；没有图标时显示标题首字。
         */
        fun bindIcon(icon: ImageView?, data: ListItemData, position: Int) {
            // Icon precedence is the resource id (when not -1), then the image path, then a letter
            // drawable.
            if (data.isSelected) {
                if (data.secondaryIcon != -1) {
                    icon?.setImageResource(data.secondaryIcon)
                } else if (data.secondaryIconPath.isNotEmpty()) {
                    icon?.load(data.secondaryIconPath)
                } else {
                    // An empty or null subtitle falls back to the fixed text; otherwise the first
                    // UTF-16 character is used, so "Beijing" gives "B".
                    val text = if (TextUtils.isEmpty(data.secondarySubTitle)) {
                        "无"
                    } else {
                        data.secondarySubTitle.substring(0, 1)
                    }
                    // The selected letter drawable receives the row position; the unselected one
                    // below receives -1 instead.
                    val drawable = LetterAvatarDrawable(context, text, position)
                    icon?.setImageDrawable(drawable)
                }
            } else {
                if (data.secondaryIcon != -1) {
                    if (icon != null) {
                        val bitmap = BitmapFactory.decodeResource(resources, data.secondaryIcon)
                        // Unselected resource icons are decoded and converted to grayscale on each
                        // bind.
                        val grayscaleBitmap = ImageUtils.toGrayscale(bitmap)
                        icon.setImageBitmap(grayscaleBitmap)
                    }
                } else if (data.secondaryIconPath.isNotEmpty()) {
                    icon?.load(data.secondaryIconPath)
                } else {
                    val text = if (TextUtils.isEmpty(data.secondarySubTitle)) {
                        "无"
                    } else {
                        data.secondarySubTitle.substring(0, 1)
                    }
                    val drawable = LetterAvatarDrawable(context, text, -1)
                    icon?.setImageDrawable(drawable)
                }
            }
        }
    }

    private inner class MagicSecondaryNearHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        val subtitleView: TextView? = itemView.findViewById(R.id.tv_sub_title)
        val container: LinearLayout? = itemView.findViewById(R.id.ll_near)
        val checkView: ImageView? = itemView.findViewById(R.id.iv_select)
    }

    private inner class MagicSecondaryNearAdapter :
        RecyclerView.Adapter<MagicSecondaryNearHolder>() {
        var onItemClickListener: ((position: Int) -> Unit)? = null

        override fun getItemCount(): Int {
            return secondaryItems.count()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): MagicSecondaryNearHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_magic_board_secondary_near, parent, false)
            return MagicSecondaryNearHolder(view)
        }

        /**
         * Both branches set text colors, background and check visibility, so a recycled row never
         * shows another item's selection.
         */
        override fun onBindViewHolder(holder: MagicSecondaryNearHolder, position: Int) {
            holder.titleView?.text = secondaryItems[position].secondarySubTitle
            holder.subtitleView?.text = secondaryItems[position].secondaryTitle
            if (secondaryItems[position].isSelected) {
                holder.titleView?.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_h))
                holder.subtitleView?.setTextColor(
                    ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_h_64)
                )
                holder.container?.setBackgroundResource(R.drawable.magic_board_icon_near)
                holder.checkView?.visibility = View.VISIBLE
            } else {
                holder.titleView?.setTextColor(
                    ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_a_87)
                )
                holder.subtitleView?.setTextColor(
                    ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.color_a_38)
                )
                // Clearing the background removes the selected drawable set by an earlier bind of
                // this holder.
                holder.container?.background = null
                holder.checkView?.visibility = View.GONE
            }
            // Unlike the other two secondary adapters, taps here play no bounce animation.
            holder.itemView.setOnClickListener {
                onItemClickListener?.invoke(position)
            }
        }
    }
}
