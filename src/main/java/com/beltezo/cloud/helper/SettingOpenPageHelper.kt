/*
 * Reads the server setting "bookkeeping.default_open_page", caches its numeric page code in
 * AccountBookKv, and maps the code either to a display name or to a route.
 * getDefaultOpenPageConfig returns the page name. navigateDefaultPage runs only when the current
 * book flag is set and ServiceHealthHelper reports an ok status. It opens the fetched page and
 * falls back to the cached code when the data is empty or the request fails. getPageName knows
 * codes 0–4, 9, 13 and 14, and navigateToPage handles the same codes except 0.
 */
package com.beltezo.cloud.helper

import android.content.Context
import android.text.TextUtils
import com.beltezo.cloud.api.PreferenceApi
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.router.RoutePathHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import unnamed.AccountBookUtils
import unnamed.CloudPageUrls
import unnamed.isNotEmptyCollection
import unnamed.launchWithDefaults
import unnamed.AppDispatchers

object SettingOpenPageHelper {

    private val bookConfigApi by lazy { PreferenceApi.getApi() }

    /**
     * Returns "首页" when the response has no entries or the value is missing or not all digits.
     * Returns "" when anything throws. Only a numeric value is written to the cache.
     */
    suspend fun getDefaultOpenPageConfig(): String {
        val apiConfigKey = "bookkeeping.default_open_page"
        return try {
            val resp = bookConfigApi.getBookConfig(
                arrayListOf("bookkeeping.default_open_page")
            )

            if (resp.data.isNotEmptyCollection()) {
                val value = resp.data?.find { it.key == apiConfigKey }?.value
                // The isNullOrEmpty check is needed because isDigitsOnly treats an empty string as
                // digits. For example, "13" caches 13 and returns "模板记账", while "7" is still
                // cached but maps to "". A digit string too large for Int makes toInt throw, which
                // lands in the catch and returns "".
                if (!value.isNullOrEmpty() && TextUtils.isDigitsOnly(value)) {
                    val openPage = value.toInt()
                    AccountBookKv.getDefault().cloudDefaultOpenPage = openPage
                    getPageName(openPage)
                } else {
                    "首页"
                }
            } else {
                "首页"
            }
        } catch (e: Throwable) {
            unnamed.LogHelper.logException("", "suicloud", "SettingOpenPageHelper", "getDefaultConfig", e)
            ""
        }
    }

    /**
     * The default argument reads the cached code, so a call with no argument names the page last
     * stored. Unknown codes give "".
     */
    internal fun getPageName(key: Int = AccountBookKv.getDefault().cloudDefaultOpenPage): String {
        return when (key) {
            0 -> "首页"
            1 -> "记一笔"
            2 -> "流水"
            3 -> "账户"
            4 -> "图表"
            13 -> "模板记账"
            14 -> "记账日历"
            9 -> "借贷中心"
            else -> ""
        }
    }

    /**
     * 默认页面跳转参数
     */
    private const val JUMP_PARAM_PAGE_FROM = "账本首页"
    /**
     * Code 0 and any unlisted code match no branch, so nothing opens. Codes 1 and 13 share the
     * add-transaction route, and 13 also sets the template flag.
     */
    private fun navigateToPage(pageValue: Int, context: Context) {
        when (pageValue) {
            1 -> {
                MRouter.get().build(RoutePathHelper.getCloudAddTransRoutePath())
                    .withString("extra_key_dfrom", JUMP_PARAM_PAGE_FROM)
                    .navigation(context)
            }
            2 -> {
                MRouter.get().build("/cloudbook/transList")
                    .navigation(context)
            }
            3 -> {
                MRouter.get().build("/cloudbook/cloud_category_tag_activity")
                    .withString("extra_tag_type", TagTypeForPicker.Account.value)
                    .navigation(context)
            }
            4 -> {
                MRouter.get().build("/cloudbook/trans_report")
                    .navigation(context)
            }
            13 -> {
                MRouter.get().build(RoutePathHelper.getCloudAddTransRoutePath())
                    .withString("extra_key_dfrom", JUMP_PARAM_PAGE_FROM)
                    .withBoolean("key_default_open_page_template_is_enable", true)
                    .navigation(context)
            }
            14 -> {
                MRouter.get().build("/cloudbook/calendarTrans")
                    .navigation(context)
            }
            9 -> {
                MRouter.get().build("/finance/web")
                    .withString("url", CloudPageUrls.debitCreditPage)
                    .navigation(context)
            }
        }
    }

    /**
     * 导航到默认页面
     */
    fun navigateDefaultPage(
        scope: CoroutineScope,
        context: Context
    ) {
        // 当前账本标记不满足或服务状态异常时，跳过请求
        if (!AccountBookUtils.isCurrentBookFlag() || !ServiceHealthHelper.isStatusOk) {
            // isStatusOk reads whatever ServiceHealthHelper last cached, so this check depends on
            // an earlier health fetch.
            return
        }

        // Captured before launching, so every fallback uses the code cached at call time.
        val lastOpenPage = AccountBookKv.getDefault().cloudDefaultOpenPage
        scope.launchWithDefaults(AppDispatchers.io()) {
            try {
                val apiConfigKey = "bookkeeping.default_open_page"
                val params = arrayListOf(apiConfigKey)
                val resp = bookConfigApi.getBookConfig(params)

                if (resp.data.isNotEmptyCollection()) {
                    val value = resp.data?.find { it.key == apiConfigKey }?.value
                    // An empty or non-numeric value opens nothing and leaves the cache untouched.
                    // Only an empty data list falls back to lastOpenPage.
                    if (!value.isNullOrEmpty() && TextUtils.isDigitsOnly(value)) {
                        val openPage = value.toInt()
                        navigateToPage(openPage, context)
                        // The cache is written only when the fetched code differs from the one
                        // captured before the request.
                        if (openPage != lastOpenPage) {
                            AccountBookKv.getDefault().cloudDefaultOpenPage = openPage
                        }
                    }
                } else {
                    navigateToPage(lastOpenPage, context)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so a cancelled scope navigates nowhere. Any other
                // failure, including a toInt overflow, is logged and opens the cached page.
                if (e is CancellationException) throw e
                unnamed.LogHelper.logCaught("", "suicloud", "SettingOpenPageHelper", e)
                navigateToPage(lastOpenPage, context)
            }
        }
    }
}
