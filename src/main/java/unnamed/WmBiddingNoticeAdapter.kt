/*
 * Reports bidding outcomes from the aggregation SDK back to the wrapped ad object. The win and
 * loss callbacks both go through sendWinOrLoss, which sends a notification only when the object is
 * a splash ad or a reward video ad; other objects are ignored. Exceptions from those calls are
 * caught and logged, so they never reach the SDK caller. Notice prices are declared in RMB cents.
 */
package unnamed

import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingNotice
import com.wangmai.appsdkdex.ads.WMAdRewardVideo
import com.wangmai.appsdkdex.ads.WMAdSplashad

class WmBiddingNoticeAdapter(private var adObject: Any) : ATBiddingNotice {

    /**
     * 曝光 价格
     */
    override fun notifyBidDisplay(isWinner: Boolean, price: Double) {
    }

    override fun getNoticePriceCurrency(): ATAdConst.CURRENCY {
        return ATAdConst.CURRENCY.RMB_CENT
    }

    /**
     * The loss code, winning price and extras are not forwarded; the notification carries null
     * info.
     */
    override fun notifyBidLoss(lossCode: String?, winPrice: Double, extras: MutableMap<String, Any>?) {
        try {
            sendWinOrLoss(false)
        } catch (e: Exception) {
            LogHelper.logDetailed(
                "",
                "ATBiddingNotice",
                "WmATBiddingNotice",
                e.message
            )
        }
    }

    override fun notifyBidWin(price: Double, secondPrice: Double, extras: MutableMap<String, Any>?) {
        try {
            sendWinOrLoss(true)
        } catch (e: Exception) {
            LogHelper.logDetailed(
                "",
                "ATBiddingNotice",
                "WmATBiddingNotice",
                e.message
            )
        }
    }

    /**
     * Because adObject is a var, each branch casts it explicitly; Kotlin cannot smart-cast a
     * mutable property.
     */
    fun sendWinOrLoss(win: Boolean) {
        if (adObject is WMAdSplashad) {
            val wmAdSplashad = adObject as WMAdSplashad
            if (win) {
                wmAdSplashad.sendWinNotificationWithInfo(null)
            } else {
                wmAdSplashad.sendLossNotificationWithInfo(null)
            }
        } else if (adObject is WMAdRewardVideo) {
            val wmAdRewardVideo = adObject as WMAdRewardVideo
            if (win) {
                wmAdRewardVideo.sendWinNotificationWithInfo(null)
            } else {
                wmAdRewardVideo.sendLossNotificationWithInfo(null)
            }
        }
    }
}
