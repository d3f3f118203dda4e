/*
 * Hosts a ProjectFragmentV12 with toolbar actions for a popup menu, a search screen and a
 * new-entry editor, each using data type 3. Toolbar ids 1002 to 1004 and popup indexes 0 and 1
 * select the action. The popup is built on the first tap and reused after that. With select_model
 * set, a successful new-entry result with a real id is returned to the caller and the activity
 * finishes, so it can act as a picker.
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
import com.beltezo.biz.basicdatamanagement.fragment.ProjectFragmentV12
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import unnamed.PopupMenuItem
import unnamed.DrawableUtils
import unnamed.EventTracker2
import unnamed.PopupMenu
import unnamed.ToastParams
import unnamed.dipToPx

class ProjectActivityV12 : BaseToolBarActivity() {

    /**
     * Set from the launching intent, and consulted only in onActivityResult to decide whether to
     * return a created entry.
     */
    private var selectModel = false
    /**
     * Null until the first popup request and kept afterwards, so repeated taps reuse one menu.
     */
    private var popupMenu: PopupMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_fragment_container_v12_activity)

        selectModel = intent.getBooleanExtra("select_model", false)
        setBackTitleRes(com.beltezo.book.R.string.trans_common_res_id_13)
        // Adding only on a fresh start prevents a duplicate fragment once the system restores the
        // old one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, ProjectFragmentV12.newInstance())
                    .commit()
        }
    }

    /**
     * The third argument of each entry is the id later read back through gravity, so it has to
     * match the cases in onMenuItemSelect.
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
     * Only ids 1002, 1003 and 1004 are consumed here, and everything else defers to the base
     * class.
     */
    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        when (suiMenuItem.gravity) {
            1002 -> showPopupMenu()
            1003 -> openSearch()
            1004 -> openNewProject()
            else -> return super.onMenuItemSelect(suiMenuItem)
        }
        return true
    }

    private fun openNewProject() {
        EventTracker2.logClickEvent("项目页_新建")
        // Request code 9999 is paired with the check in onActivityResult, and changing one without
        // the other breaks picker mode.
        TransActivityNavHelper.startBasicDataEdit(mContext, 3, 0L, 9999)
    }

    private fun openSearch() {
        EventTracker2.logClickEvent("项目首页_搜索")
        val intent = Intent(this, BasicDataSearchActivityV12::class.java)
        intent.putExtra("dataType", 3)
        startActivity(intent)
    }

    private fun openBatchEdit() {
        EventTracker2.logClickEvent("项目_批量编辑")
        // The mode argument here is 1, whereas MemberActivityV12 passes 2 for its batch edit.
        TransActivityNavHelper.startProjectMultiEdit(mContext, 1)
    }

    private fun openViewSettings() {
        EventTracker2.logClickEvent("项目_更多_视图")
        BasicDataSettingActivityV12.start(this, 3)
    }

    private fun showPopupMenu() {
        if (popupMenu == null) {
            createPopupMenu()
        }
        val decorView = window.decorView
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)
        // Both offsets are recomputed on every show, so a change in the visible frame, such as its
        // top edge, is picked up each time.
        val top = r.top + dipToPx(mContext, 30f)
        val margin = dipToPx(mContext, 27f)
        popupMenu?.showAtBottomRight(decorView, margin, top)
    }

    /**
     * List position drives the listener, so batchEdit must stay at index 0 and viewSetting at
     * index 1 unless the when is updated.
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

    /**
     * Every condition must hold: RESULT_OK, request 9999, picker mode and an id other than the -1
     * default, otherwise the screen stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (9999 == requestCode) {
                if (selectModel) {
                    val transactionItemId = data?.getLongExtra("id", -1L) ?: -1L
                    if (transactionItemId != -1L) {
                        // The editor's intent is forwarded untouched, so the caller reads the same
                        // id extra the editor wrote.
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }
            }
        }
    }
}
