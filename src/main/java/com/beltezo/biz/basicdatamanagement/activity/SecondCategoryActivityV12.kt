/*
 * Shows CategoryFragmentV12 for one category id and type read from the launching intent, with
 * toolbar actions for batch management, editing that category and adding an entry under it. An id
 * of 0 closes the screen at once, and a negative id is replaced by the parent id from the category
 * service before anything uses it. The companion launcher writes the same three extras that
 * onCreate reads.
 */
package com.beltezo.biz.basicdatamanagement.activity

import android.content.Context
import android.os.Bundle
import com.zenlanix.lib.base.R.drawable
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.basicdatamanagement.fragment.CategoryFragmentV12
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter
import unnamed.EventTracker2
import unnamed.ServiceRegistry
import unnamed.ToastParams

class SecondCategoryActivityV12 : BaseToolBarActivity() {

    /**
     * Holds the raw extra only briefly, and after onCreate it is non-zero and may be the resolved
     * parent id.
     */
    private var categoryId = 0L
    /**
     * Defaults to 0 when the extra is missing, and any non-zero value takes the else branch of
     * each tracking check.
     */
    private var categoryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_fragment_container_v12_activity)

        categoryId = intent.getLongExtra("category_id", 0L)
        if (categoryId == 0L) {  // 非法状态时，直接finish，不需要走后面的代码逻辑
            finish()
            return
        } else if (categoryId < 0) {
            // The fragment and every toolbar action then use the returned parent id instead of the
            // negative one.
            categoryId = ServiceRegistry.getDefault().categoryService.getParentId(categoryId)
        }
        categoryType = intent.getIntExtra("category_type", 0)
        setBackTitle2(intent.getStringExtra("category_name"))
        // Skipped on recreation so the restored fragment is not joined by a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, CategoryFragmentV12.newInstance(categoryType, categoryId))
                    .commit()
        }
    }

    /**
     * Ids 2, 3 and 4 are what onMenuItemSelect matches through gravity, and batch management sits
     * directly in the toolbar rather than in a popup.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val menuBatchManage = ToastParams(applicationContext, 0, 2, 0, getString(R.string.trans_common_res_id_375))
        menuBatchManage.iconRes = drawable.icon_popupwindow_multi_management
        val menuEditTransaction = ToastParams(applicationContext, 0, 3, 0, getString(R.string.SecondLevelCategoryManagementActivity_res_id_1))
        menuEditTransaction.iconRes = drawable.icon_setting_v12
        val menuAddTransaction = ToastParams(applicationContext, 0, 4, 0, getString(R.string.SecondLevelCategoryManagementActivity_res_id_2))
        menuAddTransaction.iconRes = drawable.icon_add_v12
        menuItemList.add(menuBatchManage)
        menuItemList.add(menuEditTransaction)
        menuItemList.add(menuAddTransaction)
        return true
    }

    /**
     * Unmatched ids go to the base class, which decides the return value.
     */
    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        when (suiMenuItem.gravity) {
            2 -> openBatchManage()
            3 -> openEditTransaction()
            4 -> openAddTransaction()
            else -> return super.onMenuItemSelect(suiMenuItem)
        }
        return true
    }

    private fun openAddTransaction() {
        if (categoryType == 0) {
            EventTracker2.logClickEvent("支出页_新建")
        } else {
            EventTracker2.logClickEvent("收入页_新建")
        }
        // Uses the possibly resolved categoryId, so a page opened with a negative id adds under
        // the parent that the category service returned.
        TransActivityNavHelper.startAddOrEditCategory(mContext, categoryType, 2, "", categoryId, -1)
    }

    private fun openEditTransaction() {
        if (categoryType == 0) {
            EventTracker2.logClickEvent("支出_编辑")
        } else {
            EventTracker2.logClickEvent("收入_编辑")
        }
        TransActivityNavHelper.startEditCategory(mContext, categoryId)
    }

    private fun openBatchManage() {
        if (categoryType == 0) {
            EventTracker2.logClickEvent("分类_批量编辑")
        } else {
            EventTracker2.logClickEvent("收入_更多_批量管理")
        }
        TransActivityNavHelper.startCategoryMultiEdit(mContext, categoryType, categoryId)
    }

    companion object {
        /**
         * 启动跳转到二级分类页面的方法
         * @param context Context
         * @param categoryType 分类类型, 0:支出, 1:收入
         * @param secondCategoryId 要展示的二级分类id
         * @param categoryName 分类名称
         */
        @JvmStatic
        fun launchCategoryPage(context: Context, categoryType: Int, secondCategoryId: Long, categoryName: String) {
            // The extra keys match those onCreate reads: a secondCategoryId of 0 makes the page
            // finish immediately, and category_type falls back to 0 if absent.
            MRouter.get().build("/trans/v12_second_category")
                    .withInt("category_type", categoryType)
                    .withLong("category_id", secondCategoryId)
                    .withString("category_name", categoryName)
                    .navigation(context)
        }
    }
}
