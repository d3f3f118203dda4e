/*
 * Turns a customization-item key string into navigation. navigation logs an analytics event,
 * optionally waits for a login and phone-binding check, then calls routeToPage. routeToPage first
 * looks the key up in pageRoutes and opens that URL or path. Otherwise it walks an explicit key
 * chain that starts activities, providers or router paths. codeRoutes supplies the request code
 * for result-returning navigation. Both maps are mutable HashMaps on a singleton, shared by every
 * caller.
 */
package com.beltezo.cloud.ui.bookcustom

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.basicdata.manager.TagManagerActivity
import com.beltezo.cloud.ui.basicdata.multiedit.BasicDataMultiEditActivity
import com.beltezo.cloud.ui.currencycode.activity.CloudCurrencyInfoActivity
import com.beltezo.cloud.ui.invite.CloudInviteMemberActivity
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.vendor.router.MRouter
import unnamed.CloudPageUrls
import unnamed.CustomerServiceHelper
import unnamed.WidgetManager
import unnamed.EventTracker

@StabilityInferred(parameters = 0)
object BookCustomRouterHelper {

    /**
     * routeToPage checks these entries before the branch chain. BOOK_COVER, BOOK_NAME,
     * DEFAULT_OPEN_PAGE, TRANS_CUSTOM_STYLE and BUDGET have no branch of their own, so removing
     * one of them makes that item do nothing.
     */
    val pageRoutes: HashMap<String, String> = hashMapOf(
        BookCustomItemKey.BOOK_CUSTOM_BOOK_COVER.key to "https://pages.example/pictureMarket?pageIndex=0&replaceScene=1",
        BookCustomItemKey.BOOK_CUSTOM_BOOK_NAME.key to "/cloudbook/cloud_edit_book_name",
        BookCustomItemKey.BOOK_CUSTOM_DEFAULT_OPEN_PAGE.key to "/cloudbook/default_open_page_setting",
        BookCustomItemKey.BOOK_CUSTOM_TRANS_CUSTOM_STYLE.key to "/cloudbook/trans_custom_style",
        BookCustomItemKey.BOOK_CUSTOM_BUDGET.key to CloudPageUrls.budgetPage,
    )
    /**
     * Request codes for navigation that returns a result: 1001 goes to the member-invite provider,
     * 1002 to the add-transaction router path and 1003 to the default-open-page route. Any screen
     * handling these results must use the same numbers.
     */
    val codeRoutes: HashMap<String, Int> = hashMapOf(
        BookCustomItemKey.BOOK_CUSTOM_ROLE.key to 1001,
        BookCustomItemKey.BOOK_CUSTOM_ADD_TRANS.key to 1002,
        BookCustomItemKey.BOOK_CUSTOM_DEFAULT_OPEN_PAGE.key to 1003,
    )

    /**
     * The permission callback is empty, so the result is whatever isAllowed reports right
     * after dispatching, and a later grant does not continue the navigation.
     */
    fun checkCommonPermission(context: FragmentActivity, resourceCode: String?, dFrom: String): Boolean {
        PermissionManager.requestPermission(context, resourceCode, dFrom, onSuccess = { })
        return PermissionManager.isAllowed(resourceCode)
    }

    fun navigation(
        context: FragmentActivity,
        key: String,
        isGuide: Boolean,
        title: String,
        extra: String?,
        checkLogin: Boolean,
    ) {
        // Builds the event name as a guide or non-guide prefix, then "_extra" and "_title" when
        // each is non-empty. For example, extra "top" with title "Currency" gives
        // prefix_top_Currency, and empty values simply drop their suffix.
        val stringBuilder = StringBuilder().apply {
            append(if (isGuide) "账本新用户引导自定义页" else "神象云账本自定义页")
            if (!extra.isNullOrEmpty()) append("_$extra")
            if (title.isNotEmpty()) append("_$title")
        }
        EventTracker.logEvent(stringBuilder.toString())


        // The event is logged before this check in both cases. With checkLogin set, routing
        // happens only inside the callback and only when it reports true.
        if (checkLogin) {
            CloudGuestCheckHelper.checkLoginAndBindPhone(context, title) {
                if (it) {
                    routeToPage(context, key, isGuide)
                }
            }
        } else {
            routeToPage(context, key, isGuide)
        }
    }


    /**
     * 按自定义项的 key 跳转到对应页面，未配置请求码时使用 -1
     */
    fun routeToPage(activity: FragmentActivity, key: String, isGuide: Boolean) {
        val route = pageRoutes[key]
        val code = codeRoutes[key] ?: -1

        // A route mapped to an empty string counts as absent and falls through to the key chain.
        if (!route.isNullOrEmpty()) {
            CustomerServiceHelper.navigate(activity, route, code)
        } else if (key == BookCustomItemKey.BOOK_CUSTOM_ROLE.key) {
            WidgetManager.memberInviteProvider().navigationToMemberInvest(activity, code)
        } else if (key == BookCustomItemKey.BOOK_CUSTOM_ROLE_INVITATION.key) {
            CloudInviteMemberActivity.start(activity)
        } else if (key == BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_PAYOUT.key) {
            TagManagerActivity.start(activity, TagTypeForPicker.PayoutCategory)
        } else if (key == BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_INCOME.key) {
            TagManagerActivity.start(activity, TagTypeForPicker.IncomeCategory)
        } else if (key == BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_ACCOUNT.key) {
            TagManagerActivity.start(activity, TagTypeForPicker.Account)
        } else if (key == BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_MERCHANT.key) {
            // Merchant is the only item gated by a permission, BATCH_UPDATE on merchants. The
            // source label depends on isGuide. If isAllowed is false right after the request,
            // nothing opens.
            val resourceCode = Option.BATCH_UPDATE.resourceCode(TagTypeForPicker.Merchant)
            val rootCode = if (isGuide) "账本新用户引导自定义页_中部按钮_商家" else "神象云账本自定义页_中部按钮_商家"
            val check = checkCommonPermission(activity, resourceCode, rootCode)
            if (!check) {
                return
            }
            BasicDataMultiEditActivity.start(activity, TagTypeForPicker.Merchant)
        } else if (key == BookCustomItemKey.BOOK_CUSTOM_TAG_CATEGORY_PROJECT.key) {
            TagManagerActivity.start(activity, TagTypeForPicker.Project)
        } else if (key == BookCustomItemKey.BOOK_CUSTOM_ADD_TRANS.key) {
            // Opens the add-transaction settings with both origin flags set and passes code 1002
            // so the result returns to the activity.
            MRouter.get().build("/cloudbook/add_trans_setting")
                .withBoolean("extra.isFromBookKeeping", true)
                .withBoolean("extra.isFromBookCustom", true)
                .navigation(activity, code)
        } else if (key == BookCustomItemKey.BOOK_CUSTOM_CUL_CUSTOM.key) {
            WidgetManager.homeCustomProvider().navCulCustomSetting(activity)
        } else if (key == BookCustomItemKey.BOOK_CUSTOM_CURRENCY.key) {
            // A key that matches no map entry and no branch reaches the end silently, with no
            // navigation and no error.
            CloudCurrencyInfoActivity.start(activity)
        }
    }

}
