/*
 * Receives update-check results and, when the intent carries upgrade info and the activity is
 * still alive, shows the update dialog through the given client. Error and market-install
 * callbacks are ignored.
 */
package com.beltezo.biz.home

import android.content.Intent
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import java.lang.ref.WeakReference

class UpdateCheckCallback(
    activity: HomeActivity,
    private val updateClient: AppUpdateClient
) : CheckUpdateCallBack {
    /**
     * Held weakly so a pending check does not keep the activity in memory; it is null if
     * getActivityContext does not return a HomeActivity.
     */
    private val weakReferenceContext: WeakReference<HomeActivity> =
        WeakReference(HomeActivity.getActivityContext(activity) as? HomeActivity)

    override fun onUpdateInfo(intent: Intent?) {
        intent?.let {
            val context = weakReferenceContext.get()
            if (context != null) {
                val updateInfo =
                    intent.getSerializableExtra("updatesdk_update_info") as? ApkUpgradeInfo
                if (updateInfo != null && context != null) {
                    updateClient.showUpdateDialog(context, updateInfo, false)
                }
            }
        }
    }

    override fun onUpdateStoreError(code: Int) {}

    override fun onMarketStoreError(code: Int) {}

    override fun onMarketInstallInfo(intent: Intent?) {}
}
