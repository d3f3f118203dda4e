/*
 * Holds full page URLs for the web modules, each built by buildUrl when the object is first
 * initialized. Several paths end in an open query key such as role_id=, bookId=, code= or
 * bookName=, so callers append the value. protocolWithBookPage carries a %s slot to be filled by
 * string formatting.
 */
package unnamed

import com.beltezo.cloud.constant.CloudURLConfig

/**
 *
 * @Desc 一些功能的url
 *
 */
object CloudPageUrls {

    //预算
    val budgetPage = buildUrl("/public-vue/cab-module/#/pages/budget/index")

    //云账本sub模块
    val cloudIndexPage = buildUrl("/public-vue/cab-uniapp/#/subPackages/cloud/index")

    //升级页面
    val upgradeProtocolPage = buildUrl("/public-vue/cab-module/#/pages/upgrade/protocol")

    //权限中心
    val rolePage = buildUrl("/public-vue/cab-role/#/pages/index?role_id=")

    //借贷记
    val debitCreditPage = buildUrl("/public-vue/cab-debit-credit/")

    //回收站
    val recycleBinPage = buildUrl("/public-vue/cab-recycle-bin/#/")

    //数据导出
    val dataExportPage = buildUrl("/public-vue/cab-data-operation/#/pages/export")

    //兑换权益
    val redeemCodePage = buildUrl("/public-vue/cab-activity/redeem-code/#/pages/exchange/index")

    //账号与安全
    val accountPage = buildUrl("/public-vue/cab-account/")

    //账号与安全
    val accountDetailPage = buildUrl("/public-vue/cab-account/#/pages/account")

    //高级功能
    val premiumFeaturesPage = buildUrl("/public-vue/cab-role/#/pages/premiumFeatures/list")


    //资金划转
    val transferPage = buildUrl("/public-vue/cab-transfer/#/pages/index")


    //我的契约
    val contractPage = buildUrl("/public-vue/cab-account/#/pages/contract")

    //会员中心
    val introducePage = buildUrl("/public-vue/cab-uniapp/#/subPackages/cloud/pages/introduce")

    //账本协议带bookId
    val protocolWithBookPage = buildUrl("/public-vue/cab-module/#/pages/upgrade/protocol?hideFooter=1&bookId=%s")

    //云市场
    val marketPage = buildUrl("/public-vue/cab-uniapp/#/pages/market/index?agent=cab-uniapp")

    //个人功能
    val personalFeaturePage = buildUrl("/public-vue/cab-personal-feature/#/")

    //个人功能详情
    val personalFeatureDetailPage = buildUrl("/public-vue/cab-personal-feature/#/pages/detail?code=")

    //创作者会员清单
    val creatorMemberListPage = buildUrl("/public-vue/cab-creator-member/#/pages/list")

    //私有账本sub模块
    val privateSubPackagePage = buildUrl("/public-vue/cab-uniapp/#/subPackages/private/index?bookId=")

    //私有账本单机版
    val offlinePage = buildUrl("/public-vue/cab-uniapp/#/subPackages/private/pages/off-line?bookName=")

    //忘记密码页面
    val forgotPasswordPage = buildUrl("/public-vue/forgot-password/")

    /**
     * Joins host and path exactly as given, adding or trimming no slash, and every path above
     * starts with "/". Because the vals are computed once, a later change to the host value would
     * not reach them.
     */
    fun buildUrl(path: String): String {
        return CloudURLConfig.SuiCloudResHost.url + path
    }
}
