/*
 * Drives one list that mixes four row kinds: role cards, an add or create-role entry, section
 * headers and premium-permission switches. The init block maps each type constant to a layout, and
 * convert binds each row by the item's own itemType. The adapter never changes an item itself;
 * taps are forwarded to callbacks set by the host, through setters for add and select and through
 * public vars for remove and permission toggle. Role cards switch between a select icon and a
 * remove button, and PermissionManager can further hide the remove button. The add entry either
 * calls back to create a role or starts UserAddRoleActivity for a user id.
 */
package com.beltezo.cloud.ui.invite.role

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.appcompat.widget.SwitchCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.invite.model.RoleClassType
import com.beltezo.cloud.ui.invite.model.SelectStatus

/**
 * Null initial data means the list starts empty.
 */
class RolePermissionAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    companion object {}

    /**
     * The four TYPE constants (1 to 4) must stay distinct within this adapter. They are
     * independent of RoleListAdapter's constants because each adapter registers its own layouts.
     */
    init {
        addItemType(RoleInfoItem.TYPE, R.layout.item_role_permission_layout)
        addItemType(AddRoleItem.TYPE, R.layout.item_add_role_layout)
        addItemType(HeaderItem.TYPE, R.layout.item_role_header_layout)
        addItemType(PermissionItem.TYPE, R.layout.item_role_premium_layout)
    }

    private var addRoleCallback: (() -> Unit)? = null

    fun setAddRoleCallback(callback: (() -> Unit)?) {
        addRoleCallback = callback
    }

    private var itemClickCallback: ((RoleInfoItem) -> Unit)? = null

    fun setSelectCallback(callback: ((RoleInfoItem) -> Unit)?) {
        itemClickCallback = callback
    }

    var removeCallback: ((RoleInfoItem) -> Unit)? = null

    /**
     * Gets the feature together with the selected and enabled flags exactly as stored on the item.
     * The switch is not flipped here, so it changes only when the item is updated and rebound.
     */
    var permissionToggleCallback: ((premiumFeature: YunRoleApi.PremiumFeature2, currentSelected: Boolean, enableClick: Boolean) -> Unit)? =
        null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            RoleInfoItem.TYPE -> {
                val roleNameTv: TextView = holder.itemView.findViewById(R.id.role_name_et)
                val roleDescTv: TextView = holder.itemView.findViewById(R.id.role_desc_tv)
                val oldRolePriceTv: TextView = holder.itemView.findViewById(R.id.price_tv)
                val oldRemoveTv: TextView = holder.itemView.findViewById(R.id.remove_tv)
                val oldRoleStatusIv: ImageView = holder.itemView.findViewById(R.id.role_status_iv)
                item as RoleInfoItem
                // The status icon follows the role's select status; any other value leaves the
                // image as it was.
                when (item.roleInfo.select) {
                    SelectStatus.SELECTING -> {
                        oldRoleStatusIv.setImageResource(R.drawable.icon_selecting)
                    }
                    SelectStatus.UNSELECT -> {
                        oldRoleStatusIv.setImageResource(R.drawable.icon_unselect)
                    }
                    SelectStatus.SELECTED -> {
                        oldRoleStatusIv.setImageResource(R.drawable.icon_selected)
                    }
                    else -> {
                    }
                }
                // Select mode shows the status icon and hides remove, and normal mode does the
                // reverse.
                if (item.selectMode) {
                    oldRoleStatusIv.visibility = View.VISIBLE
                    oldRemoveTv.visibility = View.GONE
                } else {
                    oldRoleStatusIv.visibility = View.GONE
                    oldRemoveTv.visibility = View.VISIBLE
                }
                // Applied after the mode branch, so it can only hide the button. Without
                // UPDATE_SUB permission, or for an owner-class (MASTER) role, remove stays hidden
                // even outside select mode.
                if (!PermissionManager.checkItemPermission(Option.UPDATE_SUB)) {
                    oldRemoveTv.visibility = View.GONE
                } else if (item.roleInfo.roleClassType == RoleClassType.MASTER.value) {
                    // 所有者不展示移除按钮
                    oldRemoveTv.visibility = View.GONE
                }
                roleNameTv.text = item.roleInfo.roleName
                roleDescTv.text = item.roleInfo.roleDesc
                // The new style shows the server-formatted text and hides the tag when that text
                // is null. The old style hides negative prices and otherwise appends the unit
                // suffix, e.g. 30 becomes "30贝" and 0 still shows "0贝".
                if (item.isNewRolePriceStyle) {
                    // 新视觉
                    if (item.roleInfo.formattedPrice == null) {
                        oldRolePriceTv.isVisible = false
                    } else {
                        oldRolePriceTv.isVisible = true
                        oldRolePriceTv.text = item.roleInfo.formattedPrice
                    }
                } else {
                    // 老样式
                    if (item.roleInfo.price < 0) {
                        oldRolePriceTv.isVisible = false
                    } else {
                        oldRolePriceTv.isVisible = true
                        oldRolePriceTv.text = "${item.roleInfo.price}贝"
                    }
                }
                // Both listeners capture the item bound now, and the next bind replaces them.
                holder.itemView.setOnClickListener {
                    itemClickCallback?.invoke(item)
                }
                oldRemoveTv.setOnClickListener {
                    removeCallback?.invoke(item)
                }
            }
            AddRoleItem.TYPE -> {
                val addRoleTv: TextView = holder.itemView.findViewById(R.id.add_role_tv)
                item as AddRoleItem
                // createRole chooses both the label and the tap action: true calls
                // addRoleCallback, and false starts UserAddRoleActivity with userId.
                if (item.createRole) {
                    addRoleTv.text = "创建角色"
                } else {
                    addRoleTv.text = "添加角色"
                }
                holder.itemView.setOnClickListener {
                    if (item.createRole) {
                        addRoleCallback?.invoke()
                    } else {
                        UserAddRoleActivity.start(context, item.userId)
                    }
                }
            }
            HeaderItem.TYPE -> {
                val titleTv = holder.itemView.findViewById<TextView>(R.id.title_tv)
                val descTv = holder.itemView.findViewById<TextView>(R.id.desc_tv)
                item as HeaderItem
                titleTv.text = item.title
                descTv.text = item.desc
            }
            PermissionItem.TYPE -> {
                val nameTv = holder.itemView.findViewById<TextView>(R.id.name_tv)
                val descTv = holder.itemView.findViewById<TextView>(R.id.desc_tv)
                val priceTv = holder.itemView.findViewById<TextView>(R.id.price_tv)
                val switch = holder.itemView.findViewById<SwitchCompat>(R.id.switch_sc)
                val limitedFreeView = holder.itemView.findViewById<TextView>(R.id.limited_free_tv)

                item as PermissionItem

                nameTv.text = item.permission.name
                descTv.text = item.permission.desc
                // The price is always shown with its suffix, even when the limited-free tag is
                // visible.
                priceTv.text = "${item.permission.price}贝"
                switch.isChecked = item.selected
                // isLimitFree is nullable; only true shows the tag, and both false and null hide
                // it.
                if (item.permission.isLimitFree == true) {
                    // 限时免费
                    limitedFreeView.visibility = View.VISIBLE
                } else {
                    limitedFreeView.visibility = View.GONE
                }
                holder.itemView.setOnClickListener {
                    permissionToggleCallback?.invoke(item.permission, item.selected, item.enabled)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Entry row; a host builds it either for creating a new role or for adding roles to the given
     * user.
     */
    class AddRoleItem(
        val createRole: Boolean = false,
        val userId: String = ""
    ) : MultiItemEntity {

        override val itemType: Int = TYPE

        companion object {
            const val TYPE = 2
        }
    }

    /**
     * selectMode and isNewRolePriceStyle are fixed per item, so switching the mode or the price
     * style needs new items to be submitted.
     */
    class RoleInfoItem(
        val roleInfo: YunRoleApi.RoleInfo,
        val selectMode: Boolean,
        val isNewRolePriceStyle: Boolean,
    ) : MultiItemEntity {
        override val itemType: Int = TYPE

        companion object {
            const val TYPE = 1
        }
    }

    /**
     * Header row with mutable fields; null title or desc values are passed straight to setText.
     */
    class HeaderItem() : MultiItemEntity {
        var title: String? = null
        var desc: String? = null
        override var itemType: Int = TYPE

        companion object {
            const val TYPE = 3
        }
    }

    /**
     * permission is lateinit and must be assigned before the row is bound, otherwise reading it in
     * convert throws UninitializedPropertyAccessException. selected and enabled are only read
     * here, to set the switch and to pass to the toggle callback.
     */
    class PermissionItem() : MultiItemEntity {
        lateinit var permission: YunRoleApi.PremiumFeature2
        var selected: Boolean = false
        var enabled: Boolean = false

        override var itemType: Int = TYPE

        companion object {
            const val TYPE = 4
        }
    }
}
