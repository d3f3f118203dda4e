/*
 * Implements FinanceProvider by delegating to helpers. It picks resource URLs by type code and
 * builds intents for FinanceMarketActivity or NoticeNavigator. P2P status calls run only for a
 * logged-in account. The wallet entrance comes either from cache or from a blocking fetch, and the
 * JSON and text-colour methods build on getWalletEntranceModel, turning any exception into an
 * empty string or the grey default.
 */
package com.beltezo.finance.provider

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.beltezo.base.WalletEntrance
import com.beltezo.base.provider.FinanceProvider
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity
import unnamed.AccountManager
import unnamed.CommonPreferences
import unnamed.FinanceNoticeContent
import unnamed.HotLineDialer
import unnamed.JsonUtils3 as JsonParser2
import unnamed.NoticeNavigator
import unnamed.P2POpenAccountHelper
import unnamed.FinanceServerUrls
import com.beltezo.finance.biz.wallet.entrance.WalletEntranceHelper

class FinanceProviderImpl(): FinanceProvider {

    override fun init(context: Context?) {

    }

    /**
     * Type 0 gives the market resource URL and 1 the secondary one; any other number gives an
     * empty string.
     */
    override fun getUrl(type: Int): String {
        return when(type) {
            OLD_MARKET_RES_URL-> FinanceServerUrls.getSecondaryResourceUrl()
            NEW_MARKET_RES_URL-> FinanceServerUrls.getMarketResourceUrl()
            else -> ""
        }
    }

    override fun startFinanceMarketActivity(context: Context, url: String?) {
        val intent = Intent(context, FinanceMarketActivity::class.java)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    override fun startFinanceMarketActivityForResult(fragment: Fragment, requestCode: Int, url: String) {
        // If the fragment has no context, nothing starts and no result arrives for requestCode.
        fragment.context?.let {
            val intent = Intent(it, FinanceMarketActivity::class.java)
            intent.putExtra("url", url)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun callHotLine(context: Context?, o: Any?) {
        // Any payload that is not FinanceNoticeContent is passed on as null.
        if (o is FinanceNoticeContent) {
            HotLineDialer.call(context, o)
        } else {
            HotLineDialer.call(context, null)
        }
    }

    override fun updateP2POpenAccountStatus() {
        if (AccountManager.hasUserAccount()) {
            P2POpenAccountHelper.refreshEntrance()
        }
    }

    override fun getP2POpenAccountStatus(): Boolean {
        // Without a user account the helper is not asked and the answer is false.
        if (AccountManager.hasUserAccount()) {
            return P2POpenAccountHelper.isOpenAccountEnabled()
        }
        return false
    }

    override fun getDefOpenAccountIntent(ctx: Context, pathId: String): Intent {
        return getMarketPageIntent(ctx, CommonPreferences.getP2pOpenAccountUrl(), pathId)
    }

    override fun getMarketPageIntent(ctx: Context, url: String?, pathId: String): Intent {
        // A null or empty url falls back to the stored P2P open-account URL, so here an empty url
        // gives the same intent as getDefOpenAccountIntent.
        return if (TextUtils.isEmpty(url)) NoticeNavigator.createIntent(ctx, CommonPreferences.getP2pOpenAccountUrl(), pathId) else NoticeNavigator.createIntent(ctx, url, pathId)
    }

    override fun getWalletEntranceModel(entryType: String, loadCache: Boolean): WalletEntrance {
        // A live fetch blocks, so on the main thread it is refused with a RuntimeException; cached
        // reads run on any thread.
        if(!loadCache&&Looper.getMainLooper()==Looper.myLooper()) {
           throw(RuntimeException("不能在主线程进行该操作"))
        }
        return if(loadCache) WalletEntranceHelper.getInstance().getCachedEntrance() else  WalletEntranceHelper.getInstance().fetchWalletEntranceBlocking(entryType)
    }

    override fun getWalletEntranceJsonStr(entryType: String, loadCache: Boolean): String {
        return try {
            // Any failure, including the main-thread refusal or a null from toJson, yields an
            // empty string.
            JsonParser2.toJson(WalletEntrance::class.java, getWalletEntranceModel(entryType, loadCache))!!
        } catch (e: Exception) {
            ""
        }
    }

    override fun getWalletEntranceTextColor(entryType: String, entrance: WalletEntrance?): Int {
        return try {
            // Each known entry type reads its own custom colour field. A null entrance or any
            // other type gives grey #737373.
            val color = when (entryType) {
                "QBXLKB" -> {
                    if (entrance == null) "#737373" else entrance.data.mCustomColor.mBoard
                }
                "QBGRZX" -> {
                    if (entrance == null) "#737373" else entrance.data.mCustomColor.mPersonal
                }
                "QBSQSY" -> {
                    if (entrance == null) "#737373" else entrance.data.mCustomColor.mFinance
                }
                else -> "#737373"
            }
            // A colour string that parseColor cannot read throws, which falls back to the same
            // grey.
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.parseColor("#737373")
        }
    }

    companion object {
        const val HUAWEI_RUN = "ssj_act_huawei_run"
        const val QQ_RUN = "ssj_act_QQrun"
        const val WALLET_ENTRY = "ssj_entry_wallet"
        const val OTHER = "ssj_other"
        /**
         * Type codes accepted by getUrl.
         */
        const val NEW_MARKET_RES_URL = 0
        const val OLD_MARKET_RES_URL = 1
    }
}
