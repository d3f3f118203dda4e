/*
 * Binds a mixed list of role rows and group-title rows for a RecyclerView through the
 * BaseMultiItemQuickAdapter multi-type mechanism. The init block pairs each item type constant
 * with a layout, and convert picks the binding branch from the holder's view type. Role rows show
 * a name, a description, an optional price tag and either a member count with an arrow or a
 * transfer label. Taps go to two callbacks that the host registers through setters. The view
 * permission from PermissionManager is checked at bind time, to hide the count and arrow, and
 * again at click time, before the role page is opened.
 */
package com.beltezo.cloud.ui.invite.role

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.invite.model.RoleClassType
import unnamed.CloudPageUrls

/**
 * Null initial data means the list starts empty until data is supplied.
 */
class RoleListAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    companion object {}

    /**
     * Each item class reports its own TYPE as itemType, which is how a row is paired with one of
     * these layouts.
     */
    init {
        addItemType(RoleItem.TYPE, R.layout.item_role_layout)
        addItemType(RoleGroupItem.TYPE, R.layout.item_role_group_layout)
    }

    /**
     * Called with the owner role's id when its transfer label is tapped; while this is null the
     * tap does nothing.
     */
    private var transferCallback: ((roleId: String) -> Unit)? = null

    fun setTransferCallback(callback: ((roleId: String) -> Unit)?) {
        transferCallback = callback
    }

    /**
     * Receives the role page address, built as CloudPageUrls.rolePage followed by the role id.
     */
    private var roleDetailCallback: ((permissionPageUrl: String) -> Unit)? = null

    fun setRoleDetailCallback(callback: ((permissionPageUrl: String) -> Unit)?) {
        this.roleDetailCallback = callback
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            RoleItem.TYPE -> {
                val roleNameTv: TextView = holder.itemView.findViewById(R.id.role_name_et)
                val rolePermissionTv: TextView = holder.itemView.findViewById(R.id.role_permission_tv)
                val oldRolePriceTv: TextView = holder.itemView.findViewById(R.id.price_tv)
                val countTv: TextView = holder.itemView.findViewById(R.id.count_tv)
                val rightArrowIv: ImageView = holder.itemView.findViewById(R.id.right_arrow_iv)
                val transferTv: TextView = holder.itemView.findViewById(R.id.transfer_tv)
                item as RoleItem
                roleNameTv.text = item.name
                rolePermissionTv.text = item.desc
                rolePermissionTv.isVisible = item.desc.isNotEmpty()

                val roleInfo = item.raw
                // The price tag is hidden when the price is negative, when there is no raw role,
                // or when the raw role has no formatted price. Otherwise a price of 0 gets the
                // style_1 background and grey text, and any positive price gets style_2. For
                // example, price 0 with a formatted price present shows the tag in the zero style.
                if (item.price < 0 || roleInfo == null) {
                    // 不显示价格
                    oldRolePriceTv.isVisible = false
                } else {
                    if (roleInfo.formattedPrice == null) {
                        oldRolePriceTv.isVisible = false
                    } else {
                        oldRolePriceTv.isVisible = true
                        oldRolePriceTv.text = roleInfo.formattedPrice
                        if (item.price == 0) {
                            oldRolePriceTv.setBackgroundResource(com.zenlanix.lib.base.R.drawable.bg_tag_radius_4dp_style_1)
                            oldRolePriceTv.setTextColor(Color.parseColor("#AAAAAA"))
                        } else {
                            oldRolePriceTv.setBackgroundResource(com.zenlanix.lib.base.R.drawable.bg_tag_radius_4dp_style_2)
                            oldRolePriceTv.setTextColor(Color.parseColor("#EBA05E"))
                        }
                    }
                }
                // Owner-class (MASTER) roles swap the count and arrow for a transfer label, and
                // all other classes show the count and arrow. With raw null, none of these three
                // visibilities is set here.
                if (roleInfo != null) {
                    if (roleInfo.roleClassType == RoleClassType.MASTER.value) {
                        countTv.visibility = View.GONE
                        rightArrowIv.visibility = View.GONE
                        transferTv.visibility = View.VISIBLE
                        transferTv.setOnClickListener {
                            transferCallback?.invoke(roleInfo.roleId)
                        }
                    } else {
                        countTv.visibility = View.VISIBLE
                        rightArrowIv.visibility = View.VISIBLE
                        transferTv.visibility = View.GONE
                    }
                }
                // Count followed by a suffix, e.g. a count of 5 becomes "5人".
                countTv.text = "${item.count}人"

                // Runs after the role-class branch, so lacking view permission hides the count and
                // arrow for every role class.
                if (!PermissionManager.checkItemPermission(Option.VIEW)) {
                    countTv.visibility = View.GONE
                    rightArrowIv.visibility = View.GONE
                }

                holder.itemView.setOnClickListener {
                    // the role is read again at click time, it may have been replaced since binding
                    val clickedRoleInfo = item.raw ?: return@setOnClickListener
                    // Owner rows never open a detail page; their only action is the transfer
                    // label.
                    if (clickedRoleInfo.roleClassType == RoleClassType.MASTER.value) {
                        return@setOnClickListener
                    }
                    val roleUrl = CloudPageUrls.rolePage + clickedRoleInfo.roleId
                    if (PermissionManager.checkItemPermission(Option.VIEW)) {
                        roleDetailCallback?.invoke(roleUrl)
                    }
                }
            }
            RoleGroupItem.TYPE -> {
                val titleTv = holder.itemView.findViewById<TextView>(R.id.title_tv)
                item as RoleGroupItem
                titleTv.text = item.title
            }
            else -> {}
        }
    }

    /**
     * Row model: price and count are plain ints used for the tag rules and the count text, while
     * raw supplies the formatted price, class type and id. Because raw is a var, it can change
     * after binding.
     */
    class RoleItem(
        val id: String,
        val name: String,
        val desc: String,
        val price: Int,
        val count: Int,
        var raw: YunRoleApi.RoleInfo?,
    ) : MultiItemEntity {
        override val itemType: Int = TYPE

        companion object {
            const val TYPE = 1
        }
    }

    /**
     * Section title row; the title defaults to an empty string.
     */
    class RoleGroupItem(val title: String = "") : MultiItemEntity {
        override val itemType: Int = TYPE

        companion object {
            const val TYPE = 2
        }
    }
}
