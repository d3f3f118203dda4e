/*
 * Declares an ARouter IProvider contract covering book switching and migration checks, login and
 * phone binding, permission config loading and lookup, capacity handling and navigation entry
 * points. It holds only signatures, so every behaviour comes from whichever class implements it.
 */
package com.beltezo.base.provider

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.beltezo.biz.setting.bean.SettingConfig
import okhttp3.OkHttpClient
import kotlinx.coroutines.CoroutineScope
import com.alibaba.android.arouter.facade.template.IProvider

interface CloudBookProvider : IProvider {

    override fun init(context: Context)

    fun switchBook(bookId: String): Boolean

    fun updateLoginProfile(profile: String?)

    fun initCoilImageLoader(appContext: Application, okClient: OkHttpClient)

    fun getMigrateProtocolUrl(): String

    fun getBookCanMigrate(bookId: String): Boolean

    //判断旧账本是否需要升级
    fun needUpgradeCul(isReportHome: Boolean): Boolean

    fun initServiceHealthStatus()

    /**
     * Completion is signalled through overCallback with no result, unlike checkLoginAndBindPhone,
     * whose callback receives a success flag.
     */
    fun navByCloudInviteCode(component: FragmentActivity, inviteCode: String, overCallback: () -> Unit)

    fun checkLoginAndBindPhone(component: FragmentActivity, msg: String, overCallback: (success: Boolean) -> Unit)

    fun loadPersonalPermissionConfig()

    fun loadPermissionConfig()

    fun checkPermission(code: String): Boolean

    fun navForgetPassword()

    fun getSuiCloudHost(): String

    /**
     * The CoroutineScope arrives under the name contextProvider alongside a separate Context, and
     * completion is reported through callback rather than a return value.
     */
    fun handleCapacityStatusForNormalBook(contextProvider: CoroutineScope, context: Context, callback: () -> Unit)

    fun getCloudSettingConfig(): SettingConfig

    fun navigationToLoanCenter(context: Context)

    fun backupGuestAccountInfo()
    fun privateZoneErrorHandle()

    fun navigationToMemberInvest(context: Activity, type: Int)

    /**
     * Kotlin default arguments declared on an interface apply to every implementation, which
     * cannot redeclare them, so callers may pass only a context and get type 0 with an empty
     * params map.
     */
    fun navigationToBudget(context: Context, type: Int = 0, params: Map<String, String> = mapOf())
}
