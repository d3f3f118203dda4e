/*
 * Binds three kinds of rows from one list of MultiItemEntity: a header, group rows and type rows.
 * The init block maps each itemType constant to a layout, and the base adapter picks the layout
 * from each entity's itemType. convert then fills the views by switching on the holder's view
 * type. The nested entity classes fix their itemType to the matching constant, which keeps the
 * layout choice and the binding branch in step.
 */
package com.beltezo.cloud.ui.invite.memberpermission

import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Image

class ChooseBasicDataPermissionAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {
    init {
        addItemType(TYPE_ITEM, R.layout.item_choose_basic_data_permission_layout)
        addItemType(TYPE_HEADER, R.layout.item_role_group_layout)
        addItemType(TYPE_GROUP, R.layout.item_choose_basic_data_permission_group_layout)
    }

    /**
     * Each branch casts item to the entity class for its view type, so an entity whose itemType
     * does not match its class would fail the cast here.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            TYPE_ITEM -> {
                val selectIv = holder.itemView.findViewById<ImageView>(R.id.select_iv)

                val iconIv = holder.itemView.findViewById<ImageView>(R.id.icon_iv)

                val nameTv = holder.itemView.findViewById<TextView>(R.id.name_tv)

                val basicDataType = item as TypeItem
                nameTv.text = basicDataType.name

                if (basicDataType.selected) {
                    selectIv.load(R.drawable.icon_selecting)
                } else {
                    selectIv.load(R.drawable.icon_unselect)
                }

                // A resId of -1 marks a type with no bundled drawable, and its icon is then loaded
                // from the Image's url. For example, TypeItem(-1, image, ...) loads image.url,
                // while TypeItem(R.drawable.icon_type_income, null, ...) loads the drawable.
                if (basicDataType.resId != -1) {
                    iconIv.load(basicDataType.resId)
                } else {
                    iconIv.load(basicDataType.icon?.url)
                }
            }
            TYPE_HEADER -> {
                val titleTv = holder.itemView.findViewById<TextView>(R.id.title_tv)
                titleTv.text = "可以查看和使用的记账类型"
            }
            TYPE_GROUP -> {
                val selectIv = holder.itemView.findViewById<ImageView>(R.id.select_iv)
                val nameTv = holder.itemView.findViewById<TextView>(R.id.name_tv)
                val basicDataGroup = item as GroupItem
                nameTv.text = basicDataGroup.name

                if (basicDataGroup.selected) {
                    selectIv.load(R.drawable.icon_selecting)
                } else {
                    selectIv.load(com.zenlanix.lib.base.R.drawable.icon_unselected)
                }
            }
        }
    }

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_HEADER = 2
        private const val TYPE_GROUP = 3
    }

    class HeaderItem : MultiItemEntity {
        override val itemType: Int
            get() = TYPE_HEADER
    }

    class GroupItem : MultiItemEntity {
        var selected: Boolean = false
        var name: String? = null
        override var itemType: Int = TYPE_GROUP
    }

    /**
     * TypeItem is immutable, so changing a selection means building a new TypeItem and
     * resubmitting the list. GroupItem differs here, since its selected is a var.
     */
    class TypeItem(
        val resId: Int,
        val icon: Image?,
        val name: String,
        val selected: Boolean
    ) : MultiItemEntity {
        override val itemType: Int
            get() = TYPE_ITEM
    }
}
