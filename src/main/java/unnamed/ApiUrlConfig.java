/*
 * Builds the server addresses the app calls or opens, mostly by appending fixed paths to base
 * addresses held in URLConfig. Public fields are computed once, when an instance is constructed,
 * so they capture URLConfig's values at that moment. Getters that concatenate inside the method
 * read URLConfig again on every call. Several getters instead choose between two hard-coded
 * addresses using BaseApplication.sInitialized, which AppInitHelper.initAppName sets from the
 * channel. Callers normally go through getInstance, which returns the shared instance built when
 * the class is initialized.
 */
package unnamed;

import com.beltezo.common.url.URLConfig;

/**
 * 接口地址配置类
 */
public final class ApiUrlConfig {

    /**
     * Field initializers run in textual order each time the constructor runs. The shared instance
     * is built during class initialization, so URLConfig must already hold its final base
     * addresses the first time this class is used.
     */
    public String profileUrl = URLConfig.userApiUrl + "/v1/profile";
    public String profileEditStatusUrl = URLConfig.userApiUrl + "/v1/profile/edit_status";
    public String accountBooksUrl = URLConfig.apiUrl + "/v1/accountbooks";
    public String tallyRecordUrl = URLConfig.mobileWebUrl + "/tally-record/index.html";


    public String gatherAndroidUrl = URLConfig.messageUrl + "/gatherAndroid";
    public String messageUrl = URLConfig.messageUrl + "/message";

    public String logoUrl = URLConfig.appApiUrl + "/images/ssj-logo.png";
    /**
     * Uses getUrlRoot instead of a URLConfig base, so this address hangs off webUrl with its last
     * path segment removed.
     */
    public String vipHelpUrl = getUrlRoot() + "/activity/vip_help/";


    public String collectLogUrl = URLConfig.dataUrl + "/logCollect/collectByPost";
    public String logEventsUrl = URLConfig.dataMirrorUrl + "/logCollect/events";

    public String zhengxinLoginUrl = URLConfig.zhengxinWebUrl + "/zhengxin/login.html";
    public String creditLogoutUrl = URLConfig.creditInvestUrl + "/credit-invest/logout.do";
    public String zhengxinModifyAccountUrl = URLConfig.zhengxinWebUrl + "/zhengxin/modify-account.html";
    public String zhengxinAboutUrl = URLConfig.zhengxinWebUrl + "/zhengxin/about.html";

    public String lotteryAddSumUrl = URLConfig.financeUrl + "/docard-cgi/lottery/prize/addLotterySum";

    public String mobileRegisterUrl = URLConfig.webUrl + "/api/mobile_register.do";
    public String mobileRegisterNewUrl = URLConfig.webUrl + "/api/mobile_register_new.do";
    public String appValidatorUrl = URLConfig.webUrl + "/appValidator";
    public String mobileEmailRegisterUrl = URLConfig.webUrl + "/api/mobile_email_register.do";
    public String interfaceUrl = URLConfig.webUrl + "/interface";

    public String upgradePopupUrl = URLConfig.apiUrl + "/v1/configs/client/upgrade_popup";

    public String spiderAllUrl = URLConfig.spiderDataUrl + "/api/spider/v2/spiderAll";
    public String spiderInvestUrl = URLConfig.spiderDataUrl + "/api/spider/v2/invest";
    public String cmccCredentialUrl = URLConfig.userApiUrl + "/v1/cmcc/credential";

    public String hmsPayResultUrl = URLConfig.payUrl + "/hmspay/order_result";
    public String agreementUrl = URLConfig.helpUrl + "/help/agreement-mobile.html";


    /**
     * Created during class initialization and kept in a public volatile field. Any thread may
     * replace it, and readers on other threads then see the new reference.
     */
    public static volatile ApiUrlConfig sApiUrlConfig = new ApiUrlConfig();

    /**
     * Returns the shared instance. A new instance is built only if that field has been set to
     * null, and it is not stored, so each such call yields a new object recomputed from the
     * current URLConfig values.
     */
    public static ApiUrlConfig getInstance() {
        if (sApiUrlConfig != null) {
            return sApiUrlConfig;
        }

        return new ApiUrlConfig();
    }

    /**
     * 获取到服务器的根地址
     */
    public static String getUrlRoot() {
        String urlRoot = URLConfig.webUrl;
        // Cuts webUrl at its last slash: a base such as "host/app/web" gives "host/app", and one
        // ending in a slash loses only that slash. With no slash, or a slash only at index 0, the
        // string is returned unchanged; a null webUrl throws NullPointerException.
        int endIndex = urlRoot.lastIndexOf('/');
        if (endIndex > 0) {
            urlRoot = urlRoot.substring(0, endIndex);
        }

        return urlRoot;
    }


    public String privacyUrl = URLConfig.helpUrl + "/help/privacy.jsp";
    public String bookMarketUrl = URLConfig.mobileWebUrl + "/bookMarket/index.html";
    public String billBooksUrl = URLConfig.mobileWebUrl + "/bookMarket/bill-books.html";

    public String taxCalculatorUrl = URLConfig.mobileWebUrl + "/tax-calculater/index.html";
    public String taxCalculatorCalcUrl = URLConfig.mobileWebUrl + "/tax-calculater/index.html#/calculater";
    public String taxCalculatorMenuUrl = URLConfig.mobileWebUrl + "/tax-calculater/index.html#/calculater-menu";

    /** The loan products' front page (MyCashNow's mall tab): URLConfig's loan front page. */
    public String getDefaultUrl() {
        return URLConfig.loanFrontUrl;
    }

    /**
     * Getters like this one rebuild the address on each call, so they follow URLConfig's current
     * base rather than the value seen at construction.
     */
    public String getHow2LoanUrl() {
        return URLConfig.loanCenterBaseUrl + "/h5/how2loan/";
    }

    public String getTallyRecordUrl() {
        return tallyRecordUrl;
    }

    public String getPostTeamListUrl() {
        return URLConfig.communityUrl + "/circle/edit/getPostTeamList";
    }

    public String getPostTopicListUrl() {
        return URLConfig.communityUrl + "/circle/edit/getPostTopicList";
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getAppValidatorUrl() {
        return appValidatorUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getVipIndexUrl() {
        // When the flag set by AppInitHelper.initAppName is true, this getter and the similar
        // switched getters below return the first hard-coded address, otherwise the second. The
        // query part is already percent-encoded, so it must not be encoded again.
        if (BaseApplication.sInitialized) {
            return "https://frontend.test.example/money/vip/index.html?s=%7B%22h%22%3Atrue%7D";
        }
        return "https://m.app.example/vip/index.html?s=%7B%22h%22%3Atrue%7D";
    }

    public String getToutiaoCategoryUrl() {
        return URLConfig.toutiaoUrl + "/toutiao/api/category";
    }

    public String getToutiaoHistoryUrl() {
        return URLConfig.toutiaoUrl + "/toutiao/api/history";
    }

    public String getToutiaoNewestUrl() {
        return URLConfig.toutiaoUrl + "/toutiao/api/newest";
    }

    /**
     * shareKey is inserted into the path as given, with no encoding, so it must already be a valid
     * path segment.
     */
    public String getSnapshotCoversUrl(String shareKey) {
        return URLConfig.shareMirrorUrl + "/v1/accountbooks/" + shareKey + "/snapshot_covers";
    }

    /**
     * The id becomes decimal text through string concatenation, so an id of 42 yields
     * ".../accountbooks/42/super_transactions/snapshots".
     */
    public String getSnapshotsUrl(long accountBookId) {
        return URLConfig.shareMirrorUrl + "/v1/accountbooks/" + accountBookId + "/super_transactions/snapshots";
    }

    /**
     * Returns a field declared further down. This works because the getter can only run after
     * construction, and construction has set every field.
     */
    public String getShareBookUrl() {
        return shareBookUrl;
    }

    /**
     * Declared after several methods but still initialized together with the other fields, in
     * textual order, when the constructor runs.
     */
    public String bankCardDataSaveUrl = URLConfig.financeUrl + "/docard-cgi/banka/data/save";
    public String reportShareUrl = URLConfig.appApiUrl + "/normal/report_share.do";
    public String shareBookUrl = URLConfig.appApiUrl + "/normal/share_book.do";

    public String getReportShareUrl() {
        return reportShareUrl;
    }

    public String getProfileEditStatusUrl() {
        return profileEditStatusUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getSpiderInvestUrl() {
        return spiderInvestUrl;
    }

    public String getVipExchangeUrl() {
        if (BaseApplication.sInitialized) {
            return "https://frontend.test.example/money/vip/exchange.html?s=%7B%22h%22%3Atrue%7D";
        }
        return "https://m.app.example/vip/exchange.html?s=%7B%22h%22%3Atrue%7D";
    }

    /**
     * Unlike the other switched getters, the two branches here differ in path and query parameters
     * as well as in host.
     */
    public String getForumUrl() {
        if (BaseApplication.sInitialized) {
            return "https://bbs.test.example/forum.php?mod=forumdisplay&fid=260&filter=typeid&typeid=359";
        }
        return "https://bbs.main.example/m/forum.php?fid=261&filter=typeid&typeid=611";
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getExternalUrl() {
        return URLConfig.externalUrl;
    }

    public String getBindCardUrl() {
        if (BaseApplication.sInitialized) {
            return "https://frontend.test.example/money/business-book/index.html#/bindcard";
        }
        return "https://m.app.example/business-book/index.html#/bindcard";
    }

    public String getPosListUrl() {
        if (BaseApplication.sInitialized) {
            return "https://frontend.test.example/money/business-book/index.html#/bindpos/poslist";
        }
        return "https://m.app.example/business-book/index.html#/bindpos/poslist";
    }

    public String getBusinessAccountUrl() {
        if (BaseApplication.sInitialized) {
            return "http://frontend.test.example/money/business-book/index.html#/account";
        }
        return "https://m.app.example/business-book/index.html#/account";
    }

    public String getBindPosUrl() {
        if (BaseApplication.sInitialized) {
            return "https://frontend.test.example/money/business-book/index.html#/bindpos";
        }
        return "https://m.app.example/business-book/index.html#/bindpos";
    }

    public String getVipHelpUrl() {
        return vipHelpUrl;
    }

    public String getCmccCredentialUrl() {
        return cmccCredentialUrl;
    }

    public String getZhengxinAboutUrl() {
        return zhengxinAboutUrl;
    }

    public String getZhengxinModifyAccountUrl() {
        return zhengxinModifyAccountUrl;
    }

    public String getZhengxinLoginUrl() {
        return zhengxinLoginUrl;
    }

    public String getCreditLogoutUrl() {
        return creditLogoutUrl;
    }

    public String getLotteryAddSumUrl() {
        return lotteryAddSumUrl;
    }

    public String getBankCardDataSaveUrl() {
        return bankCardDataSaveUrl;
    }

    public String getEntryUrl() {
        return URLConfig.entryUrl;
    }

    /**
     * Both branches carry the same pre-encoded query string, so any edit to it has to be made in
     * both.
     */
    public String getDesktopIconUrl() {
        if (BaseApplication.sInitialized) {
            return "https://frontend.test.example/money/desktop-icon/index.html?s=%7B%22sh%22%3A%7B%22s%22%3A0%2C%22e%22%3A128%7D%2C%22bi%22%3A%7B%22s%22%3A%22FFFFFFFF%22%2C%22e%22%3A%22FF666666%22%7D%2C%22bg%22%3A%7B%22s%22%3A%2200000000%22%2C%22e%22%3A%22FFFFFFFF%22%7D%7D";
        }
        return "https://m.app.example/desktop-icon/index.html?s=%7B%22sh%22%3A%7B%22s%22%3A0%2C%22e%22%3A128%7D%2C%22bi%22%3A%7B%22s%22%3A%22FFFFFFFF%22%2C%22e%22%3A%22FF666666%22%7D%2C%22bg%22%3A%7B%22s%22%3A%2200000000%22%2C%22e%22%3A%22FFFFFFFF%22%7D%7D";
    }

    public String getDeviceUploadUrl() {
        return URLConfig.riskUrl + "/risk-inter/device/upload";
    }

    public String getUpgradePopupUrl() {
        return upgradePopupUrl;
    }

    /**
     * Both branches point at the same redirect page; they differ only in the percent-encoded
     * target carried in its url query parameter.
     */
    public String getCreditCardUrl() {
        if (BaseApplication.sInitialized) {
            return "https://t.main.example/cardWeb?url=https%3A%2F%2Fbktest.card.example%2Fcreditcard%2F%3Fchannel%3Dapp%26p_nav%3DSSJ_XYZBBKTAB";
        }
        return "https://t.main.example/cardWeb?url=https%3A%2F%2Fcredit.card.example%2Fcreditcard%2Fcreditcard2%2F%3Fchannel%3Dapp%26p_nav%3DSSJ_XYZBBKTAB";
    }

    public String getHmsPayResultUrl() {
        return hmsPayResultUrl;
    }

    public String getSpiderAllUrl() {
        return spiderAllUrl;
    }

    public String getLogEventsUrl() {
        return logEventsUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getMobPhoneLoginUrl() {
        // Built on each call from userApiUrl, so it follows later changes to that base, unlike
        // profileUrl, which was fixed at construction.
        return URLConfig.userApiUrl + "/v3/third_parts/mob/phone_login";
    }
}
