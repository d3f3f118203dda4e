/*
 * Handles taps on settings grid items. For items carrying a FunctionConfigBean, a non-empty
 * targetUrl picks the first route. Ids 20001–20004 need network plus a login and phone check,
 * 20007 opens the export page, and other ids open the URL directly. Without a URL, entries
 * registered in FunctionEntranceConfig navigate through it, with member management gated by
 * network, demo mode and login. Id 20008 opens cloud space after login. After dispatch, config
 * items also report entrance clicks, consultant clicks for 20005 and a title click; items without
 * a config bean respond only to the report title.
 */
package com.beltezo.biz.setting

import android.text.TextUtils
import com.beltezo.biz.setting.bean.FunctionConfigBean
import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.cloud.R
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.data.kv.AppKv
import com.beltezo.widget.gridcellgroup.GridCellGroupLayout
import unnamed.AccountBookManager
import unnamed.AppContextHolder3
import unnamed.BaseMenuItem
import unnamed.EventTracker6
import unnamed.NetworkUtils2
import unnamed.OperationAnalytics
import unnamed.ToastUtils
import unnamed.WidgetManager

/**
 * The activity is used only as an argument to SettingActivityV12's static helpers and to the
 * action objects built here.
 */
class SubscribeUiItemClickListener(
    private val settingActivity: SettingActivityV12,
): GridCellGroupLayout.OnItemClickListener2 {

    override fun onItemClick(item: BaseMenuItem) {
        // extra decides the path: a FunctionConfigBean drives the configurable entries, and
        // anything else falls through to the title check at the end.
        if (item.extra is FunctionConfigBean) {
            val configBean = item.extra as FunctionConfigBean
            // type is the source label passed to the login check, and it stays empty for any funId
            // without a matching case.
            var type = ""
            // A non-empty targetUrl takes precedence over entrance-config routing, which runs only
            // in the else branch.
            if (!TextUtils.isEmpty(configBean.targetUrl)) {
                if (configBean.`funId` == 20003 || configBean.`funId` == 20001
                    || configBean.`funId` == 20002
                    || configBean.`funId` == 20004
                ) {
                    // Offline taps only show a toast and never run the action, but the page report
                    // below still runs.
                    if (NetworkUtils2.isNetworkAvailable(AppContextHolder3.getContext())) {
                        when (configBean.`funId`) {
                            20001 -> {
                                type = "交易记录"
                            }
                            20002 -> {
                                type = "流水回收站"
                            }
                            20003 -> {
                                type = "操作日志"
                            }
                            20004 -> {
                                type = "封账"
                            }
                            20007 -> {
                                type = "数据导出"
                            }
                        }
                        // title must be non-null here because the `!!` throws otherwise.
                        // runIfAllowed gets the title plus an action that runs the login check
                        // with type as its label.
                        SettingActivityV12.runIfAllowed(settingActivity, configBean.title!!,
                            CheckLoginAndBindPhoneAction(settingActivity, type, configBean))
                    } else {
                        ToastUtils.showToastRes(R.string.net_error_tip3)
                    }
                } else if (configBean.`funId` == 20007) {
                    SettingActivityV12.runIfAllowed(settingActivity, configBean.title!!,
                        OpenCloudTransExportAction(settingActivity))
                } else {
                    // Any other funId with a URL opens it directly, with no network or login
                    // check.
                    SettingActivityV12.runIfAllowed(settingActivity, configBean.title!!,
                        OpenTargetUrlAction(settingActivity, configBean))
                }
                // Runs for every URL item, including offline taps that only showed a toast.
                OperationAnalytics.reportSettingPage(configBean.title ?: "")
            } else {
                // 通过配置的方式跳转到指定页面
                if (configBean.`funId` != -1 && FunctionEntranceConfig.entriesById
                        .containsKey(configBean.`funId`)
                ) {
                    // 成员与角色管理
                    if (configBean.`funId` == FunctionEntranceConfig.bookkeeperRoleEntry.id) {
                        // Member management checks network first, then demo mode, then login. Demo
                        // mode reports the attempt and stops with a toast before any login prompt.
                        if (NetworkUtils2.isNetworkAvailable(AppContextHolder3.getContext())) {
                            if (AppKv.isDemoAccBookMode2) {
                                OperationAnalytics.reportOperation(
                                    1, "神象云账本设置页_成员与角色管理"
                                )
                                ToastUtils.showToast("当前为演示账本，不支持该功能")
                                // Returning here skips the entrance-click, consultant and title
                                // tracking at the end of the method.
                                return
                            }
                            // MemberInvestNavigator navigates only when the check passes true.
                            CloudGuestCheckHelper.checkLoginAndBindPhone(
                                settingActivity, "成员与角色管理", MemberInvestNavigator(settingActivity)
                            )
                        } else {
                            ToastUtils.showToastRes(R.string.net_error_tip3)
                        }
                    } else {
                        // Each registered entry other than member management navigates through
                        // FunctionEntranceConfig by funId and passes the tapped item along.
                        if (AppKv.isDemoAccBookMode2) {
                            val list = SettingActivityV12.getDemoRestrictedItems(settingActivity)
                            if (list.contains(configBean.title ?: "")) {
                                FunctionEntranceConfig.navigate(
                                    SettingActivityV12.getActivityContext(settingActivity),
                                    configBean.funId, item)
                            } else {
                                FunctionEntranceConfig.navigate(
                                    SettingActivityV12.getActivityContext(settingActivity),
                                    configBean.funId, item)
                            }
                        } else {
                            FunctionEntranceConfig.navigate(
                                SettingActivityV12.getActivityContext(settingActivity),
                                configBean.funId, item)
                        }
                        // Only this entrance branch reports the setting page; member management
                        // and 20008 do not.
                        OperationAnalytics.reportSettingPage(configBean.title ?: "")
                    }
                } else if (configBean.`funId` == 20008) {
                    // 云空间
                    CloudGuestCheckHelper.checkLoginAndBindPhone(
                        settingActivity, "云空间", FinanceWebNavigator(settingActivity)
                    )
                }
            }
            // Runs for URL items too, so a registered funId reports an entrance click on either
            // path. It also runs when member management was blocked offline.
            if (configBean.`funId` != -1 && FunctionEntranceConfig.entriesById.containsKey(configBean.`funId`)) {
                SettingActivityV12.onFunctionEntranceClick(
                    settingActivity, configBean.funId, item)
            }
            // Logged in addition to whichever dispatch branch 20005 took, not instead of it.
            if (configBean.`funId` == 20005) {
                EventTracker6.logClickEvent("神象云账本设置页_顾问服务")
            }
            // Title tracking is passed to runWhenOnline as a MenuItemTitleTracker, which logs the
            // funId instead of sending an event when the title is empty.
            SettingActivityV12.runWhenOnline(settingActivity,
                MenuItemTitleTracker(item, configBean))
        } else {
            // Items without a config bean act only when titled with the report label. They then
            // log a click and open the book migration dialog for the current book's sync id.
            if ("报表" == item.title) {
                EventTracker6.logClickEvent("更多_报表")
                (WidgetManager.getBookMigrationService().openBookMigrationDialog(
                    settingActivity,
                    AccountBookManager.getInstance().getCurrentBook().getSyncAccountBookID().toString(),
                    "reportForms630", true, "账本设置页_中部按钮_报表")
                )
            }
        }
    }
}
