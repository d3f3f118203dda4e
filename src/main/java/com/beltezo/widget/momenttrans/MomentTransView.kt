/*
 * Shows a time-ordered list of year headers, day headers, transaction rows, note rows and tip rows
 * in a RecyclerView that this FrameLayout inflates. Each row is bound by the nested adapter from a
 * list of ListItem subclasses. Callers pass the list through setData and register listeners, which
 * the view hands on to the adapter. The adapter keeps the caller's list reference and calls the
 * listeners from click handlers it sets on each bind. For every position, lineType returns a
 * divider style of 0, 1 or 2, which the item decoration reads through its type provider. A long
 * press on a transaction or note row starts a slide through ItemSlideHelper, and the slide only
 * goes ahead while setEnableSlide(true) holds.
 */
package com.beltezo.widget.momenttrans

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import coil.imageLoader
import coil.request.ImageRequest

import com.beltezo.widget.PhotoGridViewCoil
import com.beltezo.widget.R
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import com.beltezo.widget.momenttrans.slide.SlideCallback

import java.util.Calendar

import unnamed.SwipeHolder as ContainerHolder
import unnamed.isEmptyCollection

/**
 * @desc 时光轴
 **/
class MomentTransView : FrameLayout {

    private lateinit var recyclerview: RecyclerView
    private lateinit var momentTransdapter: MomentTransAdapter
    private lateinit var decoration: MomentTransDecoration
    /**
     * Created at the end of initView; the long-press listener and the slide callback both read
     * this field.
     */
    private lateinit var mItemSlideHelper: ItemSlideHelper
    /**
     * Maps an adapter position to divider style 0 (none), 1 (normal) or 2 (shadow). It is public
     * and can be replaced, and the decoration reads the field anew on each call.
     */
    lateinit var lineType: (pos: Int) -> Int
    /**
     * Style used for the last position when the list has more than one item; initView sets it to
     * return 2.
     */
    lateinit var endLineType: () -> Int

    /**
     * Read by canSlide on every slide attempt, so a change applies to the next long press without
     * reattaching the helper.
     */
    private var enableSlide = false

    val isSlideEnabled get() = enableSlide

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Every lateinit field is assigned inside this call, so all of them are set before any
        // public method can run on the finished object.
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing true attaches the inflated root to this FrameLayout, so content_rv can then be
        // found with findViewById on this view.
        LayoutInflater.from(context)
            .inflate(R.layout.ui_kit_moment_trans_view_layout, this, true)
        recyclerview = findViewById(R.id.content_rv)
        recyclerview.layoutManager = LinearLayoutManager(context)
        momentTransdapter = MomentTransAdapter()
        // The listener reads mItemSlideHelper only when a long press happens, which is after
        // initView has assigned it further below. The adapter fires it only from transaction and
        // note rows.
        momentTransdapter.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder) {
                mItemSlideHelper.startSlide(viewHolder)
            }
        })
        recyclerview.adapter = momentTransdapter
        decoration = MomentTransDecoration(context)
        // The provider wraps lineType in a lambda instead of passing the current function. It
        // therefore reads the field at call time and picks up the assignment made just below, or
        // any later replacement by callers.
        decoration.setTypeProvider {
            lineType.invoke(it)
        }
        // Default end style: the last row gets shadow style 2.
        endLineType = { 2 }
        // Example with [year title, day title, TransItem(isGroupEnd=false),
        // TransItem(isGroupEnd=true), MomentItem]: positions 0 and 1 give 0, position 2 gives 1
        // and position 3 gives 2. Position 4, the last index, gives endLineType(), which is 2 by
        // default. A list of zero or one item gives 0 for every position.
        lineType =
            {
                val dataList = momentTransdapter.getData()
                if (dataList.size > 1) {
                    when {
                        // The last-index branch is tested first, so the final row uses endLineType
                        // even when it is a title item.
                        it == dataList.lastIndex -> {
                            val curItem = dataList[it]
                            endLineType.invoke()
                        }
                        // Positions at or beyond the list size fall to the else branch and get 0
                        // instead of throwing.
                        it < dataList.size -> {
                            // Title rows never get a divider. Any other row gets 2 when it closes
                            // its group and 1 otherwise, reading the isGroupEnd value each
                            // subclass overrides.
                            when (val curItem = dataList[it]) {
                                is TitleOfYearItem, is TitleOfDayItem -> {
                                    0
                                }
                                else -> {
                                    if (dataList[it].isGroupEnd) {
                                        2
                                    } else {
                                        1
                                    }
                                }
                            }
                        }
                        else -> {
                            0
                        }
                    }
                } else {
                    0
                }
            }
        recyclerview.addItemDecoration(decoration)
        // A zero removal duration makes removed rows, such as a closed tip, disappear at once
        // instead of animating out.
        recyclerview.itemAnimator!!.removeDuration = 0

        // With change animations off, notifyItemChanged (as in notifyLastItemChanged) rebinds the
        // same holder instead of cross-fading between two holders.
        if (recyclerview.itemAnimator is SimpleItemAnimator) {
            (recyclerview.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Created after the adapter and decoration, so the anonymous callback can return this same
        // helper through the outer field.
        mItemSlideHelper = ItemSlideHelper(object : SlideCallback() {
            override fun getItemSlideHelper(): ItemSlideHelper {
                return this@MomentTransView.mItemSlideHelper
            }

            // This is the same id that TransViewHolder and MomentViewHolder bind as contentLayout.
            override fun getContentViewId(): Int {
                return R.id.content_cl
            }

            // The flag is checked for every holder but is shared by the whole view, so sliding is
            // switched on or off for all rows at once.
            override fun canSlide(viewHolder: RecyclerView.ViewHolder): Boolean {
                return isSlideEnabled
            }
        })

        mItemSlideHelper.attachToRecyclerView(recyclerview)
    }

    /**
     * Rebinds only the last row, and only when the adapter holds at least two items. With one
     * item, itemCount - 1 is 0 and nothing is notified; with five items, position 4 is rebound.
     * The last row's divider comes from endLineType, so a caller that replaces endLineType can
     * call this to rebind that row.
     */
    fun notifyLastItemChanged() {
        if (momentTransdapter.itemCount - 1 > 0) {
            momentTransdapter.notifyItemChanged(momentTransdapter.itemCount - 1)
        }
    }

    /**
     * Passes the list itself, not a copy, to the adapter, so later changes by the caller or by
     * closing a tip affect the same list.
     */
    fun setData(dataList: MutableList<ListItem>, hideDetails: Boolean = false) {
        momentTransdapter.setData(dataList, hideDetails)
    }

    fun setEnableSlide(enableSlide: Boolean) {
        this.enableSlide = enableSlide
    }

    /**
     * Each setter here replaces the adapter's single listener of that kind. Rows bound earlier
     * also call the new listener, because their handlers read the adapter field at click time.
     */
    fun setOnItemListener(listener: OnItemClickListener) {
        momentTransdapter.setOnItemClickListener(listener)
    }

    fun setOnMoreListener(listener: OnMoreClickListener) {
        momentTransdapter.setOnMoreClickListener(listener)
    }

    fun setPhotoItemListener(listener: OnPhotoItemClickListener) {
        momentTransdapter.setOnPhotoItemClickListener(listener)
    }

    fun setPhotoViewListener(listener: OnPhotoViewClickListener) {
        momentTransdapter.setOnPhotoViewClickListener(listener)
    }

    fun setSwipeMenuListener(listener: OnSwipeMenuListener) {
        momentTransdapter.setOnSwipeMenuListener(listener)
    }

    fun setTipClickListener(listener: OnTipClickListener) {
        momentTransdapter.setOnTipClickListener(listener)
    }

    /**
     * 数据项
     * @param isGroupEnd 是否有阴影
     * 分割线样式：0-无  1-正常 2-阴影
     * 一般数据项是1，如果是该组的最后一项就是2
     */
    open class ListItem(
        open var isGroupEnd: Boolean = false
    )

    /**
     * 年标头
     * 没有背景和标头分割线
     */
    data class TitleOfYearItem(
        var tradeTime: Long = 0,
        override var isGroupEnd: Boolean = false
    ) : ListItem(isGroupEnd)

    /**
     * 日标头
     */
    data class TitleOfDayItem(
        var tradeTime: Long,
        var timeDescribe: String,
        var incomeContent: String? = null,
        var payoutContent: String? = null,
        override var isGroupEnd: Boolean = false
    ) : ListItem(isGroupEnd)

    /**
     * 流水项
     */
    data class TransItem(
        var id: Long = 0,
        var iconDrawable: Drawable? = null,
        var iconRes: Int? = R.drawable.icon_category_default,
        var iconUrl: String? = "",
        var title: String,
        var memo: String? = "",
        var money: CharSequence,
        var tag: CharSequence,
        var tradeTime: Long,
        var rawData: Any? = null,
        var photos: List<PhotoGridViewCoil.PhotoItem>? = null,
        override var isGroupEnd: Boolean = false
    ) : ListItem(isGroupEnd)

    /**
     * 附言项
     */
    data class MomentItem(
        var id: Long = 0,
        var content: String, //附言内容
        var tag: CharSequence, //标签
        var createTime: Long, //创时间
        var photos: List<PhotoGridViewCoil.PhotoItem>? = null,
        var rawData: Any? = null,
        override var isGroupEnd: Boolean = false
    ) : ListItem(isGroupEnd)

    /**
     * 提示项
     */
    data class TipItem(
        var content: String = "", // 内容
        var sureStr: String = "", // 按钮文案
        var sureAction: String = "", //按钮动作
        var rawData: Any? = null,  //原始数据
        override var isGroupEnd: Boolean = true
    ) : ListItem(isGroupEnd)

    /**
     * Binds each ListItem subtype to its own row layout. getItemViewType picks the holder type
     * from the item class, and onBindViewHolder fills a holder only when the holder and item types
     * agree.
     */
    class MomentTransAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // When true, the day income and payout groups are gone and transaction amounts are
        // invisible. It applies to the whole list and is set again with each setData.
        private var hideDetails: Boolean = false  //是否隐藏详细数据信息

        // This is the same list object that was passed to setData; closing a tip removes from it.
        private var data: MutableList<ListItem> = mutableListOf()

        private var itemClickListener: OnItemClickListener? = null

        private var itemLongClickListener: OnItemLongClickListener? = null

        private var moreClickListener: OnMoreClickListener? = null

        private var photoItemListener: OnPhotoItemClickListener? = null

        private var photoViewListener: OnPhotoViewClickListener? = null

        private var swipeMenuListener: OnSwipeMenuListener? = null

        private var tipClickListener: OnTipClickListener? = null

        // View type ids returned by getItemViewType and matched in onCreateViewHolder.
        companion object {
            const val YEAR_TITLE = 0
            const val DAY_TITLE = 1
            const val TRANS = 2
            const val MOMENT = 3
            const val MORE = 4
            const val TIP = 5
        }

        // Returns the live list, not a copy; lineType reads it on every call.
        fun getData(): MutableList<ListItem> {
            return data
        }

        // notifyDataSetChanged rebinds every visible row, so a change of hideDetails alone is also
        // shown.
        fun setData(dataList: MutableList<ListItem>, hideDetails: Boolean) {
            this.hideDetails = hideDetails
            this.data = dataList
            notifyDataSetChanged()
        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            itemClickListener = listener
        }

        fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
            itemLongClickListener = listener
        }

        fun setOnMoreClickListener(listener: OnMoreClickListener) {
            moreClickListener = listener
        }

        fun setOnPhotoItemClickListener(listener: OnPhotoItemClickListener) {
            photoItemListener = listener
        }

        fun setOnPhotoViewClickListener(listener: OnPhotoViewClickListener) {
            photoViewListener = listener
        }

        fun setOnSwipeMenuListener(listener: OnSwipeMenuListener) {
            swipeMenuListener = listener
        }

        fun setOnTipClickListener(listener: OnTipClickListener) {
            tipClickListener = listener
        }

        override fun getItemCount(): Int {
            return data.size
        }

        // Types are matched in order. Any item that is none of the four listed classes, including
        // MomentItem and a plain ListItem, gets MOMENT.
        override fun getItemViewType(position: Int): Int {
            return when {
                data[position] is TitleOfYearItem -> {
                    YEAR_TITLE
                }
                data[position] is TitleOfDayItem -> {
                    DAY_TITLE
                }
                data[position] is TransItem -> {
                    TRANS
                }
                data[position] is TipItem -> {
                    TIP
                }
                else -> {
                    MOMENT
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = data[position]
            // Each branch also checks the item type; a holder given an item of another class keeps
            // its previous contents.
            if (holder is TitleOfYeariewHolder) {
                if (item is TitleOfYearItem) {
                    // Calendar.getInstance uses the device's default time zone, so near a year
                    // boundary the shown year depends on it.
                    val tradeTimeCalendar = Calendar.getInstance()
                    tradeTimeCalendar.timeInMillis = item.tradeTime
                    holder.yearMonthText.text = tradeTimeCalendar.get(Calendar.YEAR).toString() + "年"
                }
            } else if (holder is TitleOfDayViewHolder) {
                if (item is TitleOfDayItem) {
                    val tradeTimeCalendar = Calendar.getInstance()
                    tradeTimeCalendar.timeInMillis = item.tradeTime
                    // Only the day of month is computed here; timeDescribe is displayed as given.
                    holder.dayText.text = tradeTimeCalendar.get(Calendar.DAY_OF_MONTH).toString()
                    holder.weekText.text = item.timeDescribe

                    // 是否显示支出/收入
                    if (item.incomeContent == null || hideDetails) {
                        // A null amount or hideDetails hides the whole group; otherwise the text
                        // is set before the group is made visible again, which matters for
                        // recycled holders.
                        holder.incomeGroup.visibility = View.GONE
                    } else {
                        holder.incomeText.text = item.incomeContent
                        holder.incomeGroup.visibility = View.VISIBLE
                    }
                    if (item.payoutContent == null || hideDetails) {
                        holder.payoutGroup.visibility = View.GONE
                    } else {
                        holder.payoutText.text = item.payoutContent
                        holder.payoutGroup.visibility = View.VISIBLE
                    }
                }
            } else if (holder is TransViewHolder) {
                if (item is TransItem) {
                    //普通交易项
                    item.iconDrawable?.let {
                        holder.iconView.setImageDrawable(it)
                    } ?: kotlin.run {
                        if (item.iconUrl.isNullOrBlank()) {
                            holder.iconView.setImageResource(
                                item.iconRes ?: R.drawable.icon_category_default
                            )
                        } else {
                            // The URL load is queued on Coil's context image loader and shows the
                            // default icon as a placeholder until it completes.
                            val loader = holder.iconView.context.imageLoader
                            val request = ImageRequest.Builder(holder.iconView.context)
                                .data(item.iconUrl)  // 远程图片地址
                                .target(holder.iconView)
                                .apply {
                                    placeholder(R.drawable.icon_category_default)  // 加载中的占位图
                                }
                                .build()
                            loader.enqueue(request)
                        }
                    }
                    holder.titleText.text = item.title
                    holder.memoText.text = item.memo
                    holder.moneyText.text = item.money
                    // INVISIBLE keeps the amount's space in the layout, unlike GONE.
                    holder.moneyText.visibility = if (hideDetails) View.INVISIBLE else View.VISIBLE
                    holder.tagText.text = item.tag
                    holder.photoGrid.visibility =
                        if (item.photos.isEmptyCollection()) View.GONE else View.VISIBLE
                    // setPhotos runs only for a non-null list.
                    item.photos?.let {
                        holder.photoGrid.setPhotos(it)
                    }
                    // Handlers are set on every bind and capture this bind's item. They replace
                    // those set when the holder last showed another item.
                    holder.photoGrid.setOnItemClickListener(object :
                        PhotoGridViewCoil.OnItemClickListener2 {
                        override fun onItemClick(
                            index: Int,
                            photo: PhotoGridViewCoil.PhotoItem,
                            photoList: List<PhotoGridViewCoil.PhotoItem>
                        ) {
                            photoItemListener?.onPhotoItemClick(index, photo, photoList, item)
                        }
                    })
                    holder.photoGrid.setOnClickListener {
                        photoViewListener?.onClick(it)
                    }
                    holder.moreIcon.setOnClickListener {
                        moreClickListener?.onMoreClick(item)
                    }
                    // -1 clears a constraint, as ConstraintLayout's UNSET. Without a memo, the
                    // title's top and bottom both attach to middle_guideline, which centers it on
                    // that line. With a memo, only its bottom meets the guideline's top, so the
                    // title sits just above it.
                    val params = holder.titleText.layoutParams as ConstraintLayout.LayoutParams
                    if (item.memo.isNullOrBlank()) {
                        holder.memoText.visibility = View.GONE
                        params.bottomToTop = -1
                        params.topToTop = R.id.middle_guideline
                        params.bottomToBottom = R.id.middle_guideline
                    } else {
                        holder.memoText.visibility = View.VISIBLE
                        params.bottomToTop = R.id.middle_guideline
                        params.topToTop = -1
                        params.bottomToBottom = -1
                    }
                    // Reassigning the params requests a new layout, so the changed constraints
                    // take effect.
                    holder.titleText.layoutParams = params

                    // Returning true consumes the long press, so the click handler below does not
                    // fire as well.
                    holder.contentLayout.setOnLongClickListener {
                        itemLongClickListener?.onItemLongClick(holder)
                        true
                    }
                    holder.contentLayout.setOnClickListener {
                        itemClickListener?.onItemClick(item)
                    }
                    holder.copyLayout.setOnClickListener {
                        // The adapter position is read from the holder at click time, so it
                        // follows rows that have shifted since this bind.
                        swipeMenuListener?.onCopyClick(item, holder.adapterPosition)
                    }
                    holder.editLayout.setOnClickListener {
                        swipeMenuListener?.onEditClick(item, holder.adapterPosition)
                    }
                    holder.deleteLayout.setOnClickListener {
                        swipeMenuListener?.onDeleteClick(item, holder.adapterPosition)
                    }
                }
            } else if (holder is MomentViewHolder) {
                if (item is MomentItem) {
                    //附言项
                    holder.contentText.text = item.content
                    // content is a non-null String, so this check hides the text when it is empty
                    // or whitespace only.
                    holder.contentText.visibility =
                        if (item.content.isNullOrBlank()) View.GONE else View.VISIBLE
                    holder.tagText.text = item.tag
                    holder.photoGrid.visibility =
                        if (item.photos.isEmptyCollection()) View.GONE else View.VISIBLE
                    item.photos?.let {
                        holder.photoGrid.setPhotos(it)
                    }
                    holder.photoGrid.setOnItemClickListener(object :
                        PhotoGridViewCoil.OnItemClickListener2 {
                        override fun onItemClick(
                            index: Int,
                            photo: PhotoGridViewCoil.PhotoItem,
                            photoList: List<PhotoGridViewCoil.PhotoItem>
                        ) {
                            photoItemListener?.onPhotoItemClick(index, photo, photoList, item)
                        }
                    })
                    holder.photoGrid.setOnClickListener {
                        photoViewListener?.onClick(it)
                    }
                    holder.moreIcon.setOnClickListener {
                        moreClickListener?.onMoreClick(item)
                    }

                    holder.contentLayout.setOnLongClickListener {
                        itemLongClickListener?.onItemLongClick(holder)
                        true
                    }
                    holder.contentLayout.setOnClickListener {
                        itemClickListener?.onItemClick(item)
                    }
                    // Note rows wire only edit and delete; unlike transaction rows, they have no
                    // copy handler.
                    holder.editLayout.setOnClickListener {
                        swipeMenuListener?.onEditClick(item, holder.adapterPosition)
                    }
                    holder.deleteLayout.setOnClickListener {
                        swipeMenuListener?.onDeleteClick(item, holder.adapterPosition)
                    }
                }
            } else if (holder is TipViewHolder) {
                if (item is TipItem) {
                    // 提示项
                    holder.contentText.text = item.content
                    holder.sureText.text = item.sureStr
                    holder.closeLayout.setOnClickListener {
                        // The list is changed before notifyItemRemoved so the adapter's count
                        // already matches when RecyclerView asks for it. The listener is called
                        // last, after the row is gone. The position is read from the holder at
                        // click time.
                        val currentPosition = holder.adapterPosition
                        // remove uses equals, which for a data class compares constructor fields,
                        // so it drops the first TipItem equal in value to this one. It also
                        // changes the list the caller passed to setData.
                        data.remove(item)
                        notifyItemRemoved(currentPosition)
                        tipClickListener?.onTipCloseClick()
                    }
                    holder.sureText.setOnClickListener {
                        tipClickListener?.onTipSureClick(item)
                    }
                }
            } else if (holder is MoreViewHolder) {
                //VH_MORE
            }
        }

        // Rows are inflated with attachToRoot false because RecyclerView attaches them itself. Any
        // view type not listed gets a note row.
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                YEAR_TITLE -> {
                    TitleOfYeariewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.ui_kit_moment_trans_view_item_title_of_year,
                            parent,
                            false
                        )
                    )
                }
                DAY_TITLE -> {
                    TitleOfDayViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.ui_kit_moment_trans_view_item_title_of_day,
                            parent,
                            false
                        )
                    )
                }
                TRANS -> {
                    TransViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.ui_kit_moment_trans_view_item_trans,
                            parent,
                            false
                        )
                    )
                }
                MORE -> {
                    MoreViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.ui_kit_moment_trans_view_item_more,
                            parent,
                            false
                        )
                    )
                }
                TIP -> {
                    TipViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.ui_kit_moment_trans_view_item_tip,
                            parent,
                            false
                        )
                    )
                }
                else -> {
                    MomentViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.ui_kit_moment_trans_view_item_moment,
                            parent,
                            false
                        )
                    )
                }
            }
        }

        // getSwipeWidth reports the measured width of the options area, which is 0 until that view
        // has been measured.
        class MomentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ContainerHolder {
            val contentLayout: ConstraintLayout = itemView.findViewById(R.id.content_cl)
            val optionsLayout: LinearLayout = itemView.findViewById(R.id.options_ly)
            val editLayout: LinearLayout = itemView.findViewById(R.id.edit_ly)
            val deleteLayout: FrameLayout = itemView.findViewById(R.id.delete_fl)
            val contentText: TextView = itemView.findViewById(R.id.content_tv)
            val photoGrid: PhotoGridViewCoil = itemView.findViewById(R.id.moment_pgv)
            val tagText: TextView = itemView.findViewById(R.id.tag_tv)
            val moreIcon: ImageView = itemView.findViewById(R.id.more_iv)

            override fun getSwipeWidth(): Float {
                return optionsLayout.measuredWidth.toFloat()
            }
        }

        // Does not implement ContainerHolder, unlike the transaction and note holders.
        class TipViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
            val contentText: TextView = itemview.findViewById(R.id.tv_content)
            val sureText: TextView = itemview.findViewById(R.id.tv_sure)
            val closeLayout: FrameLayout = itemview.findViewById(R.id.fl_close)
        }

        // Same swipe pattern as MomentViewHolder, plus copy, icon, title, amount and memo views.
        class TransViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ContainerHolder {
            val contentLayout: ConstraintLayout = itemView.findViewById(R.id.content_cl)
            val optionsLayout: LinearLayout = itemView.findViewById(R.id.options_ly)
            val copyLayout: LinearLayout = itemView.findViewById(R.id.copy_ly)
            val editLayout: LinearLayout = itemView.findViewById(R.id.edit_ly)
            val deleteLayout: FrameLayout = itemView.findViewById(R.id.delete_fl)
            val iconView: ImageView = itemView.findViewById(R.id.icon_iv)
            val titleText: TextView = itemView.findViewById(R.id.title_tv)
            val moneyText: TextView = itemView.findViewById(R.id.money_tv)
            val memoText: TextView = itemView.findViewById(R.id.memo_tv)
            val photoGrid: PhotoGridViewCoil = itemView.findViewById(R.id.trans_pgv)
            val tagText: TextView = itemView.findViewById(R.id.tag_tv)
            val moreIcon: ImageView = itemView.findViewById(R.id.more_iv)

            override fun getSwipeWidth(): Float {
                return optionsLayout.measuredWidth.toFloat()
            }
        }

        // Reads the superclass's itemView, which is the same view passed in as itemview.
        class MoreViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
            val moreLayout: LinearLayout = itemView.findViewById(R.id.more_ll)
        }

        class TitleOfDayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val dayText: TextView = itemView.findViewById(R.id.day_tv)
            val weekText: TextView = itemView.findViewById(R.id.week_tv)
            val payoutGroup: View = itemView.findViewById(R.id.payout_group)
            val incomeGroup: View = itemView.findViewById(R.id.income_group)
            val payoutText: TextView = itemView.findViewById(R.id.payout_tv)
            val incomeText: TextView = itemView.findViewById(R.id.income_tv)
        }

        // Binds only year_month_tv, which shows the year followed by 年.
        class TitleOfYeariewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val yearMonthText: TextView = itemView.findViewById(R.id.year_month_tv)
        }
    }

    /**
     * Called with the row's item when the content area of a transaction or note row is clicked.
     */
    interface OnItemClickListener {
        /**
         * 点击点击事件
         */
        fun onItemClick(item: ListItem)
    }

    /**
     * Fired with the holder when a transaction or note row is long-pressed; MomentTransView uses
     * it to start a slide.
     */
    interface OnItemLongClickListener {
        fun onItemLongClick(viewHolder: RecyclerView.ViewHolder)
    }

    /**
     * Receives the row item when that row's more icon is tapped.
     */
    interface OnMoreClickListener {
        fun onMoreClick(item: ListItem)
    }

    /**
     * item is the transaction or note that owns the grid; index, photo and photoList come from the
     * grid's own callback.
     */
    interface OnPhotoItemClickListener {
        fun onPhotoItemClick(
            index: Int,
            photo: PhotoGridViewCoil.PhotoItem,
            photoList: List<PhotoGridViewCoil.PhotoItem>,
            item: MomentTransView.ListItem
        )
    }

    /**
     * Receives the grid view when the grid's own click listener fires.
     */
    interface OnPhotoViewClickListener {
        fun onClick(view: View)
    }

    /**
     * onTipCloseClick fires after the tip has been removed from the list and the removal notified.
     */
    interface OnTipClickListener {
        /**
         * 关闭tip项
         */
        fun onTipCloseClick()

        /**
         * 触发按钮动作
         */
        fun onTipSureClick(item: TipItem)
    }

    /**
     * position is holder.adapterPosition read at click time. onCopyClick comes only from
     * transaction rows.
     */
    interface OnSwipeMenuListener {
        /**
         * 复制
         */
        fun onCopyClick(item: ListItem, position: Int)

        /**
         * 编辑
         */
        fun onEditClick(item: ListItem, position: Int)

        /**
         * 删除
         */
        fun onDeleteClick(item: ListItem, position: Int)
    }

}
