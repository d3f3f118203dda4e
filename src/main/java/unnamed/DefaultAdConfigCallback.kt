package unnamed

import android.content.Context
import android.net.Uri
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import com.ixterio.nlog.AdEvent

/**
 * Stand-in written from its one user, the cloud AdCard (its default callbacks): the card itself
 * reports the "view" event, so a show reports the ad's exposure urls; a click opens the ad's link
 * the way AdCardView does (public deep links only) and reports its click urls and event; a close
 * reports the close event.
 */
class DefaultAdConfigCallback : AdConfigCallback {

    override fun onAdShown(configBean: ConfigBean) {
        AdMasterHelper.getInstance().reportExposureUrls(configBean.showUrl)
    }

    override fun onAdClicked(configBean: ConfigBean, context: Context) {
        val goUrl = configBean.gotoUrl.orEmpty()
        if (DeepLinkRoute.isPublicDeepLink(goUrl)) {
            MRouter.get().build(Uri.parse(goUrl)).navigation(context)
        }
        AdMasterHelper.getInstance().reportClickUrls(configBean.clickUrl)
        AdEventReporter.scheduleReport(configBean, AdEvent.ETYPE_CLICK)
    }

    override fun onAdClosed(configBean: ConfigBean) {
        AdEventReporter.scheduleReport(configBean, AdEvent.ETYPE_CLOSE)
    }
}
