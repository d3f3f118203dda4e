/*
 * Binds a list of retail roles into rows with a name, a description and three action areas, and
 * turns taps on those areas into callbacks that the hosting screen supplies. The screen assigns
 * roles and the three listeners. Each bind reads the current role configuration to decide which
 * action areas stay visible, and the delete area is routed through confirmDelete before the delete
 * callback is handed over.
 */
package com.beltezo.retailbook.staff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bizbook.R
import com.beltezo.data.bean.RetailRole
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.ext.view.confirmDelete
import com.beltezo.helper.BizBookHelper
import unnamed.ViewClickBinder

class RetailStaffRoleAdapter : RecyclerView.Adapter<RetailStaffRoleVH>() {
    /**
     * Every assignment redraws the whole list, since the setter calls notifyDataSetChanged with no
     * diffing.
     */
    var roles: List<RetailRole> = emptyList()
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    var editListener: Function1<RetailRole, Unit>? = null
    var addStaffListener: Function1<RetailRole, Unit>? = null
    var deleteListener: Function1<RetailRole, Unit>? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RetailStaffRoleVH {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.role_item, parent, false)
        return RetailStaffRoleVH(view)
    }

    override fun onBindViewHolder(
        holder: RetailStaffRoleVH,
        position: Int
    ) {
        val role: RetailRole = this.roles.get(position)
        holder.bind(role)
        // The cast assumes the helper returns a RetailRoleConfig; any other type throws on first
        // use, which is the visibility check below.
        val roleConfig by lazy {
            (BizBookHelper.getRoleConfig() as RetailRoleConfig)
        }
        val roleSettingLl: View = holder.itemView.findViewById(R.id.roleSettingLl) as View
        val addStaffLl: View = holder.itemView.findViewById(R.id.addStaffLl) as View
        val deleteRoleLl: View = holder.itemView.findViewById(R.id.deleteRoleLl) as View
        // The click lambdas read the listener fields when tapped, not when bound, so listeners set
        // after binding still take effect; a null listener makes the tap do nothing.
        ViewClickBinder.bind(roleSettingLl, { if (this.editListener != null) editListener!!.invoke(role) })

        // INVISIBLE rather than GONE keeps the row layout the same whether or not the user may
        // manage roles.
        roleSettingLl.visibility = if (roleConfig.canManageRole) View.VISIBLE else View.INVISIBLE
        ViewClickBinder.bind(addStaffLl, { if (this.addStaffListener != null) addStaffListener!!.invoke(role) })
        addStaffLl.visibility = if (roleConfig.canManageStaff) View.VISIBLE else View.INVISIBLE
        val onDeleteConfirmed: () -> Unit = { if (this.deleteListener != null) deleteListener!!.invoke(role) }
        deleteRoleLl.confirmDelete("该角色", "删除角色“" + role.name + "”", "零售_管店_角色选择_删除角色", "零售_管店_角色选择_删除弹窗", "零售_管店_角色选择_删除取消", "零售_管店_角色选择_删除确认", onDeleteConfirmed)
        deleteRoleLl.visibility = if (roleConfig.canManageRole) View.VISIBLE else View.INVISIBLE
    }

    override fun getItemCount(): Int {
        return this.roles.size
    }
}
