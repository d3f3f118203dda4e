/*
 * Shows a header row, an "add" row and a list of top board background cells in a RecyclerView,
 * choosing the row kind from each item's type (0 header, 1 add, anything else a background cell).
 * setItems replaces the whole list. Edit mode is switched by setEditing or by the header's edit
 * button, and either way every row is redrawn. Setting selectedItem sends a Unit payload to
 * positions from 2 onward, so only the checkmarks and click handlers of those cells are rebound
 * and their images are not reloaded. Cell clicks go to the BackgroundItemClickListener, and header
 * data-row clicks go to headerClickListener.
 */
package com.beltezo.biz.main.maintopboard

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.R
import com.beltezo.viewholder.AddViewHolder
import com.beltezo.viewholder.BackgroundViewHolder
import unnamed.BackgroundItemClickListener
import unnamed.HeaderItemData
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.TopBoardBackgroundItem
import unnamed.SimpleInfoModel
import unnamed.TypedItem
import unnamed.ViewThemeHelper
import unnamed.isNotEmptyCollection
import unnamed.isValidIndex

class BackgroundEditCloudAdapter(private val context: Context, onBackgroundItemClickListener: BackgroundItemClickListener?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 模板列表
     */
    private var items: List<TypedItem> = mutableListOf()

    /**
     * 页面状态：编辑 & 非编辑
     */
    private var editMode = false

    /**
     * 已选中的数据item
     */
    var selectedItem: TopBoardBackgroundItem? = null
        set(value) {
            field = value
            // Positions before index 2 are never refreshed here. For example, with 5 items,
            // positions 2 to 4 (count 3) are notified; with 2 or fewer items nothing is notified.
            // The Unit payload makes the payload overload of onBindViewHolder take its partial
            // path.
            if (items.size - 2 > 0) {
                notifyItemRangeChanged(2, items.size - 2, Unit)
            }
        }

    /**
     * 列表item的点击事件监听器
     */
    private var clickListener: BackgroundItemClickListener? = null

    /**
     * 页面的header区域点击监听器，int标识header区域中数据的位置，simpleInfoModel为该位置对应的数据
     */
    var headerClickListener: ((Int, SimpleInfoModel) -> Unit)? = null

    init {
        // May be null; every click path calls it with ?. so clicks then do nothing.
        clickListener = onBackgroundItemClickListener
    }

    fun setItems(dataList: List<TypedItem>) {
        // The caller's list reference is stored as is, and the whole adapter is redrawn because
        // types and counts may change.
        this.items = dataList
        notifyDataSetChanged()
    }

    fun setEditing(value: Boolean) {
        // Edit mode changes the header title and button, the add row's state and every cell's
        // checkboxes, so all rows are rebound.
        this.editMode = value
        notifyDataSetChanged()
    }

    val isEditing: Boolean
        get() {
            return editMode
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val typedItem = items[position]
        // The view type is the item's own type field; onCreateViewHolder and onBindViewHolder both
        // branch on it, so the item class must match the type (0 HeaderItemData, 1 add row, other
        // TopBoardBackgroundItem).
        return typedItem.type
    }

    fun hasUnavailableItem(): Boolean {
        // True when at least one TopBoardBackgroundItem reports isPinned(); bindEditButton uses it
        // to enable and colour the edit button.
        return items.any { it is TopBoardBackgroundItem && it.isPinned() }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload means a full bind. A non-empty payload (from the selectedItem setter)
        // only rebinds BackgroundViewHolder rows, and the cast assumes those positions hold
        // TopBoardBackgroundItem; header and add rows are left untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val viewHolder = holder as? BackgroundViewHolder
            viewHolder?.let {
                val typedItem = items[position]
                bindTopBoardItem(position, viewHolder, typedItem as TopBoardBackgroundItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                // 页头
                val view = LayoutInflater.from(context).inflate(R.layout.edit_main_top_board_header, parent, false)
                viewHolder = HeaderViewHolder(view)
            }
            1 -> {
                // 增加模板的位置
                val addView = LayoutInflater.from(context).inflate(BaseR.layout.main_board_background_add_item_v12, parent, false)
                viewHolder = AddViewHolder(addView)
            }
            else -> {
                val typeDefaultView = LayoutInflater.from(context).inflate(BaseR.layout.main_board_background_item_v12, parent, false)
                viewHolder = BackgroundViewHolder(typeDefaultView)
            }
        }
        return viewHolder
    }

    /**
     * Selection matching depends on the selected item: if it is pinned, any item with the same
     * title matches; otherwise items match by getIndex(), and a null selection never matches. For
     * example, a pinned selection titled "A" marks every item titled "A", whatever its index. In
     * edit mode the select mark is hidden and the delete mark shows only for pinned items with a
     * non-empty title; outside edit mode the delete mark is always hidden.
     */
    fun bindTopBoardItem(position: Int, holder: BackgroundViewHolder, item: TopBoardBackgroundItem) {
        val isSelelctedItem = if (selectedItem?.isPinned() == true) {
            selectedItem?.getTitle() == item.getTitle()
        } else {
            selectedItem != null && selectedItem?.getIndex() == item.getIndex()
        }
        if (editMode) {
            // 已选中项目
            holder.selectCheckBox?.visibility = View.GONE
            // 可删除项目
            holder.deleteCheckBox?.visibility = if (item.isPinned() && !TextUtils.isEmpty(item.getTitle())) View.VISIBLE else View.GONE
        } else {
            // 已选中项目
            holder.selectCheckBox?.visibility = if (isSelelctedItem) View.VISIBLE else View.GONE
            // 可删除项目
            holder.deleteCheckBox?.visibility = View.GONE
        }
        // 标记本地模板
        holder.customImage?.visibility = if (item.isPinned() && !TextUtils.isEmpty(item.getTitle())) View.VISIBLE else View.GONE

        // Position and selection state are captured at bind time, so the listener reports stale
        // values until the row is rebound, which is why the selectedItem setter notifies the
        // cells.
        holder.root.setOnClickListener { clickListener?.onBackgroundItemClick(position, isSelelctedItem, item) }
    }

    /**
     * When hasUnavailableItem() is false, the button is disabled and shows the edit icon tinted
     * color_c. Otherwise it shows the done-style or edit icon, chosen by edit mode and tinted
     * color_h. setBounds is required because setCompoundDrawables draws with the drawable's
     * current bounds.
     */
    fun bindEditButton(view: TextView?) {
        // 编辑或者完成按钮是否可用
        view?.isEnabled = hasUnavailableItem()
        if (hasUnavailableItem()) {
            // 顶部模板存在本地/删除的模板，按钮不变色
            val drawable = ContextCompat.getDrawable(context, if (isEditing) BaseR.drawable.icon_search_frame_copy_v12 else BaseR.drawable.icon_main_drawer_edit_v12)
            val d = ViewThemeHelper.tintDrawable(context, drawable, ContextCompat.getColor(context, BaseR.color.color_h))
            d?.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
            view?.setCompoundDrawables(d, null, null, null)
        } else {
            // 顶部模板没有存在本地/删除的模板，按钮变灰色
            val drawable = ContextCompat.getDrawable(context, BaseR.drawable.icon_main_drawer_edit_v12)
            val d = ViewThemeHelper.tintDrawable(context, drawable, ContextCompat.getColor(context, BaseR.color.color_c))
            d?.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
            view?.setCompoundDrawables(d, null, null, null)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the holder's view type, not the item, to choose the branch; the casts below rely on
        // both agreeing.
        val itemViewType = holder.itemViewType
        val typedItem = items[position]
        when (itemViewType) {
            0 -> {
                // 页头
                val headerViewHolder = holder as HeaderViewHolder
                val headerItemData = typedItem as HeaderItemData
                // Both branches set every view because holders are reused: the empty case hides
                // the data rows, whitens the title background and clears its top margin, and the
                // other case restores the defaults captured in HeaderViewHolder.
                if (headerItemData.items.isNullOrEmpty()) {
                    // 不显示实时数据行
                    headerViewHolder.dataTitleLayout?.visibility = View.GONE
                    headerViewHolder.date1Layout?.visibility = View.GONE
                    headerViewHolder.date2Layout?.visibility = View.GONE
                    headerViewHolder.date3Layout?.visibility = View.GONE
                    // 模板背景合并
                    headerViewHolder.backgroundTitleLayout?.setBackgroundResource(BaseR.color.white)
                    (headerViewHolder.backgroundTitleLayout?.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                } else {
                    // 显示实时数据行
                    headerViewHolder.dataTitleLayout?.visibility = View.VISIBLE
                    headerViewHolder.date1Layout?.visibility = View.VISIBLE
                    headerViewHolder.date2Layout?.visibility = View.VISIBLE
                    headerViewHolder.date3Layout?.visibility = View.VISIBLE
                    headerViewHolder.backgroundTitleLayout?.background = headerViewHolder.defaultTitleBackground
                    (headerViewHolder.backgroundTitleLayout?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = headerViewHolder.defaultTitleTopMargin
                }
                if (headerItemData.items.isNotEmptyCollection()) {
                    headerViewHolder.firstDataText?.text = headerItemData.items[0].content
                    // Each row reports its fixed position (0, 1 or 2) together with that
                    // position's SimpleInfoModel.
                    headerViewHolder.date1Layout?.setOnClickListener { headerClickListener?.invoke(0, headerItemData.items[0]) }
                }
                if (headerItemData.items.isValidIndex(1)) {
                    headerViewHolder.secondDataText?.text = headerItemData.items[1].content
                    headerViewHolder.date2Layout?.setOnClickListener { headerClickListener?.invoke(1, headerItemData.items[1]) }
                }
                if (headerItemData.items.isValidIndex(2)) {
                    headerViewHolder.thirdDataText?.text = headerItemData.items[2].content
                    headerViewHolder.date3Layout?.setOnClickListener { headerClickListener?.invoke(2, headerItemData.items[2]) }
                }
                // 编辑按钮是否可用
                bindEditButton(headerViewHolder.editButton)

                headerViewHolder.titleText?.text = if (editMode) context.getString(R.string.EditMainTopBoardTemplateActivity_res_id_10) else context.getString(R.string.mymoney_common_res_id_172)
                headerViewHolder.editButton?.text = if (editMode) context.getString(BaseR.string.action_done) else context.getString(BaseR.string.action_edit)
                headerViewHolder.editButton?.setOnClickListener {
                    // Flips editMode directly instead of going through setEditing; the effect is
                    // the same full redraw.
                    editMode = !editMode
                    notifyDataSetChanged()
                }
            }
            1 -> {
                // 增加模板的按钮
                val addViewHolder = holder as AddViewHolder

                // 编辑状态下，禁用按钮
                addViewHolder.contentLayout?.isEnabled = !editMode
                addViewHolder.contentLayout?.setOnClickListener {
                    if (!isEditing) {
                        clickListener?.onAddClick()
                    }
                }

                addViewHolder.contentLayout?.alpha = if (isEditing) 0.38F else 1.0F
            }
            else -> {
                // 列表模板
                val viewHolder = holder as BackgroundViewHolder
                val item3 = typedItem as TopBoardBackgroundItem
                // Pinned items load their image from getSubtitle(), others from getIndex(), passed
                // as Coil request data; loading is enqueued asynchronously into the cell's image
                // view.
                if (item3.isPinned()) {
                    val imageView = viewHolder.topBoardImage
                    ImageLoader3.get(imageView.context).enqueue(ImageRequest.Builder(imageView.context).data(item3.getSubtitle()).target(imageView).build())
                } else {
                    val imageView = viewHolder.topBoardImage
                    ImageLoader3.get(imageView.context).enqueue(ImageRequest.Builder(imageView.context).data(item3.getIndex()).target(imageView).build())
                }
                bindTopBoardItem(position, viewHolder, item3)
            }
        }
    }

    /**
     * Looks up the header views once per holder. Lookups may return null, which is why every use
     * goes through ?.
     */
    private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * 卡片标题
         */
        val dataTitleLayout: ViewGroup? = view.findViewById(R.id.data_title_layout)

        /**
         * 第1个实时数据
         */
        val date1Layout: ViewGroup? = view.findViewById(R.id.date1_layout)
        val firstDataText: TextView? = view.findViewById(R.id.first_data_tv)

        /**
         * 第2个实时数据
         */
        val date2Layout: ViewGroup? = view.findViewById(R.id.date2_layout)
        val secondDataText: TextView? = view.findViewById(R.id.second_data_tv)

        /**
         * 第3个实时数据
         */
        val date3Layout: ViewGroup? = view.findViewById(R.id.date3_layout)
        val thirdDataText: TextView? = view.findViewById(R.id.third_data_tv)
        /**
         * 模板标题背景
         */
        val backgroundTitleLayout: ViewGroup? = view.findViewById(R.id.background_title_layout)
        /**
         * Captured from the freshly inflated layout before any bind changes it, so the non-empty
         * header branch can restore the original background and margin.
         */
        val defaultTitleBackground = backgroundTitleLayout?.background
        val defaultTitleTopMargin = (backgroundTitleLayout?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

        /**
         * 模板标题
         */
        val titleText: TextView? = view.findViewById(R.id.title_tv)

        /**
         * 编辑按钮
         */
        val editButton: TextView? = view.findViewById(R.id.bg_eidt_btn)
    }
}
