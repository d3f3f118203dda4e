/*
 * Handles phone-number one-click login. observeQuickLoginAvailable reads a remote JSON config
 * through WidgetManager and emits one Boolean, which is false when the feature is off, the config
 * cannot be read, or the device matches a black-list entry. preVerify runs only while no user
 * account exists: it submits the SDK policy grant with data collection switched off, then starts a
 * number pre-fetch whose outcome PreVerifyCallback stores in preVerifyResult. configureAuthTheme
 * styles the auth page around an inflated custom view and sends its clicks to lambdas from the
 * caller.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cmic.gen.sdk.view.GenAuthThemeConfig
import com.cmic.gen.sdk.view.GenLoginClickListener
import com.mob.MobCustomController
import com.mob.MobSDK
import com.mob.secverify.SecPure
import com.mob.secverify.common.callback.OperationCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.pure.entity.PreVerifyResult
import com.beltezo.account.R
import org.json.JSONArray
import org.json.JSONObject

internal object OneClickLoginHelper {
    /**
     * Written only by PreVerifyCallback: the last pre-verify result on success, reset to null on
     * failure, and null until a pre-verify has finished.
     */
    var preVerifyResult: PreVerifyResult? = null

    fun observeQuickLoginAvailable(): Observable<Boolean> {
        // The config is read again for each subscriber, on the thread that subscribes, because
        // Observable.create runs its body at subscription.
        return Observable.create { observableEmitter -> checkQuickLoginAvailable(observableEmitter) }
    }

    /**
     * The custom view is inflated without a parent and handed to setAuthContentView. Taps on its
     * account-password text and its back image each log a click event and then call
     * onAccountLoginClick or onBack. The system back handler is set apart and calls
     * onGenBackPressed, so the back key and the back icon reach different lambdas.
     */
    fun GenAuthThemeConfig.Builder.configureAuthTheme(
        context: Context,
        onAccountLoginClick: () -> Unit,
        onGenBackPressed: () -> Unit,
        onBack: () -> Unit
    ): GenAuthThemeConfig.Builder {
        val customView: View =
            LayoutInflater.from(context).inflate(R.layout.one_click_login_auth_layout, null, false)
        customView.findViewById<TextView>(R.id.one_click_login_auth_account_password_login)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    EventTracker6.logClickEvent("\u4E00\u952e\u6CE8\u518C\u9875_\u66F4\u6362\u8D26\u53F7\u767B\u5F55")
                    onAccountLoginClick.invoke()
                }
            })
        customView.findViewById<ImageView>(R.id.one_click_login_back_iv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    EventTracker6.logClickEvent("\u4E00\u952e\u6CE8\u518C\u9875_\u8FD4\u56DE")
                    onBack.invoke()
                }
            })
        // The agreement text carries $$ markers, the named policy links to ApiUrlConfig's
        // privacyUrl, and the last six arguments are empty strings. Login-button clicks go to
        // OneClickLoginClickListener, which only logs an event.
        return setAuthContentView(customView)
            .setClauseLayoutResID(
                R.layout.one_click_login_agreement_top_bar_layout,
                "one_click_login_agreement_back_iv"
            ).setStatusBar(-1, true)
            .setNumberColor(Color.parseColor("#222226")).setNumberSize(20, true)
            .setNumFieldOffsetY_B(260)
            .setLogBtnText("\u672C\u673A\u53F7\u7801\u4E00\u952E\u767B\u5F55", -1, 14, true)
            .setLogBtn(-1, 44).setLogBtnMargin(40, 40)
            .setLogBtnImgPath("umcsdk_login_btn_bg").setLogBtnOffsetY_B(202)
            .setPrivacyAlignment(
                "\u767B\u5F55\u5373\u540C\u610F\$\$\u8FD0\u8425\u5546\u6761\u6B3E\$\$ \u968F\u624B\u8BB0\u9690\u79C1\u653F\u7B56\u5E76\u4F7F\u7528\u672C\u673A\u53F7\u7801\u767B\u5F55",
                "\u968F\u624B\u8BB0\u9690\u79C1\u653F\u7B56",
                ApiUrlConfig.getInstance().privacyUrl,
                "",
                "",
                "",
                "",
                "",
                ""
            ).setPrivacyState(false)
            .setPrivacyText(12, Color.parseColor("#AAAAAA"), Color.parseColor("#54648C"), false, false)
            .setPrivacyOffsetY_B(156)
            .setCheckBoxImgPath("umcsdk_check_image", "umcsdk_uncheck_image", 14, 14)
            .setCheckTipText("\u8BF7\u52FE\u9009\u9690\u79C1\u534F\u8BAE")
            .setGenBackPressedListener {
                // Logs the same event string as the back icon, then calls onGenBackPressed.
                EventTracker6.logClickEvent("\u4E00\u952e\u6CE8\u518C\u9875_\u8FD4\u56DE")
                onGenBackPressed.invoke()
            }
            .setLogBtnClickListener(OneClickLoginClickListener())
    }

    /**
     * False whenever PackageGate.isRestrictedForAdFeature is false. Otherwise true only when the
     * package name is "com.beltezo". A failure reading the package name also yields false.
     */
    @JvmStatic val isMymoneyProcess: Boolean
        get() {
            if (!PackageGate.isRestrictedForAdFeature) {
                return false
            }
            var isMymoney: Boolean = false
            try {
                isMymoney = "com.beltezo" == AppContextHolder3.getContext().packageName
            } catch (ignored: Exception) {
            }
            return isMymoney
        }

    /**
     * Once a user account exists this does nothing. Every Throwable from the SDK calls is logged
     * and not rethrown, and the result arrives later through PreVerifyCallback.
     */
    fun preVerify() {
        if (!AccountManager.hasUserAccount()) {
            try {
                EventTracker6.logViewWithExtra(
                    "\u8C03\u7528\u9884\u53D6\u53F7\u63A5\u53E3",
                    "{\"SDK\":\"\u6E38\u65CF\"}"
                )
                // The policy grant is submitted before preVerify is called, with
                // PrivacyDisabledController limiting what the SDK may collect and true passed as
                // the grant result.
                MobSDK.submitPolicyGrantResult(PrivacyDisabledController(), true)
                SecPure.preVerify(PreVerifyCallback(), true)
            } catch (error: Throwable) {
                LogHelper.logException("\u767B\u5F55", "account", "OneClickLoginHelper", "mobLogin", error)
            }
        }
    }

    /**
     * The result always goes out as a single onNext followed by onComplete, never onError. An
     * empty config string leaves it false. An exception thrown partway through keeps whatever
     * value available had reached at that point.
     */
    private fun checkQuickLoginAvailable(observableEmitter: ObservableEmitter<Boolean>) {
        var available: Boolean = false
        try {
            val available2: String =
                WidgetManager.getInstance().getConfig("phoneNumber_quickLogin_config")
            if (available2.isNotEmpty()) {
                val configJson: JSONObject = JSONObject(available2)
                // optBoolean gives false when "available" is missing or is not a boolean.
                available = configJson.optBoolean("available")
                val blackList: JSONArray? = configJson.optJSONArray("black_list")
                if (blackList != null && blackList.length() > 0) {
                    val model: String = Build.MODEL
                    val release: String = Build.VERSION.RELEASE
                    val size: Int = blackList.length()
                    for (index: Int in 0..<size) {
                        val jsonObject: JSONObject? = blackList.optJSONObject(index)
                        if (jsonObject != null) {
                            val model2: String = jsonObject.optString("model")
                            val release2: String = jsonObject.optString("release")
                            val isInBlackList: Boolean
                            // Matching rules: an entry with model "X" and no release blocks model
                            // X on every Android release. An entry with model "X" and release "10"
                            // blocks it only on release 10. An entry without a model matches only
                            // when Build.MODEL is empty.
                            if (TextUtils.isEmpty(release2) && TextUtils.equals(model2, model)) {
                                isInBlackList = true
                            } else if (TextUtils.equals(release2, release) && TextUtils.equals(
                                    model2,
                                    model
                                )
                            ) {
                                isInBlackList = true
                            } else {
                                isInBlackList = false
                            }
                            if (isInBlackList) {
                                // The first matching entry ends the scan; array items that are not
                                // objects are skipped.
                                available = false
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.logCaught("\u767B\u5F55", "account", "OneClickLoginHelper", e)
        }
        observableEmitter.onNext(available)
        observableEmitter.onComplete()
    }

    /**
     * Returns false for each of the four switches it overrides, telling the SDK not to collect the
     * app list, cell location, IP address or location data.
     */
    private class PrivacyDisabledController : MobCustomController() {
        override fun isAppListDataEnable(): Boolean {
            return false
        }

        override fun isCellLocationDataEnable(): Boolean {
            return false
        }

        override fun isIpAddressEnable(): Boolean {
            return false
        }

        override fun isLocationDataEnable(): Boolean {
            return false
        }
    }

    /**
     * On success it stores the result, which may itself be null. On failure it logs the error code
     * and message, plus an event whose JSON extra carries the code, and then clears
     * preVerifyResult so that an older result is not reused.
     */
    private class PreVerifyCallback : OperationCallback<PreVerifyResult>() {
        override fun onComplete(t: PreVerifyResult?) {
            preVerifyResult = t
        }

        override fun onFailure(e: VerifyException?) {
            val i: Int? = e?.code
            val str: String? = e?.message
            // When e is null the logged text reads "mobLogin:null-null".
            LogHelper.logDetailed("", "account", "OneClickLoginHelper", "mobLogin:" + i + "-" + str)
            EventTracker6.logViewWithExtra(
                "\u8C03\u7528\u9884\u53D6\u53F7\u5931\u8D25", "{\"SDK\":\"\u6E38\u65CF\",\"code\":\"" + e?.code + "\"}"
            )
            OneClickLoginHelper.preVerifyResult = null
        }
    }

    /**
     * Only onLoginClickComplete acts: it logs a click event with a one-key JSON extra built by
     * hand. onLoginClickStart is empty.
     */
    private class OneClickLoginClickListener : GenLoginClickListener {
        override fun onLoginClickComplete(c: Context?, obj: JSONObject?) {
            val sb = StringBuilder()
            sb.append("{")
            sb.append("\"SDK\":\"\u79FB\u52A8\"")
            sb.append("}")
            EventTracker6.logClickWithExtra(
                "\u4E00\u952E\u6CE8\u518C\u9875_\u672C\u5730\u53F7\u7801\u4E00\u952E\u767B\u5F55", sb.toString()
            )
        }

        override fun onLoginClickStart(c: Context?, obj: JSONObject?) {
        }
    }
}
