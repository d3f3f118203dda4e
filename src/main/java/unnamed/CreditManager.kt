/*
 * Keeps the user's credit home and task results as JSON in a cache keyed by the current account in
 * lowercase, and replays them as Rx observables. cacheHomeCredit and cacheTaskCredit write the
 * entries that the emitters later read back. Each observable reads on the io scheduler, delivers
 * on the main thread, emits at most one value and then completes. updateAccountActiveState works
 * on its own: it reads the wallet entrance JSON and keeps a per-account done flag so that the
 * callback fires once per activation.
 */
package unnamed

import android.text.TextUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import androidx.compose.runtime.internal.StabilityInferred

import com.beltezo.biz.mycredit.model.CreditResult
import com.beltezo.biz.mycredit.model.CreditTaskResult
import com.beltezo.helper.runIfLoggedIn

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

@StabilityInferred(parameters = 0)
object CreditManager {

    @Throws(Exception::class)
    private fun homeCreditEmitter(emitter: ObservableEmitter<CreditResult>) {
        // A null account still produces a key, "my_credit_home" followed by "null", which is the
        // same key cacheHomeCredit writes in that case.
        val account = AccountPrefs.getCurrentAccount()?.lowercase(Locale.getDefault())
        val content = RxCacheManager.getString("my_credit_home$account")
        // On a cache miss, whether null or empty, nothing is emitted and the stream only
        // completes.
        if (!TextUtils.isEmpty(content)) {
            val result =
                JsonUtils3.fromJsonClass(CreditResult::class.java, content)
            emitter.onNext(result)
        }
        // Completing on every path lets subscribers finish. Inside Observable.create, an exception
        // thrown while parsing reaches them through onError.
        emitter.onComplete()
    }

    @Throws(Exception::class)
    private fun taskCreditEmitter(emitter: ObservableEmitter<CreditTaskResult>) {
        val account = AccountPrefs.getCurrentAccount()?.lowercase(Locale.getDefault())
        val content = RxCacheManager.getString("my_credit_task$account")
        if (!TextUtils.isEmpty(content)) {
            val result = JsonUtils3.fromJsonClass(
                CreditTaskResult::class.java,
                content
            )
            emitter.onNext(result)
        }
        emitter.onComplete()
    }

    /**
     * Every subscription reads the cache again, so a value saved after subscribing only shows up
     * on the next subscription.
     */
    fun homeCreditObservable(): Observable<CreditResult> {
        return Observable.create<CreditResult> { emitter ->
            homeCreditEmitter(emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun taskCreditObservable(): Observable<CreditTaskResult> {
        return Observable.create<CreditTaskResult> { emitter ->
            taskCreditEmitter(emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * If the account is active and not yet marked done, the callback goes through runIfLoggedIn
     * and the flag is set. An inactive account or malformed JSON clears the flag, so a later
     * activation triggers the callback again.
     */
    fun updateAccountActiveState(callback: Function0<Unit>) {
        val walletEntranceJsonStr =
            WidgetManager.getInstance().getWalletEntranceJsonStr("QBNONE", true)
        val accountName = AccountManager.getAccountName()
        try {
            val jsonObject = JSONObject(walletEntranceJsonStr)
            val isAccountActive = jsonObject.optBoolean("isAccountActive")
            if (isAccountActive) {
                if (!AccountInfoPrefs.isCreditMallNewAccountDone(accountName)) {
                    runIfLoggedIn("lc_new_account", callback)
                    // Marking the account done straight away stops repeated calls from triggering
                    // it again while it stays active.
                    AccountInfoPrefs.setCreditMallNewAccountDone(accountName, true)
                }
            } else {
                AccountInfoPrefs.setCreditMallNewAccountDone(accountName, false)
            }
        } catch (e: JSONException) {
            // Malformed JSON counts as inactive, so the flag is reset after logging.
            LogHelper.logCaught("", "MyMoney", "MyCreditManager", e)
            AccountInfoPrefs.setCreditMallNewAccountDone(accountName, false)
        }
    }

    @Throws(JSONException::class)
    fun cacheHomeCredit(result: CreditResult) {
        // This must build the same key as homeCreditEmitter; lowercasing makes "Bob" and "bob"
        // share one entry.
        val account = AccountPrefs.getCurrentAccount()?.lowercase(Locale.getDefault())
        RxCacheManager.save("my_credit_home$account", JsonUtils3.toJsonString(result))
    }

    @Throws(JSONException::class)
    fun cacheTaskCredit(result: CreditTaskResult) {
        val account = AccountPrefs.getCurrentAccount()?.lowercase(Locale.getDefault())
        RxCacheManager.save("my_credit_task$account", JsonUtils3.toJsonString(result))
    }

}
