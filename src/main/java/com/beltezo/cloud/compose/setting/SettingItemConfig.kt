/*
 * Holds the fixed content and the per-item display rules for the book settings page. The three
 * list getters build new item lists on every read, and each item carries a numeric id. Those ids
 * are the keys of the shared itemBlocks map, which says whether an item is shown, can navigate,
 * can be judged, or shows a VIP mark. initItemBlocks fills that map with fixed rules and
 * permission results, and updateBlock changes one rule afterwards. The map has no entries until
 * one of those two has run.
 */
package com.beltezo.cloud.compose.setting
import unnamed.ItemBlock

import unnamed.WidgetManager as Provider
import com.beltezo.cloud.constant.CloudResHost
import com.beltezo.cloud.manager.PermissionManager
import com.pritaro.ui.R

/**
 * 设置页的item配置数据
 */
object SettingItemConfig {

    /**
     * 一般显示项，如：文本内容和跳转icon、描述文本和跳转icon（格式：id: 文本内容）
     */
    val rowItems: List<BaseSettingItem.RowItem>
        get() {
            // A new mutable list is built on each read. This means the CloudResHost route values
            // are fetched again each time, and no caller shares a list with another. Items keep
            // the order written here. The migration item (id 23) has a subtitle and no route.
            val result = mutableListOf(
                BaseSettingItem.RowItem(
                    id = 8,
                    resourceId = com.zenlanix.lib.base.R.drawable.icon_add_trans_setting,
                    title = "记账设置", route = "/cloudbook/add_trans_setting"
                ),
                BaseSettingItem.RowItem(
                    id = 11,
                    resourceId = com.beltezo.cloud.R.drawable.icon_setting_category_label_cloud,
                    title = "分类标签", route = "/cloudbook/cloud_category_label_selector"
                ),
                BaseSettingItem.RowItem(
                    id = 15,
                    resourceId = com.beltezo.cloud.R.drawable.icon_setting_super_trans_cloud,
                    title = "超级流水", route = "/cloudbook/trans_template_manager"
                ),
                BaseSettingItem.RowItem(
                    id = 12,
                    resourceId = com.beltezo.cloud.R.drawable.icon_analysis_setting,
                    title = "图表分析", route = "/cloudbook/trans_report"
                ),
                BaseSettingItem.RowItem(
                    id = 12,
                    resourceId = com.zenlanix.lib.base.R.drawable.icon_setting_project_account_cloud,
                    title = "预算中心", route = CloudResHost.getBudgetCenterUrl()
                ),
                BaseSettingItem.RowItem(
                    id = 16,
                    resourceId = com.beltezo.cloud.R.drawable.icon_setting_loan_cloud,
                    title = "借贷中心", route = CloudResHost.getLoanCenterUrl()
                ),
                BaseSettingItem.RowItem(
                    id = 23,
                    resourceId = com.beltezo.cloud.R.drawable.icon_setting_migration,
                    title = "账本迁移", subTitle = "迁移至行业账本"
                )
            )

            // 实验室入口仅在开发环境显示
            if (Provider.getProvide().isDev()) {
                // The lab item is built only when isDev() is true at the moment of the read, and
                // it is appended last. A dev read therefore returns eight items, and any other
                // read returns seven.
                val item = BaseSettingItem.RowItem(
                    id = 0,
                    resourceId = com.zenlanix.lib.base.R.drawable.icon_setting_about_pro_v12,
                    title = "实验室", route = "https://lab.example/develop/main"
                )
                result.add(item)
            }
            // The list is typed as a read-only List even though it is a fresh mutable list.
            return result
        }

    /**
     * 仅显示单行文本，通过文本内容跳转至下一页（格式：id: 文本内容）
     */
    val simpleItems: List<BaseSettingItem.SimpleItem>
        get() {
            // Like the other getters, this returns a new list on each read. Its single carry-over
            // item, id 17, gets a rule in initItemBlocks that sets only canNavigate.
            val result = mutableListOf(
                BaseSettingItem.SimpleItem(
                    id = 17,
                    desc = "账本结转", route = "/cloudbook/cloud_carry_over"
                )
            )
            return result
        }

    /**
     * Grid样式items
     */
    val gridItems: List<BaseSettingItem.BaseGridItem>
        get() {
            // Role and capacity items carry only their ids, while the common items also carry a
            // title, description, icon and route. The premium-features item (id 3) has no route.
            // Ids 2, 3, 5, 6, 7, 9 and 10 get rules in initItemBlocks, but id 30 gets none there.
            val result = mutableListOf(
                BaseSettingItem.BaseGridItem.RoleItem(
                    id = 2
                ),
                BaseSettingItem.BaseGridItem.CapacityItem(
                    id = 5
                ),
                BaseSettingItem.BaseGridItem.GridCommonItem(
                    id = 6,
                    title = "流水回收站", desc = "可恢复历史删除流水",
                    resourceId = R.drawable.recycler_can,
                    route = CloudResHost.getRecycleBinUrl()
                ),
                BaseSettingItem.BaseGridItem.GridCommonItem(
                    id = 10,
                    title = "操作日志", desc = "查看所有成员账本操作记录",
                    resourceId = com.zenlanix.lib.base.R.drawable.icon_operation_log,
                    route = "/cloudbook/cloudOperationLog"
                ),
                BaseSettingItem.BaseGridItem.GridCommonItem(
                    id = 7,
                    title = "封账", desc = "封账后流水不可修改",
                    resourceId = com.zenlanix.lib.base.R.drawable.icon_sealing_account,
                    route = "/cloudbook/cloudSealingAccount"
                ),
                BaseSettingItem.BaseGridItem.GridCommonItem(
                    id = 9,
                    title = "数据导出", desc = "一键导出流水、报表数据",
                    resourceId = com.beltezo.cloud.R.drawable.icon_setting_export,
                    route = "/main/dataExport"
                ),
                BaseSettingItem.BaseGridItem.GridCommonItem(
                    id = 30,
                    title = "数据导入", desc = "支持导入支付宝、微信等账单",
                    resourceId = com.beltezo.cloud.R.drawable.icon_setting_import,
                    route = "/cloudbook/cloud_trans_import"
                ),
                BaseSettingItem.BaseGridItem.GridCommonItem(
                    id = 3,
                    title = "增值功能列表", desc = "管理各功能使用情况",
                    resourceId = com.beltezo.cloud.R.drawable.icon_setting_premium_features
                )
            )
            return result
        }

    /**
     * 根据传入id更新ItemBlockHashMap数据
     */
    fun updateBlock(id: Int, update: (ItemBlock) -> ItemBlock) {
        // Reads the rule stored for id, or a default ItemBlock() when there is none. It passes
        // that rule to update and stores whatever update returns under the same id. For example,
        // calling it for id 30 before any rule exists hands update a default block and creates the
        // entry, even if initItemBlocks has never run.
        itemBlocks[id] = update(itemBlocks[id] ?: ItemBlock())
    }

    /**
     * 每项item呈现规则
     */
    val itemBlocks: HashMap<Int, ItemBlock> = HashMap()

    /**
     * 初始化每项item呈现规则
     */
    fun initItemBlocks() {
        // Each assignment replaces any rule already stored under that id, including rules changed
        // through updateBlock, so calling this again resets them. The permission checks for ids 3,
        // 5 and 6 run at call time, so canShowVip reflects permissions at that moment. Row items
        // 8, 11, 15, 12 and 16 get no entry here, so lookups for them return null unless
        // updateBlock adds one.
        itemBlocks[18] = ItemBlock(
            canShowItem = true, canNavigate = true, canJudge = true
        )
        itemBlocks[17] = ItemBlock(
            canNavigate = true
        )
        itemBlocks[7] = ItemBlock(
            canShowItem = true, canNavigate = true, canJudge = true
        )
        itemBlocks[10] = ItemBlock(
            canShowItem = true, canNavigate = true, canJudge = true
        )
        itemBlocks[19] = ItemBlock(
            canShowItem = true, canJudge = true
        )
        itemBlocks[9] = ItemBlock(
            canShowItem = true
        )
        itemBlocks[2] = ItemBlock(
            canShowItem = true, canNavigate = true, canJudge = true
        )
        itemBlocks[3] = ItemBlock(
            canShowItem = true, canNavigate = true,
            canShowVip = PermissionManager.checkPermission("03000302")
        )
        itemBlocks[5] = ItemBlock(
            canShowItem = true, canJudge = true,
            canShowVip = PermissionManager.checkCapacityPermission()
        )
        itemBlocks[6] = ItemBlock(
            canShowItem = true, canNavigate = true, canJudge = true,
            canShowVip = PermissionManager.checkRecycleBinPermission()
        )
        itemBlocks[22] = ItemBlock(
            canShowItem = true, canNavigate = true, canJudge = true
        )
        itemBlocks[23] = ItemBlock(
            canShowItem = true, canNavigate = true, canJudge = true,
            canShowVip = false
        )
    }

}
