/*
 * Dialog listing keeper roles as tappable text rows, with an all-roles row first. Callers must set
 * roles and allRoleLabel before the dialog is created, since onCreate reads both lateinit fields;
 * listener is optional. Each row tap reports a name and id to the listener and then dismisses the
 * dialog.
 */
package com.beltezo.cloud.widget

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.widget.dialog.alert.BaseDialog

class SelectKeeperRoleDialog protected constructor() : BaseDialog(null, 0) {

    lateinit var roles: List<YunRoleApi.RoleAndPermissionBody>

    lateinit var linearLayout: LinearLayout
    var listener: OnSelectClickListener? = null
    lateinit var allRoleLabel: String

    /**
     * Gives every row wrap-content size, 16sp text in role_text colour and a 30 px bottom margin.
     */
    private fun styleItemView(button: TextView) {
        val layoutParam = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        button.setTextColor(context.resources.getColor(R.color.role_text))
        button.textSize = 16f
        layoutParam.setMargins(0, 0, 0, 30)
        button.layoutParams = layoutParam
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_keeper_role_dialog)

        // Tapping the background dismisses the dialog without calling the listener.
        findViewById<RelativeLayout>(R.id.dialog_view_bg).setOnClickListener {
            dismiss()
        }
        linearLayout = findViewById(R.id.role_dialog_ll)
        val allRoles = TextView(context)
        allRoles.text = allRoleLabel
        allRoles.setOnClickListener {
            // The all-roles row reports id "-1", which keeps it apart from real role ids.
            listener?.onSelect(allRoleLabel, "-1")
            this.dismiss()
        }
        styleItemView(allRoles)
        linearLayout.addView(allRoles)

        // Rows follow the order of roles; an empty list leaves only the all-roles row.
        for (role in roles) {
            val button = TextView(context)
            val r = role.roleInfo
            button.text = r.roleName
            button.setOnClickListener {
                listener?.onSelect(r.roleName, r.roleId)
                this.dismiss()
            }
            styleItemView(button)
            linearLayout.addView(button)
        }


        setCancelable(true)

        // Clears decor padding and sets full width with content height; window must be non-null
        // here, or the !! throws.
        val window = window
        window?.decorView?.setPadding(0, 0, 0, 0)
        val windowParams = window!!.attributes
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = windowParams
    }

    interface OnSelectClickListener {
        fun onSelect(name: String, id: String)
    }

}
