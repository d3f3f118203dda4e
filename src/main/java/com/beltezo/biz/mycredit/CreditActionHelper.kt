/*
 * Turns a credit task into navigation. handleCreditAction opens the task's url when one is set;
 * otherwise handleTaskByAction maps each known action string to a screen, dialog or helper. The
 * screens started here use request code 10, login uses 4 and the app details page uses 5, the
 * codes CreditTaskActivity checks before reloading its list. The wallet path reads a JSON entrance
 * string and opens either the wallet detail or a market page whose url comes from
 * resolveCreditUrl. The sync path shows a dialog whose reason callback logs the user out off the
 * main thread and then starts login.
 */
package com.beltezo.biz.mycredit

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.zenlanix.lib.base.R
import com.beltezo.account.biz.personalcenter.activity.AccountInfoActivity
import com.beltezo.account.biz.personalcenter.activity.EditEmailBindingActivity
import com.beltezo.account.ui.editphone.EditPhoneBindingNewActivity
import com.beltezo.bbs.biz.forum.activity.BBSActivity
import com.beltezo.biz.addtrans.activity.AddTransActivityV12
import com.beltezo.biz.mycredit.model.CreditAction
import com.beltezo.finance.biz.wallet.detail.WalletDetailActivity
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.helper.runAction
import com.beltezo.sync.widget.SyncProgressDialog
import com.beltezo.utils.AppCommentUtil
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountInfoPrefs
import unnamed.AccountManager
import unnamed.EventTracker6
import unnamed.LogHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.PermissionGuideHelper
import unnamed.ProgressDialog2
import unnamed.PushLogoffHelper
import unnamed.SchedulerProvider
import unnamed.WidgetManager
import unnamed.openUrlWithParams

/**
 * 取url：activityURL和openAccountUrl字段二选一
 */
fun resolveCreditUrl(dataObj: JSONObject): String {
    var resultUrl = ""
    // A missing isActivity counts as "0", so only an explicit "1" can make activityURL the result.
    val isActivity = "1" == dataObj.optString("isActivity", "0")
    try {
        // getString throws when activityURL is absent, so even a non-activity entry needs that key
        // or the whole lookup yields an empty string.
        resultUrl = dataObj.getString("activityURL")
        // activityURL is kept only when both conditions hold; for example, isActivity "1" with
        // activityURL "" still falls through to openAccountUrl.
        if (!(isActivity && !TextUtils.isEmpty(resultUrl))) {
            resultUrl = dataObj.getString("openAccountUrl")
        }
    } catch (e: JSONException) {
        // A missing key is logged and turned into an empty url instead of being thrown to the
        // caller.
        LogHelper.logCaught("", "myCredit", "CreditActionHelper", e)
        return ""
    }
    return resultUrl
}

fun startAddTrans(activity: Activity) {
    val intent = Intent(activity, AddTransActivityV12::class.java)
    intent.putExtra("transType", 0)
    intent.putExtra("isShowTemplate", false)
    // Request code 10 makes CreditTaskActivity reload its tasks when this screen returns.
    activity.startActivityForResult(intent, 10)
}


fun goToSyncAccountSuit(activity: Activity) {
    val dialog = SyncProgressDialog(activity) {
    }
    // Logout only starts once the dialog reports a reason.
    dialog.setReasonCallback { reason -> syncAccount(activity, reason) }
    dialog.show()
}

fun syncAccount(activity: Activity,reason: String) {
// 退出登录
    val pd = ProgressDialog2.FACTORY.createWithMessage(
        activity,
        activity.getString(R.string.logoffing_text)
    )
    // Logout runs inside the observable so that subscribeOn moves it onto the io scheduler, and
    // its logoff message is passed to PushLogoffHelper. The one Boolean result is emitted and the
    // stream completes.
    val observable = Observable.create { emit: ObservableEmitter<Boolean?> ->
        val result = AccountManager.instance.logout { message: String ->

            PushLogoffHelper.logoff(message)
        }
        emit.onNext(result)
        emit.onComplete()
    } as Observable<Boolean>
    observable.subscribeOn(SchedulerProvider.io())
        .observeOn(SchedulerProvider.getMainScheduler())
        .subscribe({ logoutResult ->
            if (!activity.isFinishing) {
                // The dialog is dismissed only while the activity is not finishing, in both the
                // success and the error branch.
                pd.dismiss()
            }
            // A false result ends here, so only a successful logout leads to login.
            if (logoutResult!!) {
                val args = Intent()
                args.putExtra("showRecentLoginGuide", false)
                args.putExtra("passwordInvalidate", true)
                val finalArgs = args
                // Request code 4 sends the login result back to CreditTaskActivity. The callback
                // reopens login with the same extras.
                ActivityNavHelper.goLoginWithCallback(
                    activity,
                    finalArgs,
                    4
                ) {
                    ActivityNavHelper.openLoginWithArgsForResult(
                        activity, finalArgs.extras, 4
                    )
                }
            }
        }) { e ->
            if (!activity.isFinishing) {
                pd.dismiss()
            }
            LogHelper.logDetailed("", "myCredit", "CreditActionHelper", e.message ?: "")
        }
}

fun goToBindEmail(activity: Activity) {
    val intent = Intent(activity, EditEmailBindingActivity::class.java)
    intent.putExtra("from_credit_mall", true)
    // TextUtils.isEmpty treats a null nickname like an empty one, so both select email_mode 2.
    if (!TextUtils.isEmpty(AccountManager.getNickName())) {
        intent.putExtra("email_mode", 1)
    } else {
        intent.putExtra("email_mode", 2)
    }
    activity.startActivityForResult(intent, 10)
}

fun goToNewAccount(activity: Activity) {
    val entrance = WidgetManager.getInstance().getWalletEntranceJsonStr(
        "QBNONE",
        true
    )
    // Malformed JSON, like every other exception in this block, is logged and nothing is opened.
    try {
        val walletObj = JSONObject(entrance)
        // optBoolean yields false when the key is missing, so such an entrance takes the market
        // path.
        val isAccountActive = walletObj.optBoolean("isAccountActive")
        if (isAccountActive) {
            val intent = Intent(activity, WalletDetailActivity::class.java)
            activity.startActivityForResult(intent, 10)
        } else {
            // A missing data object throws here and ends the method in the catch block.
            val bannerObj = walletObj.getJSONObject("data")
            // An empty url from resolveCreditUrl is still passed on to goToMarket.
            val targetUrl = resolveCreditUrl(bannerObj)
            goToMarket(activity, targetUrl)
        }
    } catch (e: Exception) {
        LogHelper.logCaught("", "myCredit", "CreditActionHelper", e)
    }
}

fun goToMarket(activity: Activity, url: String) {
    val intent = WidgetManager.getInstance().getMarketPageIntent(
        activity,
        url,
        "ssj_other"
    )
    if (intent == null) {
        LogHelper.logDetailed("", "myCredit", "CreditActionHelper", "跳转失败")
        return
    }
    activity.startActivityForResult(intent, 10)
}

fun handleCreditAction(activity: Activity, task: CreditAction) {
    // A null url and an empty url both go to the action-based handler.
    if (TextUtils.isEmpty(task.url)) {
        handleTaskByAction(activity, task)
    } else {
        val creditActionValue = task.action
        // Branch order matters: open_push and syn_bill win over any task type, so a type 2
        // open_push task never reaches runAction.
        when {
            "open_push" == creditActionValue -> {
                // Passes 5, the number CreditTaskActivity handles for the push-settings return.
                // syn_bill below passes 4, its login code.
                activity.openUrlWithParams(task.url, 5)
            }
            "syn_bill" == creditActionValue -> {
                activity.openUrlWithParams(task.url,
                    4
                )
            }
            task.type == 2 -> {
                activity.openUrlWithParams(task.url,
                    10
                )
                // The action is run right after the url is opened, without waiting for the page to
                // return.
                runAction(task.action)
            }
            task.type == 3 -> {
                // Type 3 hands the action to the page as a creditAction parameter instead of
                // running it.
                activity.openUrlWithParams(task.url,
                    10,
                    Pair("creditAction", task.action)
                )
            }
            else -> {
                activity.openUrlWithParams(task.url, 10)
            }
        }
    }
}

fun handleTaskByAction(activity: Activity, task: CreditAction) {
    val creditActionValue = task.action
    // Actions not listed are ignored.
    when (creditActionValue) {
        "api_share",
        "first_login",
        "daylogin" -> {
            val intent = Intent(activity, BBSActivity::class.java)
            activity.startActivityForResult(intent, 10)
        }
        "app_comment" -> {
            AppCommentUtil.openMarketDetails(activity)
            // runAction fires only while the stored per-user app_comment value is 0. The market
            // details open either way.
            if (AccountInfoPrefs.getUserInt("app_comment") == 0) {
                runAction("app_comment")
            }
        }
        "lc_new_account" -> {
            goToNewAccount(activity)
        }
        "validate_phone" -> {
            val intent = Intent(activity, EditPhoneBindingNewActivity::class.java)
            intent.action = EditPhoneBindingNewActivity::class.java.simpleName
            activity.startActivityForResult(intent, 10)
            EventTracker6.logView("我的资料_绑定手机")
        }
        "setavatar" -> {
            val intent = Intent(activity, AccountInfoActivity::class.java)
            activity.startActivityForResult(intent, 10)
        }
        "bind_email" -> {
            goToBindEmail(activity)
        }
        "new_bill" -> {
            startAddTrans(activity)
        }
        "open_push" -> {
            // Request code 5 makes CreditTaskActivity check whether notifications are now enabled.
            PermissionGuideHelper.startAppDetailActivity(
                activity,
                5
            )
        }
        "syn_bill" -> {
            goToSyncAccountSuit(activity)
        }
    }
}
