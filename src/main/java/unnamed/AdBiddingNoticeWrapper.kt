/*
 * Wraps an arbitrary ad object as a bidding-notice receiver that reports its notice prices in RMB
 * cents. The loss, display and win callbacks take no action on the prices or extras they receive.
 */
package unnamed

import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingNotice

class AdBiddingNoticeWrapper(var adObject: Any) : ATBiddingNotice {
    override fun getNoticePriceCurrency(): ATAdConst.CURRENCY {
        return ATAdConst.CURRENCY.RMB_CENT
    }

    override fun notifyBidLoss(reason: String?, price: Double, extras: MutableMap<String, Any>?) {
    }

    override fun notifyBidDisplay(isDisplay: Boolean, price: Double) {
    }

    override fun notifyBidWin(price: Double, secondPrice: Double, extras: MutableMap<String, Any>?) {
    }
}
