package unnamed

import com.beltezo.biz.adrequester.response.ConfigBean

/**
 * Clicks of the premium-feature guide page (merchant and personal): the bottom banner, a list
 * group expanded or collapsed, the coupon hint, a link, the open button and a list title.
 */
interface MerchantGuideClickListener {
    fun onNoticeBarClick(configBean: ConfigBean)
    fun onItemExpandChanged(title: String, expanded: Boolean)
    fun onCouponClick(hasCoupon: Boolean, hint: String)
    fun onLinkClick(url: String)
    fun onOpenClick(needRecharge: Boolean)
    fun onTitleClick(title: String)
}
