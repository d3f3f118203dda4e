/*
 * Hosts CorporationFragmentV12 and gives the toolbar three actions: a "more" popup with batch edit
 * and view settings, search, and add. fillToolbarMenu builds the items with the numbers 1002 to
 * 1004, and onMenuItemSelect dispatches on those same numbers. When the screen is opened with
 * "select_model" true, adding a record returns it to the caller. openAddCorporation starts the
 * edit flow with 9999, and onActivityResult then forwards the returned data and finishes.
 */
package com.beltezo.biz.basicdatamanagement.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.biz.search.BasicDataSearchActivityV12
import com.beltezo.biz.basicdatamanagement.fragment.CorporationFragmentV12
import com.beltezo.book.R as BookR
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import unnamed.PopupMenuItem
import unnamed.DrawableUtils
import unnamed.EventTracker6
import unnamed.PopupMenu
import unnamed.ToastParams
import unnamed.dipToPx

class CorporationActivityV12 : BaseToolBarActivity() {
    /**
     * Read from "select_model" and used only in onActivityResult; when it is false the activity
     * stays open after an add.
     */
    private var selectMode = false

    /**
     * Replaced by a new instance on every showPopupMenu call, so the items and listener are
     * rebuilt each time.
     */
    private var popupMenu: PopupMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_fragment_container_v12_activity)

        selectMode = intent.getBooleanExtra("select_model", false)

        setBackTitleRes(BookR.string.trans_common_res_id_16)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.fragmentContainer,
                CorporationFragmentV12.newInstance()
            ).commit()
        }
    }

    /**
     * Items are added in display order. The numbers 1002, 1003 and 1004 passed here are the ones
     * onMenuItemSelect matches, so changing one means changing both places.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        menuItemList.add(
            ToastParams(
                applicationContext,
                0,
                1002,
                0,
                getString(R.string.trans_common_res_id_352)
            ).apply {
                iconRes = BaseR.drawable.icon_more_v12
            })

        menuItemList.add(
            ToastParams(
                applicationContext,
                0,
                1003,
                0,
                getString(R.string.trans_common_res_id_224)
            ).apply {
                iconRes = BaseR.drawable.icon_search_v12
            })
        menuItemList.add(
            ToastParams(
                applicationContext,
                0,
                1004,
                0,
                getString(R.string.trans_common_res_id_209)
            ).apply {
                iconRes = BaseR.drawable.icon_add_v12
            })
        return true
    }

    /**
     * Numbers it does not handle go to the base class so that its own items keep working; handled
     * numbers return true.
     */
    override fun onMenuItemSelect(menuItem: ToastParams): Boolean {
        when (menuItem.gravity) {
            1002 -> {
                showPopupMenu()
            }
            1003 -> {
                onSearchClick()
            }
            1004 -> {
                openAddCorporation()
            }
            else -> {
                return super.onMenuItemSelect(menuItem)
            }
        }

        return true
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result with 9999, the number openAddCorporation passes, is acted on, and only
        // in select mode.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9999) {
                if (selectMode) {
                    // A null intent and a missing "id" both become -1, so the caller gets a result
                    // only when an id came back. For example, id 42 passes the whole data intent
                    // up and closes this screen, while -1 leaves it open.
                    val corporationId = data?.getLongExtra("id", -1) ?: -1L
                    if (corporationId != -1L) {
                        setResult(RESULT_OK, data)
                        finish()
                    }
                }
            }
        }
    }

    private fun onSearchClick() {
        EventTracker6.logClickEvent("商家_搜索")

        val intent = Intent(this, BasicDataSearchActivityV12::class.java)
        // 5 is the same type number this screen passes to the edit and view-settings screens.
        intent.putExtra("dataType", 5)
        startActivity(intent)
    }

    private fun buildPopupMenu() {
        val list = arrayListOf<PopupMenuItem>()

        val manage = PopupMenuItem(title = getString(R.string.trans_common_res_id_375))
        manage.setIcon(
            DrawableUtils.applyPressedEffect(
                activity,
                ContextCompat.getDrawable(activity, BaseR.drawable.icon_popupwindow_multi_management)
            )
        )

        val setting = PopupMenuItem(title = getString(R.string.trans_common_res_id_376))
        setting.setIcon(
            DrawableUtils.applyPressedEffect(
                activity,
                ContextCompat.getDrawable(activity, BaseR.drawable.icon_popupwindow_view_setting)
            )
        )

        list.add(manage)
        list.add(setting)

        // The order of the list matters: the listener maps index 0 to the first item added
        // (manage) and index 1 to setting.
        popupMenu = PopupMenu(activity, list, true)
        popupMenu?.setSelectionListener(object : PopupMenu.ItemIndexListener {
            override fun onItemIndex(index: Int) {
                when (index) {
                    0 -> {
                        openBatchEdit()
                    }
                    1 -> {
                        openViewSettings()
                    }
                }
            }
        })
    }

    private fun showPopupMenu() {
        buildPopupMenu()

        val paramView = window.decorView


        // rect.top is where the visible frame starts below the status bar, so the vertical offset
        // is that height plus 30dp. For example, a top of 72 plus an offset of 90 gives 162.
        val rect = Rect()
        paramView.getWindowVisibleDisplayFrame(rect)
        val statusHeight = rect.top

        val offset = dipToPx(activity, 30f)
        val offsetX = dipToPx(activity, 27f)

        popupMenu?.showAtBottomRight(paramView, offsetX, statusHeight + offset)
    }

    private fun openBatchEdit() {
        EventTracker6.logClickEvent("商家_批量编辑")

        TransActivityNavHelper.startCorporationMultiEdit(activity)
    }

    private fun openViewSettings() {
        EventTracker6.logClickEvent("商家_更多_视图")

        BasicDataSettingActivityV12.start(this, 5)
    }

    /**
     * Arguments are type 5, id 0, and 9999, the number onActivityResult checks before it returns a
     * selection.
     */
    private fun openAddCorporation() {
        TransActivityNavHelper.startBasicDataEdit(
            activity,
            5,
            0,
            9999
        )
    }

    companion object
}
