/*
 * Shows a screen for adding a user template by hosting UserTemplateAddFragmentV12 under a toolbar
 * and turning a toolbar icon tap into a save on that fragment. onCreate places the fragment,
 * fillToolbarMenu adds the icon, onMenuItemSelect routes it to performSearch, and performSearch
 * calls saveTemplate.
 */
package com.beltezo.biz.supertrans.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.v12.filter.UserTemplateAddFragmentV12
import com.beltezo.trans.R
import unnamed.ToastParams
import java.util.ArrayList

class UserTemplateAddActivity : BaseToolBarActivity() {

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val suiMenuItem = ToastParams(mContext, 1, "")
        suiMenuItem.iconRes = BaseR.drawable.icon_search_frame_copy_v12
        menuItemList.add(suiMenuItem)
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        // Items are told apart by gravity; only a value of 1 triggers the save, and every item
        // still reaches the base handler.
        when(suiMenuItem.gravity) {
            1 -> {
                this.performSearch()
            }
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_super_trans_activity_container)

        setBackTitle2(getString(R.string.trans_common_res_id_592))

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = UserTemplateAddFragmentV12.createInstance()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .commit()
        }
    }

    fun performSearch() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // A null or other fragment falls through silently, so nothing is saved.
        when(fragment) {
            is UserTemplateAddFragmentV12 -> {
                fragment.saveTemplate()
            }
        }
    }

    companion object {

        fun start(context: Activity) {
            context.startActivity(Intent(context, UserTemplateAddActivity::class.java))
        }

        /**
         * The caller receives the outcome in onActivityResult under requestCode.
         */
        fun startForResult(context: Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, UserTemplateAddActivity::class.java), requestCode)
        }
    }
}
