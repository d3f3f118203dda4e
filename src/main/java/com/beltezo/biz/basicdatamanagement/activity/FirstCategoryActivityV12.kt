/*
 * Hosts CategoryFragmentV12 for the category type read from "category_type" and offers the same
 * toolbar actions as the corporation screen: a "more" popup with batch management and view
 * settings, search, and add. categoryType picks the title. It is passed to the fragment, the
 * search screen and the batch screen, and it decides which tracking event each action logs. Here
 * the popup is built once and reused, and this activity reads no result back from the add flow.
 */
package com.beltezo.biz.basicdatamanagement.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.biz.search.BasicDataSearchActivityV12
import com.beltezo.biz.basicdatamanagement.fragment.CategoryFragmentV12
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import unnamed.PopupMenuItem
import unnamed.DrawableUtils
import unnamed.EventTracker6
import unnamed.PopupMenu
import unnamed.ToastParams
import unnamed.dipToPx

class FirstCategoryActivityV12 : BaseToolBarActivity() {
    /**
     * Defaults to 0 when the extra is missing. 0 takes the first branch of every title and
     * tracking choice below, and any other value takes the second.
     */
    private var categoryType = 0 // 大类型：支出 收入
    private var popupMenu: PopupMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_fragment_container_v12_activity)

        categoryType = intent.getIntExtra("category_type", 0)

        setBackTitleRes(if (categoryType == 0) R.string.trans_common_res_id_414 else R.string.trans_common_res_id_415)

        // Skipped on recreation, because the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, CategoryFragmentV12.newInstance(categoryType))
                .commit()
        }
    }

    /**
     * These numbers, 1002 to 1004, must match the ones onMenuItemSelect checks below.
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
     * Numbers not handled here fall through to the base class; the three handled ones return true.
     */
    override fun onMenuItemSelect(menuItem: ToastParams): Boolean {
        when (menuItem.gravity) {
            1002 -> {
                showPopupMenu()
            }
            1003 -> {
                openSearch()
            }
            1004 -> {
                openAddCategory()
            }
            else -> {
                return super.onMenuItemSelect(menuItem)
            }
        }

        return true
    }

    private fun openAddCategory() {
        if (categoryType == 0) {
            EventTracker6.logClickEvent("一级支出分类详情页_添加")
        } else {
            EventTracker6.logClickEvent("一级收入分类详情页_添加")
        }

        // Passes the type along with an empty string and -1. This activity has no
        // onActivityResult, so nothing that screen returns is read here.
        TransActivityNavHelper.startFirstCategorySelector(activity, categoryType, "", -1)
    }

    private fun buildPopupMenu() {
        val list = arrayListOf<PopupMenuItem>()
        val manage = PopupMenuItem(title = getString(R.string.trans_common_res_id_375))
        manage.setIcon(
            DrawableUtils.applyPressedEffect(
                activity, ContextCompat.getDrawable(activity, BaseR.drawable.icon_popupwindow_multi_management)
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

        popupMenu = PopupMenu(activity, list, true)
        // Index 0 is the manage item and index 1 the setting item, in the order they were added to
        // list.
        popupMenu?.setSelectionListener(object : PopupMenu.ItemIndexListener {
            override fun onItemIndex(index: Int) {
                when (index) {
                    0 -> {
                        openBatchManage()
                    }
                    1 -> {
                        openViewSettings()
                    }
                }
            }
        })
    }

    private fun openBatchManage() {
        if (categoryType == 0) {
            EventTracker6.logClickEvent("分类_批量编辑")
        } else {
            EventTracker6.logClickEvent("收入_更多_批量管理")
        }

        // Passes the current categoryType, so batch management works on the same type this screen
        // shows.
        TransActivityNavHelper.startCategoryMultiEdit(activity, categoryType, 0)
    }

    private fun openViewSettings() {
        EventTracker6.logClickEvent("分类_更多_视图")

        // 1 is the type number this screen uses for the settings and search screens, just as the
        // corporation screen uses 5.
        BasicDataSettingActivityV12.start(this, 1)
    }

    private fun openSearch() {
        if (categoryType == 0) {
            EventTracker6.logClickEvent("支出分类首页_搜索")
        } else {
            EventTracker6.logClickEvent("收入分类首页_搜索")
        }

        val intent = Intent(activity, BasicDataSearchActivityV12::class.java)
        intent.putExtra("dataType", 1)
        // The search screen receives both the data type and categoryType, so both values reach it.
        intent.putExtra("categoryType", categoryType)
        startActivity(intent)
    }

    private fun showPopupMenu() {
        // Built lazily on first use and then kept, so later opens reuse the same items and
        // listener.
        if (popupMenu == null) {
            buildPopupMenu()
        }
        val paramView = window.decorView
        val rect = Rect()
        paramView.getWindowVisibleDisplayFrame(rect)
        // The vertical offset is the visible frame's top (the status bar height) plus 30dp; the
        // horizontal offset is 27dp.
        val statusHeight = rect.top

        val offset = dipToPx(activity, 30f)
        val offsetX = dipToPx(activity, 27f)

        popupMenu?.showAtBottomRight(paramView, offsetX, statusHeight + offset)
    }

    companion object
}
