/*
 * Turns a list of ShopMember entries into an indexed, swipeable list of section headers and member
 * rows. Binding reads two kinds of state. The first is a selection map keyed by member id, which
 * drives the checkbox when the adapter is in select mode. The second is each member's isChecked
 * flag, which keeps a row slid open. Swipe results become select or deselect actions that change
 * isChecked and rebind the row. A divider decoration picks each divider from the view types of
 * neighbouring rows, and a footer appears only while searchKeyword is non-empty.
 */
package com.beltezo.beautybook.member

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder
import com.beltezo.adapter.noSwipeContainer
import com.beltezo.bizbook.R
import com.beltezo.data.bean.ShopMember
import com.beltezo.data.bean.ShopVipLevel
import com.beltezo.widget.indexablerecyclerview.IndexableAdapter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.BaseApplication
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.MoneyFormatUtil
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection
import unnamed.SwipeableItemAdapter

/**
 * 会员列表Adapter
 */
class MemberListIndexAdapter(private val selectMode: Boolean = false) : IndexableAdapter<ShopMember>(),
    SwipeableItemAdapter<AbstractSwipeableItemViewHolder> {

    // 会员项Item点击
    var onItemClickListener: ((position: Int, data: ShopMember) -> Unit)? = null

    // 会员项删除按钮点击
    var onDelClickListener: ((tagId: ShopMember) -> Unit)? = null

    // 底部删除按钮点击
    var onBottomDelClickListener: ((View) -> Unit)? = null

    init {
        // Stable ids are turned on, but getItemId returns the position itself, so an id follows
        // the position rather than the member shown there.
        setHasStableIds(true)
    }

    /**
     * Replaced as a whole by updateSelection and read only when selectMode is true.
     */
    private var selectedMembers: Map<Long, ShopMember> = LinkedHashMap()
    var searchKeyword: String = ""

    override fun getItemId(position: Int) = position.toLong()

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, shopMember: ShopMember) {
        // selectState is -1 outside select mode, which makes bind hide the checkbox. It is 1 when
        // the member's id is a key in selectedMembers, which shows the checkbox as selected, and 0
        // otherwise.
        val selectState = when {
            !selectMode -> -1
            selectedMembers.containsKey(shopMember.id) -> 1
            else -> 0
        }
        (holder as? ContentViewHolder)?.bind(shopMember, selectState, onItemClickListener, onDelClickListener)
    }

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(com.zenlanix.lib.base.R.layout.indexable_list_item_section_layout, parent, false)
        return SectionViewHolder(inflate)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.member_list_item, parent, false)
        return ContentViewHolder(inflate)
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        (holder as? SectionViewHolder)?.bindTitle(indexTitle)
    }

    override fun onGetSwipeReactionType(holder: AbstractSwipeableItemViewHolder, position: Int, x: Int, y: Int): Int {
        // Only rows of view type 4, the member rows by the divider code's own comment, report
        // reaction type 2; every other row, such as a section title, reports 0.
        return if (getItemViewType(position) == 4) {
            2
        } else {
            0
        }
    }

    override fun onSetSwipeBackground(holder: AbstractSwipeableItemViewHolder, position: Int, type: Int) {}
    override fun onSwipeItem(holder: AbstractSwipeableItemViewHolder, position: Int, result: Int): SwipeResultAction? {
        // A swipe result of 2 opens the row through SelectMemberAction; any other result deselects
        // it through DeselectMemberAction.
        return if (result == 2) {
            SelectMemberAction(this, position)
        } else {
            DeselectMemberAction(this, position)
        }
    }


    fun updateSelection(selectMap: Map<Long, ShopMember>, index: Int = -1) {
        selectedMembers = selectMap
        // Only an index above 0 refreshes a single row. Both 0 and the default -1 refresh
        // everything, so updateSelection(map, 0) redraws the whole list rather than row 0.
        if (index > 0)
            notifyItemChanged(index)
        else
            notifyDataSetChanged()
    }


    fun clearAllSelected() {
        // Walks every adapter position and skips those where getItem or its data is null. Only
        // rows whose flag actually changes from true to false are rebound.
        for (index in 0 until itemCount) {
            val data = getItem(index)?.data
            if (data?.isChecked == true) {
                data.isChecked = false
                notifyItemChanged(index)
            }
        }
    }

    fun createDividerDecoration(context: Context): RecyclerView.ItemDecoration {
        return HorizontalDividerItemDecoration.Builder(context)
            .drawableProvider { position, parent ->
                getDividerDrawable(position, parent)
            }
            .build()
    }

    private fun getDividerDrawable(position: Int, parent: RecyclerView?): Drawable? {
        // The divider is chosen from the view types of this row and the next. A member followed by
        // a member gets the left-inset line, any row followed by a section header gets the thick
        // 8dp divider, and every other pair gets the no-line drawable.
        val a = getItemViewType(position)
        val b = getItemViewType(position + 1)
        if (a == 4 && b == 4) {//当前位置为 属于索引的会员item
            return ContextCompat.getDrawable(
                BaseApplication.application,
                com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12
            )
        }
        return if (b == 2) {//下个item为 索引头
            ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.recycler_thick_divider_8dp_v12)
        } else {
            ContextCompat.getDrawable(BaseApplication.application, com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12)
        }
    }

    class SectionViewHolder(itemView: View) : AbstractSwipeableItemViewHolder(itemView) {
        private val sectionTextView: TextView = itemView.findViewById(com.zenlanix.lib.base.R.id.section_tv)

        fun bindTitle(indexTitle: String) {
            // The grey colour is set on every bind, whatever the shared section layout defines.
            sectionTextView.setTextColor(Color.parseColor("#AAAAAA"))
            sectionTextView.text = indexTitle
        }

        override fun getSwipeableContainerView(): View {
            // Section headers return noSwipeContainer, so they offer no swipeable content view.
            return noSwipeContainer()
        }
    }

    class ContentViewHolder(itemView: View) : AbstractSwipeableItemViewHolder(itemView) {
        fun bind(
            memberData: ShopMember,
            selectState: Int,
            itemClick: ((position: Int, data: ShopMember) -> Unit)?,
            delClick: ((tagId: ShopMember) -> Unit)?
        ) {
            // The views are looked up again on every bind rather than cached in the holder.
            val selectIv = itemView.findViewById<ImageView>(R.id.itemCb)
            val levelIv = itemView.findViewById<ImageView>(R.id.memberLevelIv)
            val photoIv = itemView.findViewById<ImageView>(R.id.memberPhotoImg)
            val nameTv = itemView.findViewById<TextView>(R.id.nameTv)
            val cardIdTv = itemView.findViewById<TextView>(R.id.cardIdTv)
            val moneyTv = itemView.findViewById<TextView>(R.id.moneyTv)
            val contentLl = itemView.findViewById<View>(R.id.contentLl)
            val swipeDelOp = itemView.findViewById<View>(R.id.swipeDelOp)
            // Both branches set the slide amount on every bind, so a recycled holder never keeps the previous
            // member's value.
            setMaxLeftSwipeAmount(-0.2f)


            // A checked member is drawn already slid by -0.2, the same as the left swipe limit, so
            // the row stays open after a rebind; unchecked rows are drawn closed.
            val resultAction: Float = if (memberData.isChecked) {
                -0.2f
            } else {
                0.0f
            }
            setSwipeItemHorizontalSlideAmount(resultAction)
            selectIv.visibility = if (selectState > -1) View.VISIBLE else View.GONE
            selectIv.isSelected = selectState == 1
            nameTv.text = memberData.nickname
            levelIv.setImageResource(ShopVipLevel.iconForLevel(memberData.level))
            cardIdTv.text = memberData.cardNo
            moneyTv.text = MoneyFormatUtil.formatMoney(memberData.cardBalance)

            val iconUrl = memberData.icon
            val imageLoader = ImageLoader3.imageLoader(photoIv.context)
            // A new request targeting photoIv is enqueued on every bind, using the avatar drawable
            // passed to placeholder.
            val requestBuilder = ImageRequest.Builder(photoIv.context).data(iconUrl).target(photoIv)
            requestBuilder.placeholder(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
            imageLoader.enqueue(requestBuilder.build())
            // layoutPosition is read when the click happens, not at bind time, so the listener
            // reports the row's current position even after the list has shifted.
            contentLl.setOnClickListener {
                itemClick?.invoke(layoutPosition, memberData)
            }
            // Passes the bound member to the delete listener. Nothing happens while
            // onDelClickListener is unset, as in MemberListActivity.
            swipeDelOp.setOnClickListener {
                delClick?.invoke(memberData)
            }
        }

        override fun getSwipeableContainerView(): View {
            // Only contentLl is the part of the row that slides.
            return itemView.findViewById(R.id.contentLl)
        }

        companion object
    }

    /**
     * Clears isChecked on every other row through clearAllSelected first, so after a select swipe
     * only this member is checked. It then marks this member and rebinds its row.
     */
    class SelectMemberAction(
        private val adapter: MemberListIndexAdapter,
        private val position: Int
    ) : SwipeResultActionMoveToSwipedDirection() {
        override fun onPerformAction() {
            adapter.clearAllSelected()
            adapter.getItem(position).data.isChecked = true
            adapter.notifyItemChanged(position)
        }
    }

    class DeselectMemberAction(
        private val adapter: MemberListIndexAdapter,
        private val position: Int
    ) : SwipeResultActionDefault() {
        /**
         * Clears only this member's flag and rebinds its row; other rows keep their state.
         */
        override fun onPerformAction() {
            adapter.getItem(position).data.isChecked = false
            adapter.notifyItemChanged(position)
        }
    }

    override fun isFooterEnabled(): Boolean {
        // The footer is shown only while a search keyword is set; an empty keyword hides it.
        return searchKeyword.isNotEmpty()
    }

    override fun createFooterView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.member_tag_bottom_del_view, parent, false
        )
        // The click passes the footer view itself to onBottomDelClickListener, and does nothing
        // while no listener is set.
        view.setOnClickListener {
            onBottomDelClickListener?.invoke(it)
        }
        return view
    }
}
