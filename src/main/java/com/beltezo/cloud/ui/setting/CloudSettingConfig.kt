package com.beltezo.cloud.ui.setting

import android.content.Intent

import com.beltezo.biz.setting.bean.FunctionConfigBean
import com.beltezo.biz.setting.bean.SettingCellGroup
import com.beltezo.biz.setting.bean.SettingConfig
import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.cloud.R
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.data.kv.AppKv

import java.util.ArrayList

import unnamed.CloudPageUrls
import unnamed.CollectionUtils
import unnamed.ProductCodes
import unnamed.WidgetManager

/**
 * Builds the cloud book settings page: three groups, each showing its entries in the order they
 * are added.
 */
object CloudSettingConfig {

    fun getCloudBookConfig(): SettingConfig {
        return SettingConfig().apply {

            showTransMember = true
            val manager = PermissionManager
            // group 1
            val group1 = SettingCellGroup().apply {
                type = 1
                // Must be set before the adds below. They use ?. and would silently add nothing to
                // a null list.
                items = ArrayList()

                // 交易记录
                items?.add(
                    FunctionConfigBean(
                        20001,
                        title = "交易记录",
                        icon = R.drawable.ic_setting_trans_record,
                        pagePath = CloudPageUrls.accountPage,
                        settingPageType = 2022
                    )
                )

                items?.add(
                    FunctionConfigBean(
                        FunctionEntranceConfig.bookkeeperRoleEntry.id,
                        R.drawable.icon_setting_member_manage_cloud
                    )
                )

                // The premium features entry appears only when PermissionManager allows the
                // version-two product code.
                if (manager.isAllowed(ProductCodes.getVersionTwo())) {
                    items?.add(
                        FunctionConfigBean(
                            20002,
                            title = "增值服务列表",
                            icon = R.drawable.icon_setting_premium_features,
                            pagePath = CloudPageUrls.premiumFeaturesPage
                        )
                    )
                }

                // The remote entry is dropped when entryInfo is null. It shows only if enable is
                // exactly "1", title and url are both non-empty, and the book is not in demo mode.
                val entryInfo = WidgetManager.getConfig().entryInfo
                if (null != entryInfo) {
                    if ("1" == entryInfo.enable
                        && entryInfo.title.isNotEmpty()
                        && entryInfo.url.isNotEmpty()
                        && !AppKv.isDemoAccBookMode2) {
                        items?.add(
                            FunctionConfigBean(
                                20005,
                                title = entryInfo.title,
                                icon = com.pritaro.ui.R.drawable.customer_service,
                                pagePath = entryInfo.url,
                            )
                        )
                    }
                }
            }

            // group 2
            val group2 = SettingCellGroup().apply {
                type = 1
                items = ArrayList()

                // 我的空间
                if (manager.hasModulePermission()) {
                    items?.add(
                        FunctionConfigBean(
                            20008,
                            title = "我的空间",
                            icon = R.drawable.icon_setting_space,
                        )
                    )
                }

                // 流水回收站
                if (manager.hasFeaturePermission()) {
                    items?.add(
                        FunctionConfigBean(
                            20002,
                            title = "流水回收站",
                            icon = com.pritaro.ui.R.drawable.recycler_can,
                            pagePath = CloudPageUrls.recycleBinPage,
                            settingPageType = 2021
                        )
                    )
                }

                // 封账
                items?.add(
                    FunctionConfigBean(
                        20004,
                        title = "封账",
                        icon = com.zenlanix.lib.base.R.drawable.icon_sealing_account,
                        pagePath = "/cloudbook/cloudSealingAccount",
                    )
                )

                // Unlike its neighbours, this entry passes no key and relies on the constructor's
                // default.
                items?.add(
                    FunctionConfigBean(
                        title = "记账设置",
                        icon = com.zenlanix.lib.base.R.drawable.icon_add_trans_setting,
                        pagePath = "/cloudbook/add_trans_setting",
                    )
                )

                // 数据导出
                items?.add(
                    FunctionConfigBean(
                        20007,
                        title = "数据导出",
                        icon = R.drawable.icon_setting_export,
                        pagePath = CloudPageUrls.dataExportPage,
                    )
                )

                // 操作日志
                items?.add(
                    FunctionConfigBean(
                        20003,
                        title = "操作日志",
                        icon = com.zenlanix.lib.base.R.drawable.icon_operation_log,
                        pagePath = "/cloudbook/cloudOperationLog",
                    )
                )

                // Key and title both come from FunctionEntranceConfig, so renaming the entry there
                // changes this cell too.
                items?.add(
                    FunctionConfigBean(
                        key = FunctionEntranceConfig.categoryLabelEntry.id,
                        title = FunctionEntranceConfig.categoryLabelEntry.displayName,
                        icon = R.drawable.icon_setting_category_label_cloud
                    )
                )

                items?.add(
                    FunctionConfigBean(
                        key = FunctionEntranceConfig.superTransTemplateEntry.id,
                        icon = R.drawable.icon_setting_super_trans_cloud,
                        title = FunctionEntranceConfig.superTransTemplateEntry.displayName,
                    )
                )

                items?.add(
                    FunctionConfigBean(
                        key = FunctionEntranceConfig.reportEntry.id,
                        title = "图表分析",
                        icon = R.drawable.icon_setting_report_cloud,
                    )
                )
            }

            // group 3
            val group3 = SettingCellGroup().apply {
                type = 1
                // Group 3 has fixed contents, with no permission or config checks.
                items = CollectionUtils.arrayListOf(
                    FunctionConfigBean(
                        20006,
                        title = "隐私设置",
                        icon = R.drawable.icon_setting_advance_cloud,
                        pagePath = "/cloudbook/cloud_privacy_setting",
                    ),
                    FunctionConfigBean(
                        key = FunctionEntranceConfig.advancedEntry.id,
                        icon = R.drawable.icon_setting_privacy_cloud,
                        title = FunctionEntranceConfig.advancedEntry.displayName,
                    )
                )
            }

            // Group order in this list is the top-to-bottom order on the page.
            groups = CollectionUtils.arrayListOf(group1, group2, group3)


            // The page gets an activity-result callback. This handler takes no action for any
            // request or result code.
            onActivityResult = this@CloudSettingConfig::onActivityResult

        }
    }

    private fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

    }
}
