/*
 * Hosts a MemberFragmentV12 under a toolbar whose three actions open a popup menu, a search screen
 * or an editor for a new entry, all using data type 4. Toolbar actions are matched by the ids 1002
 * to 1004, and popup rows by their list index. When the launching intent sets select_model, a
 * successful result from the new-entry editor is passed straight back to the caller and the screen
 * closes.
 */
package com.beltezo.biz.basicdatamanagement.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R.drawable
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.biz.search.BasicDataSearchActivityV12
import com.beltezo.biz.basicdatamanagement.fragment.MemberFragmentV12
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import unnamed.PopupMenuItem
import unnamed.DrawableUtils
import unnamed.EventTracker2
import unnamed.PopupMenu
import unnamed.ToastParams
import unnamed.dipToPx

class MemberActivityV12 : BaseToolBarActivity() {

    /**
     * Read once in onCreate, and only when it is true does onActivityResult forward a new entry
     * and finish.
     */
    private var selectModel = false
    /**
     * Built on the first tap in showPopupMenu and reused after that, so its rows and listener are
     * set up once per instance.
     */
    private var popupMenu: PopupMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_fragment_container_v12_activity)

        selectModel = intent.getBooleanExtra("select_model", false)
        setBackTitleRes(com.beltezo.book.R.string.trans_common_res_id_15)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, MemberFragmentV12.newInstance())
                    .commit()
        }
    }

    /**
     * Each entry carries an id that onMenuItemSelect matches against gravity, so the two lists
     * must change together.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val menuMore = ToastParams(applicationContext, 0, 1002, 0, getString(R.string.trans_common_res_id_352))
        menuMore.iconRes = drawable.icon_more_v12
        val menuSearch = ToastParams(applicationContext, 0, 1003, 0, getString(R.string.trans_common_res_id_224))
        menuSearch.iconRes = drawable.icon_search_v12
        val menuAdd = ToastParams(applicationContext, 0, 1004, 0, getString(R.string.trans_common_res_id_209))
        menuAdd.iconRes = drawable.icon_add_v12
        menuItemList.add(menuMore)
        menuItemList.add(menuSearch)
        menuItemList.add(menuAdd)
        return true
    }

    /**
     * Handled ids return true, and any other id goes to the base class so its own entries keep
     * working.
     */
    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        when (suiMenuItem.gravity) {
            1002 -> showPopupMenu()
            1003 -> openSearch()
            1004 -> openNewMember()
            else -> return super.onMenuItemSelect(suiMenuItem)
        }
        return true
    }

    private fun openNewMember() {
        EventTracker2.logClickEvent("成员页_新建")
        // Request code 9999 is the one onActivityResult checks, which is how a created entry comes
        // back here in picker mode.
        TransActivityNavHelper.startBasicDataEdit(mContext, 4, 0L, 9999)
    }

    private fun openSearch() {
        EventTracker2.logClickEvent("成员首页_搜索")
        val intent = Intent(this, BasicDataSearchActivityV12::class.java)
        intent.putExtra("dataType", 4)
        startActivity(intent)
    }

    private fun openBatchEdit() {
        EventTracker2.logClickEvent("成员_批量编辑")
        TransActivityNavHelper.startProjectMultiEdit(mContext, 2)
    }

    private fun openViewSettings() {
        EventTracker2.logClickEvent("成员_更多_视图")
        BasicDataSettingActivityV12.start(this, 4)
    }

    private fun showPopupMenu() {
        if (popupMenu == null) {
            createPopupMenu()
        }
        val decorView = window.decorView
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)
        // top is the visible frame's top edge plus dipToPx(30f): if the frame starts at 72 and
        // that call returns 90, the menu gets 162.
        val top = r.top + dipToPx(mContext, 30f)
        val margin = dipToPx(mContext, 27f)
        popupMenu?.showAtBottomRight(decorView, margin, top)
    }

    /**
     * Row order sets the index the listener receives, 0 for batch edit and 1 for view settings, so
     * reordering items means updating the when below.
     */
    private fun createPopupMenu() {
        val items = arrayListOf<PopupMenuItem>()
        val batchEdit = PopupMenuItem(title = getString(R.string.trans_common_res_id_375))
        val activityContext = mContext
        batchEdit.setIcon(DrawableUtils.applyPressedEffect(activityContext, ContextCompat.getDrawable(activityContext, drawable.icon_popupwindow_multi_management)))
        val viewSetting = PopupMenuItem(title = getString(R.string.trans_common_res_id_376))
        viewSetting.setIcon(DrawableUtils.applyPressedEffect(activityContext, ContextCompat.getDrawable(activityContext, drawable.icon_popupwindow_view_setting)))
        items.add(batchEdit)
        items.add(viewSetting)
        popupMenu = PopupMenu(activityContext, items, true)
        popupMenu?.setSelectionListener(object : PopupMenu.ItemIndexListener {
            override fun onItemIndex(index: Int) {
                when (index) {
                    0 -> openBatchEdit()
                    1 -> openViewSettings()
                }
            }
        })
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // ProjectActivityV12 has no override of this step, so only this screen turns stateHelper
        // off after the base pre-create work.
        stateHelper.setEnabled(false)
    }

    /**
     * Nothing happens unless the result is OK, the request code is 9999, picker mode is on and the
     * id extra is not -1. A null data intent reads as -1 and is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (9999 == requestCode) {
                if (selectModel) {
                    val transactionItemId = data?.getLongExtra("id", -1L) ?: -1L
                    if (transactionItemId != -1L) {
                        // The editor's own intent is returned as is, so an entry created with id
                        // 42 reaches the caller with id 42 in the same extra.
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }
            }
        }
    }
}
