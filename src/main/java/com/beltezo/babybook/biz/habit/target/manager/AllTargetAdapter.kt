/*
 * Binds a list of TargetVo into swipeable RecyclerView rows that show an icon, a name and a
 * clock-in total. Each row shows either clock-in controls or a checkbox, depending on
 * selectionMode. A swipe result of 2 marks the row's vo.pinned through PinItemAction, and
 * onBindViewHolder reads that flag back to keep the row slid open; other results unpin it through
 * UnpinItemAction. pendingSwipePosition remembers the row held open, so opening another row closes
 * it first. Clicks and swipe changes go out through the optional ItemActionListener and
 * SwipeListener.
 */
package com.beltezo.babybook.biz.habit.target.manager

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder
import com.beltezo.babybook.R
import com.beltezo.babybook.biz.habit.target.TargetVo
import unnamed.HabitIconRegistry
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault
import unnamed.SwipeableItemAdapter

class AllTargetAdapter(val context: Context) :
    RecyclerView.Adapter<AllTargetAdapter.BaseViewHolder>(), SwipeableItemAdapter<AllTargetAdapter.BaseViewHolder> {

    /**
     * Held by reference and replaced wholesale by setTargetList. The pin and unpin actions index
     * into it by position, so it must match the rows on screen.
     */
    private var targetList = ArrayList<TargetVo>()

    private var selectionMode = false

    /**
     * Sentinel for pendingSwipePosition meaning that no row is held open.
     */
    private val noPosition = -1

    /**
     * Set only by swipe result 2. Results 4 and else reset it to noPosition, while result 1 leaves
     * it unchanged.
     */
    private var pendingSwipePosition = noPosition

    private var itemListener: ItemActionListener? = null

    private var swipeListener: SwipeListener? = null

    /**
     * getItemId supplies TargetVo.id as the stable id, so ids must be unique within the list.
     */
    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.all_target_item_layout, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return getTargetList()[position].id
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val vo = targetList[position]

        val holder = holder as ItemViewHolder
        // Both branches assign a background because holders are recycled; a holder first bound at
        // row 0 would otherwise keep the gradient.
        if (position == 0) {
            holder.itemView.background = ContextCompat.getDrawable(
                context,
                com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12
            )
        } else {
            holder.itemView.background = ContextCompat.getDrawable(
                context,
                com.beltezo.widget.R.drawable.cell_bg_selector_v12
            )
        }

        holder.getIconView().load(HabitIconRegistry.getIconResId(vo.icon))
        holder.getTitleView().text = vo.name
        // The subtitle embeds vo.clockInSum between fixed text fragments.
        holder.getSubtitleView().text = "已完成目标 " + vo.clockInSum + "天"

        holder.getRightContainer().visibility = if (!selectionMode) View.VISIBLE else View.GONE

        holder.getSelectView().visibility = if (selectionMode) View.VISIBLE else View.GONE
        // The checkbox image is refreshed in both modes, so it is already correct when selection
        // mode turns it visible.
        if (vo.selected) {
            holder.getSelectView().setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12)
        } else {
            holder.getSelectView().setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12)
        }

        if (!selectionMode) {
            // A status of 1 swaps the clock-in button for the already-clocked-in label.
            if (vo.status == 1) {
                holder.getClockInButton().visibility = View.GONE
                holder.getHasClockInView().visibility = View.VISIBLE
            } else {
                holder.getClockInButton().visibility = View.VISIBLE
                holder.getHasClockInView().visibility = View.GONE
            }
            // Each listener captures this bind's vo, and rebinding replaces it. setOnClickListener
            // also makes the view clickable again, which undoes the isClickable = false set in
            // selection mode.
            holder.getContentContainer().setOnClickListener {
                itemListener?.onContentClick(vo)
            }
            holder.getClockInButton().setOnClickListener {
                itemListener?.onClockInClick(vo)
            }
            holder.getDeleteLayout().setOnClickListener {
                swipeListener?.onDeleteClick(vo)
            }
        } else {
            // The position is captured at bind time and only refreshes when the row rebinds.
            holder.getSelectView().setOnClickListener {
                itemListener?.onSelectToggle(position)
            }
            holder.getContentContainer().isClickable = false
            holder.getClockInButton().isClickable = false
        }

        // Right swipes are blocked and left swipes are capped at -0.2f. A pinned row gets a slide
        // amount equal to that cap, so it redraws fully open after any rebind. An unpinned row
        // redraws closed at 0.
        holder.setMaxRightSwipeAmount(0.0f)
        holder.setMaxLeftSwipeAmount(-0.2f)
        if (vo.pinned) {
            holder.setSwipeItemHorizontalSlideAmount(-0.2f)
        } else {
            holder.setSwipeItemHorizontalSlideAmount(0.0f)
        }
    }

    override fun getItemCount() = targetList.size

    override fun onSwipeItem(
        holder: BaseViewHolder, position: Int, result: Int
    ): SwipeResultAction {
        when (result) {
            1 -> {
                // Reports the close and unpins the row, but keeps pendingSwipePosition.
                swipeListener?.onSwipeClosed(position)
                return UnpinItemAction(this, position)
            }

            // Closes the previously open row before recording this one. It pins now so the row
            // stays open, and the pinned check in PinItemAction makes any later run of the
            // returned action a no-op.
            2 -> {
                resetPendingSwipe()
                pendingSwipePosition = position
                val action = PinItemAction(this, position)
                action.performAction()
                swipeListener?.onSwipeOpened(position)
                return action
            }

            4 -> {
                pendingSwipePosition = noPosition
                swipeListener?.onSwipeClosed(position)
                return UnpinItemAction(this, position)
            }

            else -> {
                pendingSwipePosition = noPosition
                swipeListener?.onSwipeClosed(position)
                return UnpinItemAction(this, position)
            }
        }
    }

    /**
     * No swipe background is drawn for any row.
     */
    override fun onSetSwipeBackground(holder: BaseViewHolder, position: Int, type: Int) {
        return
    }

    // Swiping is disabled while in selection mode
    override fun onGetSwipeReactionType(holder: BaseViewHolder, position: Int, x: Int, y: Int): Int {
        return if (selectionMode) {
            0
        } else {
            2
        }
    }

    /**
     * 重置待定的滑动状态
     */
    fun resetPendingSwipe() {
        // The bounds check skips a stale position after the list shrinks. For example, with a
        // pending position of 3 and a list of 3 items, nothing runs. pendingSwipePosition itself
        // is not cleared here.
        if (pendingSwipePosition != noPosition && pendingSwipePosition <= targetList.size - 1) {
            UnpinItemAction(this, pendingSwipePosition).performAction()
        }
    }

    fun getTargetList(): ArrayList<TargetVo> {
        return targetList
    }

    fun setTargetList(targetList: List<TargetVo>) {
        // The argument must be an ArrayList at runtime, or the cast throws. The same instance is
        // kept, so a caller's later edits to it change the adapter's data.
        this.targetList = targetList as ArrayList<TargetVo>
        notifyDataSetChanged()
    }

    fun delete(targetVo: TargetVo) {
        // Removes the first element equal to targetVo, then rebinds every row.
        targetList.remove(targetVo)
        notifyDataSetChanged()
    }

    fun isSelectionMode() = selectionMode

    fun setSelectionMode(value: Boolean) {
        // Rebinds every row so visibility, listeners and swipe amounts all follow the new mode.
        selectionMode = value
        notifyDataSetChanged()
    }

    fun setItemListener(listener: ItemActionListener?) {
        itemListener = listener
    }

    fun setSwipeListener(listener: SwipeListener?) {
        swipeListener = listener
    }

    /**
     * Common swipe-capable holder type that the adapter and the swipe callbacks are declared
     * against.
     */
    abstract class BaseViewHolder(view: View) : AbstractDraggableSwipeableItemViewHolder(view)

    /**
     * Looks up each child view once when the holder is created. The getters return those cached
     * references.
     */
    class ItemViewHolder(view: View) : BaseViewHolder(view) {
        private val contentContainer = view.findViewById<LinearLayout>(R.id.content_container_ll)

        private val iconView = view.findViewById<ImageView>(R.id.icon_iv)

        private val titleView = view.findViewById<TextView>(R.id.title_tv)

        private val subtitleView = view.findViewById<TextView>(R.id.subtitle_tv)

        private val rightContainer = view.findViewById<ViewGroup>(R.id.right_container)

        private val clockInButton = view.findViewById<Button>(R.id.clock_in_btn)

        private val hasClockInView = view.findViewById<TextView>(R.id.has_clock_in)

        private val selectView = view.findViewById<ImageView>(R.id.select_iv)

        private val deleteLayout = view.findViewById<RelativeLayout>(R.id.delete_rl)

        fun getClockInButton() = clockInButton

        fun getHasClockInView() = hasClockInView

        fun getContentContainer() = contentContainer

        fun getDeleteLayout() = deleteLayout

        fun getIconView() = iconView

        fun getRightContainer() = rightContainer

        fun getSelectView() = selectView

        fun getSubtitleView() = subtitleView

        fun getTitleView() = titleView

        /**
         * Only the content container slides during a swipe; the rest of the row stays in place.
         */
        override fun getSwipeableContainerView(): View {
            return contentContainer
        }
    }

    /**
     * The position is fixed at creation and must still index the list when onPerformAction() runs. It throws
     * if called after onCleanUp() has cleared the adapter.
     */
    class PinItemAction(private var adapter: AllTargetAdapter?, private val position: Int) : SwipeResultActionDefault() {
        /**
         * Dropping the adapter reference means onPerformAction fails with a null-assertion error
         * if it runs after clean-up.
         */
        override fun onCleanUp() {
            super.onCleanUp()
            adapter = null
        }

        override fun onPerformAction() {
            // Sets pinned only when it is not set yet, and then redraws just that row.
            val vo = adapter!!.getTargetList()[position]
            if (vo.pinned.not()) {
                vo.pinned = true
                adapter!!.notifyItemChanged(position)
            }
        }
    }

    /**
     * The mirror of PinItemAction: it clears pinned at a fixed position, with the same position
     * and clean-up rules.
     */
    class UnpinItemAction(private var adapter: AllTargetAdapter?, private val position: Int) : SwipeResultActionDefault() {
        override fun onCleanUp() {
            super.onCleanUp()
            adapter = null
        }

        override fun onPerformAction() {
            // The pinned check turns repeated or redundant unpins into no-ops with no redraw.
            val vo = adapter!!.getTargetList()[position]
            if (vo.pinned) {
                vo.pinned = false
                adapter!!.notifyItemChanged(position)
            }
        }
    }

    /**
     * Callbacks for row clicks. onSelectToggle is only wired in selection mode; the other two only
     * outside it.
     */
    interface ItemActionListener {

        fun onContentClick(vo: TargetVo)

        fun onClockInClick(vo: TargetVo)

        fun onSelectToggle(position: Int)
    }

    /**
     * Callbacks for the delete tap and for swipe open and close, reported with the swiped row's
     * adapter position.
     */
    interface SwipeListener {

        fun onDeleteClick(vo: TargetVo)

        fun onSwipeOpened(position: Int)

        fun onSwipeClosed(position: Int)
    }
}
