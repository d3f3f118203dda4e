/*
 * A RecyclerView adapter that shows a list of typed items as a header row, an add tile and
 * background thumbnails, in either a normal or an edit mode. setItems supplies the list.
 * getItemViewType reads each item's type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder and the item to fill them. The editMode flag is shared by
 * every row, so toggling it from the header button or from setEditMode rebinds the whole list.
 * headerEnabled affects only the header's edit button, through bindEditButton.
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
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.R
import com.beltezo.model.AccountBookVo
import com.beltezo.viewholder.AddViewHolder
import com.beltezo.viewholder.BackgroundViewHolder
import unnamed.AccountBookManager
import unnamed.BackgroundItemClickListener
import unnamed.HeaderItemData
import unnamed.TopBoardBackgroundItem
import unnamed.SimpleInfoModel
import unnamed.TypedItem
import unnamed.ViewThemeHelper
import unnamed.isNotEmptyCollection
import unnamed.isValidIndex

class BackgroundEditAdapter(private val context: Context, private val clickListener: BackgroundItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private var items: List<TypedItem> = ArrayList()
    /**
     * Read by every row during bind, so each change to it is followed by a full rebind.
     */
    private var editMode = false
    /**
     * Read only by bindEditButton; it stays false until setHeaderEnabled is called, so the
     * header's edit button starts disabled.
     */
    private var headerEnabled = false
    private var accountBook: AccountBookVo? = null
    private var tag: String? = null

    // View types: 0 is the header, 1 is the add item, anything else is a background item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            0 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.edit_main_top_board_header, parent, false)
                HeaderViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(context).inflate(BaseR.layout.main_board_background_add_item_v12, parent, false)
                AddViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(BaseR.layout.main_board_background_item_v12, parent, false)
                BackgroundViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each item's type must match its class: 0 must be a HeaderItemData and any type other than 0
     * or 1 a TopBoardBackgroundItem, or the casts in onBindViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = holder.itemViewType
        // holder.itemViewType came from getItemViewType for this same position, so the item's
        // class is expected to match the branch chosen below.
        val data = items[position]

        when(itemType) {
            0 -> {
                val headerHolder = holder as HeaderViewHolder
                val headerData = data as HeaderItemData
                // Each of the three text slots is set only when the header holds an entry at that
                // index. For example, with two entries the first two slots are set and the third
                // is left as it was.
                if(headerData.items.isNotEmptyCollection()) {
                    headerHolder.firstDataTv?.text = (headerData.items[0] as SimpleInfoModel).content
                }
                if(headerData.items.isValidIndex(1)) {
                    headerHolder.secondDataTv?.text = (headerData.items[1] as SimpleInfoModel).content
                }
                if(headerData.items.isValidIndex(2)) {
                    headerHolder.thirdDataTv?.text = (headerData.items[2] as SimpleInfoModel).content
                }
                bindEditButton(headerHolder.editButton)
                headerHolder.titleTv?.text = if(editMode) context.getString(R.string.EditMainTopBoardTemplateActivity_res_id_10) else context.getString(R.string.mymoney_common_res_id_172)
                headerHolder.editButton?.text = if(editMode) context.getString(BaseR.string.action_done) else context.getString(BaseR.string.action_edit)

                // The three date layouts report indexes 0, 1 and 2 in the same order as the text
                // slots above. Because the callback is nullable, a header without one ignores
                // these taps.
                headerHolder.date1Layout?.setOnClickListener {
                    headerData.callback?.onIndexChanged(0)
                }
                headerHolder.date2Layout?.setOnClickListener {
                    headerData.callback?.onIndexChanged(1)
                }
                headerHolder.date3Layout?.setOnClickListener {
                    headerData.callback?.onIndexChanged(2)
                }
                // Toggles the mode inside the adapter and rebinds every row. clickListener is not
                // told about the change.
                headerHolder.editButton?.setOnClickListener {
                    editMode = !editMode
                    notifyDataSetChanged()
                }
            }
            1 -> {
                (holder as AddViewHolder).let { addHolder ->
                    addHolder.contentLayout?.isEnabled = editMode.not()
                    // The tile is disabled through isEnabled in edit mode, and this check also
                    // blocks it, so onAddClick fires only outside edit mode.
                    addHolder.contentLayout?.setOnClickListener {
                        if(isEditMode().not()) {
                            clickListener?.onAddClick()
                        }
                    }
                }
                // In edit mode the tile is drawn at 38% opacity.
                holder.contentLayout?.alpha = if(isEditMode()) 0.38f else 1f
            }
            else -> {
                val backgroundViewHolder = holder as BackgroundViewHolder
                val backgroundData = data as TopBoardBackgroundItem

                // The item's index is passed as the resource id, its title as the image path and
                // its pinned flag as whether a path exists, and the load is tagged "board".
                TopBoardSmallImageLoadManager.getInstance().displayImage(TopBoardSmallImageLoadManager.ImageLoadParams().apply {
                    setResourceId(backgroundData.getIndex())
                    setImagePath(backgroundData.getTitle())
                    setHasImagePath(backgroundData.isPinned())
                }, backgroundViewHolder.topBoardImage, "board")

                // In edit mode the selection mark is hidden. The delete mark shows only for pinned
                // items with a non-empty title. Outside edit mode the selection mark follows
                // isChecked and the delete mark is hidden.
                if(editMode) {
                    backgroundViewHolder.selectCheckBox?.visibility = View.GONE
                    backgroundViewHolder.deleteCheckBox?.visibility = if(backgroundData.isPinned() && TextUtils.isEmpty(backgroundData.getTitle()).not()) View.VISIBLE else View.GONE
                } else {
                    backgroundViewHolder.selectCheckBox?.visibility = if(backgroundData.isChecked()) View.VISIBLE else View.GONE
                    backgroundViewHolder.deleteCheckBox?.visibility = View.GONE
                }
                // Uses the same pinned-with-title test as the delete mark, but applies it in both
                // modes.
                backgroundViewHolder.customImage?.visibility = if(backgroundData.isPinned() && TextUtils.isEmpty(backgroundData.getTitle()).not()) View.VISIBLE else View.GONE
                backgroundViewHolder.root.setOnClickListener {
                    // The position is captured at bind time, and this adapter always passes false
                    // as the second argument.
                    clickListener?.onBackgroundItemClick(position, false, backgroundData)
                }
            }

        }
    }

    /**
     * Replaces the whole list and redraws every row, without computing any differences.
     */
    fun setItems(dataList: List<TypedItem>) {
        items = dataList
        notifyDataSetChanged()
    }

    fun setHeaderEnabled(enabled: Boolean) {
        headerEnabled = enabled
        // Rebinds only position 0, which is the header only when the list begins with a type-0
        // item.
        notifyItemChanged(0)
    }

    /**
     * When enabled, the icon depends on editMode and is tinted color_h. When disabled, the icon is
     * always the edit icon, tinted color_c. setBounds is required because setCompoundDrawables
     * draws nothing for a drawable without bounds.
     */
    fun bindEditButton(view: TextView?) {
        view?.isEnabled = headerEnabled
        val drawable = if(headerEnabled) {
            val tempDrawable = ContextCompat.getDrawable(context, if(editMode) BaseR.drawable.icon_search_frame_copy_v12 else BaseR.drawable.icon_main_drawer_edit_v12)
            ViewThemeHelper.tintDrawable(context, tempDrawable, ContextCompat.getColor(context, BaseR.color.color_h))
        } else {
            val tempDrawable = ContextCompat.getDrawable(context, BaseR.drawable.icon_main_drawer_edit_v12)
            ViewThemeHelper.tintDrawable(context, tempDrawable, ContextCompat.getColor(context, BaseR.color.color_c))
        }
        drawable?.setBounds(0,0, drawable.minimumWidth, drawable.minimumHeight)
        view?.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Rebinds all rows even when the value does not change.
     */
    fun setEditMode(enabled: Boolean) {
        this.editMode = enabled
        notifyDataSetChanged()
    }

    fun isEditMode(): Boolean = this.editMode

    fun setAccountBook(value: AccountBookVo?) {
        // A null argument falls back to the current book from AccountBookManager.
        this.accountBook = value ?: AccountBookManager.getInstance().getOrLoadCurrentBook()
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }

    /**
     * Each view is looked up once when the holder is created. Any id that is missing from the
     * layout gives null, and the bind code handles that through safe calls.
     */
    inner class HeaderViewHolder(view: View): RecyclerView.ViewHolder(view) {

        private val dataTitleLayout: ViewGroup? = view.findViewById(R.id.data_title_layout)
        val date1Layout: ViewGroup? =  view.findViewById(R.id.date1_layout)
        val date2Layout: ViewGroup? =  view.findViewById(R.id.date2_layout)
        val date3Layout: ViewGroup? =  view.findViewById(R.id.date3_layout)
        val firstDataTv: TextView? = view.findViewById(R.id.first_data_tv)
        val secondDataTv: TextView? = view.findViewById(R.id.second_data_tv)
        val thirdDataTv: TextView? = view.findViewById(R.id.third_data_tv)
        val titleTv: TextView? = view.findViewById(R.id.title_tv)
        val editButton: TextView? = view.findViewById(R.id.bg_eidt_btn)
        private val backgroundTitleLayout: ViewGroup? =  view.findViewById(R.id.background_title_layout)
    }

}
