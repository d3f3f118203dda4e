/*
 * Supplies the cloud ledger settings page with its grid cards, row entries and simple rows, and
 * keeps a shared map of block flags keyed by item id. The ids used in the three build functions
 * are the same keys used in that map, which links each displayed item to its login, demo-mode,
 * network and visibility flags. The build functions return a new list on every call, while the map
 * is one object-wide instance that lasts as long as the process. The map is only filled once
 * initBlockStates has run, so it should be called before any state is read, and updateBlockState
 * can change single entries after that.
 */
package com.beltezo.cloud.compose.setting

import com.beltezo.cloud.manager.PermissionManager
import com.pritaro.ui.R
import unnamed.CloudPageUrls
import unnamed.ItemBlockState
import unnamed.ProductCodes
import unnamed.WidgetManager

/**
 * 云账本设置页的数据源：提供网格项、行项与简单项，并维护每项的拦截状态。
 */
object CloudSettingControllerCompat {

    // region 拦截状态

    /**
     * 每项的拦截状态映射，以项 id 为键。
     */
    private val blockStateMap: HashMap<Int, ItemBlockState> = HashMap()

    /**
     * Returns the live map itself rather than a snapshot, so any entry a caller puts into it or
     * removes also changes the state every other caller sees.
     */
    fun getBlockStates(): HashMap<Int, ItemBlockState> = blockStateMap

    /**
     * 初始化所有项的拦截状态。
     */
    fun initBlockStates() {
        // Each assignment below replaces the entry for its id, so calling this again resets those
        // ids to their starting flags and undoes earlier updateBlockState changes for them.
        // Entries for other ids are left in place. The isShow values for ids 3, 5 and 6 are read
        // from PermissionManager at call time, so calling again also refreshes them. Grid id 30
        // and row ids 8, 11, 15, 12, 16 and 0 get no entry here, so looking them up returns null
        // unless updateBlockState adds one.
        val stateMap = blockStateMap
        // id=18：登录/演示/网络
        stateMap[18] = ItemBlockState(isLoginBlock = true, isDemoModelBlock = true, isNetWorkBlock = true)
        // 账本结转（id=17）：演示
        stateMap[17] = ItemBlockState(isDemoModelBlock = true)
        // 封账（id=7）：登录/演示/网络
        stateMap[7] = ItemBlockState(isLoginBlock = true, isDemoModelBlock = true, isNetWorkBlock = true)
        // 操作日志（id=10）：登录/演示/网络
        stateMap[10] = ItemBlockState(isLoginBlock = true, isDemoModelBlock = true, isNetWorkBlock = true)
        // id=19：登录/网络
        stateMap[19] = ItemBlockState(isLoginBlock = true, isNetWorkBlock = true)
        // 数据导出（id=9）：登录
        stateMap[9] = ItemBlockState(isLoginBlock = true)
        // 成员与角色管理（id=2）：登录/演示/网络
        stateMap[2] = ItemBlockState(isLoginBlock = true, isDemoModelBlock = true, isNetWorkBlock = true)
        // 增值功能列表（id=3）：登录/演示，按权限显示
        stateMap[3] = ItemBlockState(
            isLoginBlock = true,
            isDemoModelBlock = true,
            isShow = PermissionManager.isAllowed(ProductCodes.versionTwo)
        )
        // 我的空间（id=5）：登录/网络，按权限显示
        stateMap[5] = ItemBlockState(
            isLoginBlock = true,
            isNetWorkBlock = true,
            isShow = PermissionManager.hasModulePermission()
        )
        // 流水回收站（id=6）：登录/演示/网络，按权限显示
        stateMap[6] = ItemBlockState(
            isLoginBlock = true,
            isDemoModelBlock = true,
            isNetWorkBlock = true,
            isShow = PermissionManager.hasFeaturePermission()
        )
        // id=22：登录/演示/网络
        stateMap[22] = ItemBlockState(isLoginBlock = true, isDemoModelBlock = true, isNetWorkBlock = true)
        // 账本迁移（id=23）：默认隐藏
        stateMap[23] = ItemBlockState(
            isLoginBlock = true,
            isDemoModelBlock = true,
            isNetWorkBlock = true,
            isShow = false
        )
    }

    // endregion

    // region 网格区

    /** 网格区的卡片项 */
    fun buildGridItems(): List<CloudSettingModel.GridItem> = ArrayList<CloudSettingModel.GridItem>().apply {
        // 成员与角色管理
        add(CloudSettingModel.GridItem.RoleItem(id = 2))
        // 我的空间
        add(CloudSettingModel.GridItem.CapacityItem(id = 5))
        // 流水回收站
        add(
            CloudSettingModel.GridItem.GridCommonItem(
                id = 6,
                title = "流水回收站",
                subTitle = "可恢复历史删除流水",
                imgData = R.drawable.recycler_can,
                targetUrl = CloudPageUrls.recycleBinPage
            )
        )
        // 操作日志
        add(
            CloudSettingModel.GridItem.GridCommonItem(
                id = 10,
                title = "操作日志",
                subTitle = "查看所有成员账本操作记录",
                imgData = com.zenlanix.lib.base.R.drawable.icon_operation_log,
                targetUrl = "/cloudbook/cloudOperationLog"
            )
        )
        // 封账
        add(
            CloudSettingModel.GridItem.GridCommonItem(
                id = 7,
                title = "封账",
                subTitle = "封账后流水不可修改",
                imgData = com.zenlanix.lib.base.R.drawable.icon_sealing_account,
                targetUrl = "/cloudbook/cloudSealingAccount"
            )
        )
        // 数据导出
        add(
            CloudSettingModel.GridItem.GridCommonItem(
                id = 9,
                title = "数据导出",
                subTitle = "导出流水数据",
                imgData = com.beltezo.cloud.R.drawable.icon_setting_export,
                targetUrl = "/main/dataExport"
            )
        )
        // 数据导入
        add(
            CloudSettingModel.GridItem.GridCommonItem(
                id = 30,
                title = "数据导入",
                subTitle = "导入流水数据",
                imgData = com.beltezo.cloud.R.drawable.icon_setting_import,
                targetUrl = "/cloudbook/cloud_trans_import"
            )
        )
        // 增值功能列表
        add(
            CloudSettingModel.GridItem.GridCommonItem(
                id = 3,
                title = "增值功能列表",
                subTitle = "管理各功能使用情况",
                imgData = com.beltezo.cloud.R.drawable.icon_setting_premium_features
            )
        )
    }

    // endregion

    // region 行区

    /** 行区的页面入口 */
    fun buildRowItems(): List<CloudSettingModel.RowItem> = ArrayList<CloudSettingModel.RowItem>().apply {
        // The rows appear in the order they are added here. Rows that do not pass subTitle or
        // isShow get an empty subTitle and isShow = true.
        add(
            CloudSettingModel.RowItem(
                id = 8,
                title = "记账设置",
                imgData = com.zenlanix.lib.base.R.drawable.icon_add_trans_setting,
                targetUrl = "/cloudbook/add_trans_setting"
            )
        )
        // The category label row uses id 11, which has no preset block state.
        add(
            CloudSettingModel.RowItem(
                id = 11,
                title = "分类标签",
                imgData = com.beltezo.cloud.R.drawable.icon_setting_category_label_cloud,
                targetUrl = "/cloudbook/cloud_category_label_selector"
            )
        )
        // The super transaction row uses id 15 and opens the template manager route.
        add(
            CloudSettingModel.RowItem(
                id = 15,
                title = "超级流水",
                imgData = com.beltezo.cloud.R.drawable.icon_setting_super_trans_cloud,
                targetUrl = "/cloudbook/trans_template_manager"
            )
        )
        // Id 12 for chart analysis is also used by the budget row that follows.
        add(
            CloudSettingModel.RowItem(
                id = 12,
                title = "图表分析",
                imgData = com.beltezo.cloud.R.drawable.icon_analysis_setting,
                targetUrl = "/cloudbook/trans_report"
            )
        )
        // Because this row has the same id as chart analysis, both rows map to one block-state
        // entry, and any lookup or update by id 12 applies to both of them.
        add(
            CloudSettingModel.RowItem(
                id = 12, // 与图表分析使用相同 id
                title = "预算中心",
                imgData = com.zenlanix.lib.base.R.drawable.icon_setting_project_account_cloud,
                targetUrl = CloudPageUrls.budgetPage
            )
        )
        // The loan center route comes from CloudPageUrls rather than from a literal path.
        add(
            CloudSettingModel.RowItem(
                id = 16,
                title = "借贷中心",
                imgData = com.beltezo.cloud.R.drawable.icon_setting_loan_cloud,
                targetUrl = CloudPageUrls.debitCreditPage
            )
        )
        // 账本迁移（默认隐藏）
        add(
            CloudSettingModel.RowItem(
                id = 23,
                title = "账本迁移",
                subTitle = "迁移至行业账本",
                imgData = com.beltezo.cloud.R.drawable.icon_setting_migration,
                isShow = false
            )
        )

        // 实验室：仅在开发环境展示
        if (WidgetManager.getConfig().isDev) {
            // This row is added only when the config reports a dev environment. Its id 0 has no
            // preset block state.
            add(
                CloudSettingModel.RowItem(
                    id = 0,
                    title = "实验室",
                    imgData = com.zenlanix.lib.base.R.drawable.icon_setting_about_pro_v12,
                    targetUrl = "https://lab.example/develop/main"
                )
            )
        }
    }

    // endregion

    // region 简单行区

    /**
     * 简单行项（如账本结转）。
     */
    fun buildSimpleItems(): List<CloudSettingModel.SimpleItem> = ArrayList<CloudSettingModel.SimpleItem>().apply {
        // Id 17 matches the initBlockStates entry that blocks only in demo mode, so carry-over
        // does not require login or network.
        add(
            CloudSettingModel.SimpleItem(
                id = 17,
                title = "账本结转",
                targetUrl = "/cloudbook/cloud_carry_over"
            )
        )
    }

    // endregion

    // region 状态更新

    /**
     * 更新指定项的拦截状态；该项尚无状态时以默认状态为基础。
     */
    fun updateBlockState(id: Int, update: ItemBlockState.() -> ItemBlockState) {
        // When the id has no entry, the update starts from a default ItemBlockState(). The lambda
        // runs with that state as its receiver, and whatever it returns replaces the entry. For
        // example, calling it for id 23 with a lambda that returns a state with isShow = true
        // makes the result the new entry for id 23. Only the map changes; the build functions do
        // not read this map.
        val current = blockStateMap[id] ?: ItemBlockState()
        blockStateMap[id] = current.update()
    }

    // endregion
}
