/*
 * Builds the settings page definition for a cloud book as a SettingConfig holding three cell
 * groups. Every call constructs new groups, so the checks on PermissionManager, the widget
 * configuration and AppKv run at that moment, and entries can appear or vanish between calls.
 * Groups and the items within them keep the order in which they are added. The config's activity
 * result callback is pointed at this object's private handler.
 */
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

object CloudSettingConfig {

    /**
     * Returns a newly built SettingConfig on each call; nothing is cached between calls.
     */
    fun getCloudBookConfig(): SettingConfig {
        return SettingConfig().apply {

            showTransMember = true
            // Local alias only; every permission check below goes through this one object.
            val manager = PermissionManager
            // group 1
            val group1 = SettingCellGroup().apply {
                type = 1
                // Each group gets a new list. The items?. calls depend on this assignment, because
                // with a null list every add would be silently skipped.
                items = ArrayList()

                // 交易记录
                items?.add(
                    FunctionConfigBean(
                        20001,
                        title = "交易记录",
                        iconRes = R.drawable.ic_setting_trans_record,
                        targetUrl = CloudPageUrls.accountPage,
                        requestCode = 2022
                    )
                )

                // Only an entry id and an icon are passed here; no title or targetUrl is given,
                // unlike the hard-coded entries around it.
                items?.add(
                    FunctionConfigBean(
                        FunctionEntranceConfig.bookkeeperRoleEntry.id,
                        R.drawable.icon_setting_member_manage_cloud
                    )
                )

                // The premium features entry is added only when manager.isAllowed accepts the
                // version code from ProductCodes.
                if (manager.isAllowed(ProductCodes.getVersionTwo())) {
                    items?.add(
                        FunctionConfigBean(
                            20002,
                            title = "增值服务列表",
                            iconRes = R.drawable.icon_setting_premium_features,
                            targetUrl = CloudPageUrls.premiumFeaturesPage
                        )
                    )
                }

                val entryInfo = WidgetManager.getConfig().entryInfo
                // If entryInfo is missing, group 1 keeps only its first two or three items.
                if (null != entryInfo) {
                    // All four conditions must hold: enable is exactly "1", the title and url are
                    // non-empty, and demo account book mode 2 is off. For example, enable set to
                    // "true" or an empty url hides the customer service entry.
                    if ("1" == entryInfo.enable
                        && entryInfo.title.isNotEmpty()
                        && entryInfo.url.isNotEmpty()
                        && !AppKv.isDemoAccBookMode2) {
                        items?.add(
                            FunctionConfigBean(
                                20005,
                                title = entryInfo.title,
                                iconRes = com.pritaro.ui.R.drawable.customer_service,
                                targetUrl = entryInfo.url,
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
                    // Added only when hasModulePermission returns true. This entry carries no
                    // targetUrl.
                    items?.add(
                        FunctionConfigBean(
                            20008,
                            title = "我的空间",
                            iconRes = R.drawable.icon_setting_space,
                        )
                    )
                }

                // 流水回收站
                if (manager.hasFeaturePermission()) {
                    // Added only when hasFeaturePermission returns true. Its requestCode 2021
                    // differs from the 2022 on the transaction record entry, so results from the
                    // two can be told apart.
                    items?.add(
                        FunctionConfigBean(
                            20002,
                            title = "流水回收站",
                            iconRes = com.pritaro.ui.R.drawable.recycler_can,
                            targetUrl = CloudPageUrls.recycleBinPage,
                            requestCode = 2021
                        )
                    )
                }

                // 封账
                items?.add(
                    FunctionConfigBean(
                        20004,
                        title = "封账",
                        iconRes = com.zenlanix.lib.base.R.drawable.icon_sealing_account,
                        targetUrl = "/cloudbook/cloudSealingAccount",
                    )
                )

                // This is the only entry built without a funId argument, so its id comes from the
                // constructor's default value.
                items?.add(
                    FunctionConfigBean(
                        title = "记账设置",
                        iconRes = com.zenlanix.lib.base.R.drawable.icon_add_trans_setting,
                        targetUrl = "/cloudbook/add_trans_setting",
                    )
                )

                // 数据导出
                items?.add(
                    FunctionConfigBean(
                        20007,
                        title = "数据导出",
                        iconRes = R.drawable.icon_setting_export,
                        targetUrl = CloudPageUrls.dataExportPage,
                    )
                )

                // 操作日志
                items?.add(
                    FunctionConfigBean(
                        20003,
                        title = "操作日志",
                        iconRes = com.zenlanix.lib.base.R.drawable.icon_operation_log,
                        targetUrl = "/cloudbook/cloudOperationLog",
                    )
                )

                // The title comes from the entry's displayName. The report entry further down uses
                // a fixed title with its entry id instead.
                items?.add(
                    FunctionConfigBean(
                        funId = FunctionEntranceConfig.categoryLabelEntry.id,
                        title = FunctionEntranceConfig.categoryLabelEntry.displayName,
                        iconRes = R.drawable.icon_setting_category_label_cloud
                    )
                )

                items?.add(
                    FunctionConfigBean(
                        funId = FunctionEntranceConfig.superTransTemplateEntry.id,
                        iconRes = R.drawable.icon_setting_super_trans_cloud,
                        title = FunctionEntranceConfig.superTransTemplateEntry.displayName,
                    )
                )

                items?.add(
                    FunctionConfigBean(
                        funId = FunctionEntranceConfig.reportEntry.id,
                        title = "图表分析",
                        iconRes = R.drawable.icon_setting_report_cloud,
                    )
                )
            }

            // group 3
            val group3 = SettingCellGroup().apply {
                type = 1
                // Built in a single call rather than with add calls, so this group always has
                // exactly these two items, whatever the permissions.
                items = CollectionUtils.arrayListOf(
                    FunctionConfigBean(
                        20006,
                        title = "隐私设置",
                        iconRes = R.drawable.icon_setting_advance_cloud,
                        targetUrl = "/cloudbook/cloud_privacy_setting",
                    ),
                    FunctionConfigBean(
                        funId = FunctionEntranceConfig.advancedEntry.id,
                        iconRes = R.drawable.icon_setting_privacy_cloud,
                        title = FunctionEntranceConfig.advancedEntry.displayName,
                    )
                )
            }

            // This list sets the group order on the page. No group is ever empty: group 1 always
            // has at least two items and group 2 at least seven.
            groups = CollectionUtils.arrayListOf(group1, group2, group3)


            // A bound function reference, so the callback always targets this singleton's private
            // handler.
            onActivityResult = this@CloudSettingConfig::onActivityResult

        }
    }

    /**
     * Its three-parameter signature matches the function type that SettingConfig.onActivityResult
     * accepts, which the reference above requires.
     */
    private fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

    }
}
