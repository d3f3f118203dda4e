/*
 * Shows a two-level picker: a parent wheel of groups from ItemDataWrapper.mainData and a child
 * wheel listing the selected group's sub items with icon, name and balance. setData must run
 * first: it finds the preselected group and child by id, then initWheels builds both adapters and
 * wires the listeners. Turning the parent wheel resets the child index to 0 and, once scrolling
 * stops, reloads the child list for the new group. invokeItemClick later passes the current group
 * and sub item to the stored callback.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.databinding.TransPanelOptionWheelBinding
import com.beltezo.widget.wheelview.OnWheelScrollListener as WheelScrollListener
import com.beltezo.widget.wheelview.WheelView
import unnamed.ChildOptionWheelAdapter
import unnamed.dipToPx
import unnamed.ItemData
import unnamed.ItemDataWrapper
import unnamed.TextWheelViewAdapter

class PanelOptionWheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Index into mainData; setData sets it from firstSelectId, falling back to 0.
     */
    private var groupIndex = 0
    /**
     * Index into the current group's subItems; it goes back to 0 whenever the group changes.
     */
    private var childIndex = 0
    /**
     * Set only in setData, so calling invokeItemClick or initWheels before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataWrapper: ItemDataWrapper
    var onItemClickListener: ((ItemData, ItemData) -> Unit)? = null
    private lateinit var context: Context
    private lateinit var binding: TransPanelOptionWheelBinding

    init {
        this.context = context
        binding = TransPanelOptionWheelBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun initWheels() {
        val adapter0 = TextWheelViewAdapter(context, R.layout.trans_panel_option_parent_wheel_item)
        adapter0.setItems(dataWrapper.mainData.map { it.name })
        binding.parentWv.viewAdapter = adapter0

        binding.parentWv.currentItem = groupIndex
        // The highlighted row gets 16sp text and a 40dp height, the others 14sp and 32dp; the cast
        // requires the item's layout params to be LinearLayout ones.
        binding.parentWv.onUpdateView = { view, highlight ->
            val params = (view.layoutParams as LinearLayout.LayoutParams)
            if (highlight) {
                view.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                val h = context.dipToPx(40f)
                params.height = h
            } else {
                view.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val h = context.dipToPx(32f)
                params.height = h
            }
            view.layoutParams = params
        }

        val adapter1 = ChildOptionWheelAdapter(context, R.layout.trans_panel_option_child_wheel_item)
        // The range check gives an empty child list when mainData is empty, instead of indexing
        // past its end.
        val list = if (groupIndex in 0 until dataWrapper.mainData.size) {
            dataWrapper.mainData[groupIndex].subItems.map { Triple(it.iconUrl, it.name, it.balance) }
        } else {
            emptyList()
        }
        adapter1.setItems(list)
        // Tags showing a balance get a slightly smaller text size
        val isContainBalanceTagType = dataWrapper.tagType == TagTypeForPicker.Account
                || dataWrapper.tagType == TagTypeForPicker.Lender
        binding.childWv.viewAdapter = adapter1
        binding.childWv.currentItem = childIndex
        // Uses the same sizing as the parent wheel, minus 2sp for Account and Lender tags (14sp
        // and 12sp), and the icon grows from 24dp to 32dp square when highlighted.
        binding.childWv.onUpdateView = { view, highlight ->
            val params = (view.layoutParams as LinearLayout.LayoutParams)
            val textSizeDiff = if (isContainBalanceTagType) 2f else 0f
            if (highlight) {
                view.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f - textSizeDiff)
                val lp = LinearLayout.LayoutParams(context.dipToPx(32f), context.dipToPx(32f))
                view.findViewById<ImageView>(R.id.iconIv)?.layoutParams = lp

                val h = context.dipToPx(40f)
                params.height = h
            } else {
                view.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f - textSizeDiff)
                val lp = LinearLayout.LayoutParams(context.dipToPx(24f), context.dipToPx(24f))
                view.findViewById<ImageView>(R.id.iconIv)?.layoutParams = lp
                val h = context.dipToPx(32f)
                params.height = h
            }
            view.layoutParams = params
        }

        // The child list is reloaded only when parent scrolling stops, not on every index change
        // while the wheel moves.
        binding.parentWv.addScrollingListener(object : WheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {

            }

            override fun onScrollingFinished(wheel: WheelView) {
                val list = dataWrapper.mainData[groupIndex].subItems
                    .map { Triple(it.iconUrl, it.name, it.balance) }
                adapter1.setItems(list)
                // notifyDataSetChanged makes the child wheel redraw with the new group's items.
                adapter1.notifyDataSetChanged()
            }
        })

        // A different group sets childIndex to 0 because the old child position may not exist in
        // the new group; the child wheel goes back to its first item at once, before the list is
        // reloaded.
        binding.parentWv.addChangingListener { wheelView, oldValue, newValue ->
            if (groupIndex != newValue) {
                childIndex = 0
            }
            groupIndex = newValue
            binding.parentWv.currentItem = groupIndex
            binding.childWv.currentItem = childIndex
        }

        binding.childWv.addChangingListener { wheelView, oldValue, newValue ->
            childIndex = newValue
        }
    }

    /**
     * Calls the listener with (group, sub item) only when there is at least one group and the
     * current group has sub items; otherwise it does nothing.
     */
    fun invokeItemClick() {
        if (dataWrapper.mainData.isNotEmpty())
            if (dataWrapper.mainData[groupIndex].subItems.isNotEmpty())
                onItemClickListener?.invoke(
                    dataWrapper.mainData[groupIndex],
                    dataWrapper.mainData[groupIndex].subItems[childIndex],
                )
    }

    fun setData(dataWrapper: ItemDataWrapper, onItemClick: ((ItemData, ItemData) -> Unit)?) {
        this.groupIndex = 0
        this.childIndex = 0
        this.dataWrapper = dataWrapper
        this.onItemClickListener = onItemClick

        // indexOfFirst returns -1 when no group, or later no child, matches the id.
        this.groupIndex = this.dataWrapper.mainData.indexOfFirst { it.id == dataWrapper.firstSelectId }
        if (groupIndex != -1)
            this.childIndex = this.dataWrapper.mainData[groupIndex].subItems
                .indexOfFirst { it.id == dataWrapper.secondSelectId }

        // If either id is missing, both indexes fall back to 0: if group 2 matches but its
        // subItems lack secondSelectId, the picker still starts at group 0, child 0.
        if (groupIndex == -1 || childIndex == -1) {
            this.groupIndex = 0
            this.childIndex = 0
        }

        // Wheels are rebuilt from the indexes above and then moved to them again.
        initWheels()

        binding.parentWv.currentItem = groupIndex
        binding.childWv.currentItem = childIndex
    }
}
