/*
 * Holds every service base address as a mutable static string and provides two complete sets of
 * values. The production set loads when the class is first initialised, and initUrls can switch to
 * the test set or back. Each set assigns the primary host fields first and then calls
 * initDerivedUrls, which copies them into the names callers read and builds the remaining hosts
 * from a domain label. getHostEnv separately works out which environment was selected, from a
 * stored preference or the debug flag, and caches it; it loads no URLs.
 */
package com.beltezo.common.url;

import com.beltezo.data.kv.AppKv;

import unnamed.BaseApplication;
import unnamed.StringUtils5;

/**
 * 各服务地址，类加载时初始化为生产环境
 */
public class URLConfig {
    /**
     * Primary hosts. Every one of them is assigned in both initProductUrls and initTestUrls, so
     * switching sets leaves no value from the other set behind. Being volatile, each write is
     * visible to other threads, though a switch is many separate writes.
     */
    public static volatile String bbsUrl;
    public static volatile String communityApiUrl;
    public static volatile String communityTransferUrl;

    public static volatile String eUrl;
    /**
     * Every mirror field equals its main host in the production set. In the test set some differ,
     * for example dataMirrorUrl and tgMirrorUrl, so code must read the field it means rather than
     * assume the two match.
     */
    public static volatile String eMirrorUrl;

    public static volatile String lifeUrl;
    public static volatile String lifeAltUrl;
    public static volatile String eAltUrl;
    public static volatile String payUrl;

    public static volatile String authUrl;
    public static volatile String cardWebUrl;
    public static volatile String creditCenterUrl;
    public static volatile String kncreditCenterUrl;
    public static volatile String resUrl;
    public static volatile String sxdUrl;
    public static volatile String mobileWebUrl;
    public static volatile String ssoUrl;
    public static volatile String webHomeUrl;
    public static volatile String userApiUrl;
    public static volatile String loanFrontUrl;
    public static volatile String apiUrl;
    public static volatile String messageUrl;
    public static volatile String messageApiUrl;

    public static volatile String adamUrl;
    public static volatile String appApiUrl;
    public static volatile String bizBookUrl;
    public static volatile String bookApiUrl;
    public static volatile String bookReportUrl;
    public static volatile String cloudUrl;
    public static volatile String creditBookUrl;
    public static volatile String dataUrl;
    public static volatile String dataMirrorUrl;
    public static volatile String formDataUrl;
    public static volatile String invoiceUrl;
    public static volatile String jzGameUrl;
    public static volatile String ossUrl;
    public static volatile String pullUrl;
    public static volatile String pullMirrorUrl;
    public static volatile String recUrl;
    public static volatile String activityUrl;
    public static volatile String searchUrl;
    public static volatile String shareUrl;
    public static volatile String shareMirrorUrl;
    public static volatile String spiderDataUrl;
    public static volatile String syncUrl;
    public static volatile String occSyncUrl;
    public static volatile String taxBookUrl;
    public static volatile String tgUrl;
    public static volatile String tgMirrorUrl;
    public static volatile String voiceToBillUrl;
    public static volatile String webSyncUrl;

    public static volatile String cardMarketUrl;
    public static volatile String financeUrl;
    public static volatile String webRootUrl;
    public static volatile String quickLoanUrl;
    public static volatile String quickLoanSyncUrl;
    public static volatile String riskInterUrl;
    public static volatile String riskInterMirrorUrl;
    public static volatile String operationUrl;
    public static volatile String operationCgiUrl;

    public static volatile String locationUrl;

    public static volatile String webUrl;
    public static volatile String moneyMarketUrl;


    // Names the callers read; set by initDerivedUrls() from the hosts above.
    public static volatile String sBizBookUrl;
    public static volatile String sSsjApiServerUrl;
    public static volatile String sApiServerUrl;
    public static volatile String apiServerUrl;
    public static volatile String baseUrl;
    public static volatile String sSsjUserApiServerUrl;
    public static volatile String accountApiUrl;
    public static volatile String sCommunityNewBbsTransfer;
    public static volatile String sCommunityNewBbsApi;
    public static volatile String communityUrl;
    public static volatile String bbsBaseUrl;
    public static volatile String sInvoiceUrl;
    public static volatile String sSsjApiLifeUrl;
    public static volatile String sLifeUrl;
    public static volatile String sMessageServerUrl;
    public static volatile String sBookReportUrl;
    public static volatile String sVoice2BillUrl;
    public static volatile String sAdamServerUrl;
    public static volatile String mobileSuiUrl;
    public static volatile String mobileBaseUrl;
    public static volatile String toutiaoUrl;
    public static volatile String financeBaseUrl;
    public static volatile String shareHost;
    public static volatile String accountBookShareUrl;
    public static volatile String sMoneyServerUrl;
    public static volatile String sBookConfigServerUrl;
    public static volatile String sRiskDepartmentUrl;
    public static volatile String riskUrl;
    public static volatile String sDataSupplyCenterUrl;
    public static volatile String recommendBaseUrl;
    public static volatile String loanCenterBaseUrl;
    public static volatile String loanEntryBaseUrl;
    public static volatile String themeBaseUrl;
    public static volatile String restUrl;
    public static volatile String helpUrl;
    public static volatile String fileServiceUrl;
    public static volatile String productApiUrl;
    public static volatile String zhengxinWebUrl;
    public static volatile String sHuaWeiPayUrl;
    public static volatile String sCardNiuApplyCardUrl;
    public static volatile String sAdSupportUrl;
    public static volatile String sResourcePositionUrl;
    public static volatile String sResourcePositionUrlV2;
    public static volatile String sCorrespondenceInfoUrl;
    public static volatile String externalUrl;
    public static volatile String entryUrl;
    public static volatile String creditInvestUrl;

    /**
     * Environments a host can be chosen from; getHostEnv matches stored text against these
     * constant names, not against the labels.
     */
    public enum URLHostEnv {
        PRODUCT("正式环境"), UAT("预生产环境"), TEST6("Test6环境"), TEST5("Test5环境");

        /**
         * Display name for each environment.
         */
        private final String label;

        URLHostEnv(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Cached choice. Once it is non-null, getHostEnv returns it without reading storage again;
     * because it is public, assigning it directly overrides whatever is stored.
     */
    public static URLHostEnv hostEnv;

    /**
     * Resolves the environment in three steps: the cached value, then the stored preference, then
     * the build type. It never returns null, because the last step always assigns a constant.
     */
    public static URLHostEnv getHostEnv() {
        if (hostEnv != null) {
            return hostEnv;
        }

        // 获取自定义的URLHostEnv
        String localSelectedHostEnv = AppKv.INSTANCE.getUrlHostType();
        // The stored text must match a constant name exactly. For example, UAT becomes UAT, while
        // uat or an unknown name makes valueOf throw; the error is ignored and hostEnv stays null.
        if (!StringUtils5.isEmpty(localSelectedHostEnv)) {
            try {
                hostEnv = URLHostEnv.valueOf(localSelectedHostEnv);
            } catch (Exception ignored) {}
        }

        // Fallback when nothing valid was stored: debug builds get TEST6 and all others get
        // PRODUCT. This result is cached as well, so a preference saved later in the same process
        // is not seen.
        if (hostEnv == null) {
            if (BaseApplication.debug) {
                hostEnv = URLHostEnv.TEST6;
            } else {
                hostEnv = URLHostEnv.PRODUCT;
            }
        }
        return hostEnv;
    }

    static {
        // Runs once when the class is initialised, so every field already holds the production
        // values before any caller reaches initUrls. The field declarations have no initialisers
        // that could overwrite them.
        initProductUrls();
    }

    /**
     * Chooses the set by the given flag alone and neither reads nor updates hostEnv, so callers
     * must keep the loaded URLs and getHostEnv in step themselves.
     */
    public static void initUrls(boolean isDebug) {
        if (isDebug) {
            initTestUrls();
        } else {
            initProductUrls();
        }
    }

    /**
     * Can be called again after initTestUrls to switch back: every host is reassigned and the
     * derived names are rebuilt from them.
     */
    public static void initProductUrls() {
        bbsUrl = "https://bbs.card-app.example/";
        communityApiUrl = "https://community.service-com.example/api";
        communityTransferUrl = "https://community.service-com.example/transfer";

        eUrl = "https://e.service-net.example";
        eMirrorUrl = "https://e.service-net.example";

        lifeUrl = "https://life.service-net.example";
        lifeAltUrl = "https://life.service-net.example";
        eAltUrl = "https://toutiao.finance-app.example";
        payUrl = "https://pay.service-net.example";

        authUrl = "https://auth.service-net.example";
        cardWebUrl = "https://www.card-app.example";
        creditCenterUrl = "https://creditcenter.card-app.example";
        kncreditCenterUrl = "https://kncreditcenter.card-app.example";
        resUrl = "https://res.service-com.example/money";
        sxdUrl = "https://sxd.finance-app.example";
        mobileWebUrl = "https://m.web-app.example";
        ssoUrl = "https://www.service-com.example/sso";
        webHomeUrl = "https://www.web-app.example";
        userApiUrl = "https://userapi.service-net.example";
        // In both sets this entry is a complete page address carrying a query string, not a bare
        // host.
        loanFrontUrl = "https://marketres.finance-app.example/public-vue/loan-front-common/index.html?productId=L0001&fd_sub_client=001";
        apiUrl = "https://api.service-net.example";
        messageUrl = "https://message.service-com.example";
        messageApiUrl = "https://messageapi.service-com.example";

        adamUrl = "https://adam.service-com.example";
        appApiUrl = "https://appapi.service-net.example";
        bizBookUrl = "https://bizbook.service-net.example";
        bookApiUrl = "https://bookapi.service-net.example";
        bookReportUrl = "https://bookreport.service-net.example";
        cloudUrl = "https://cloud.service-com.example";
        creditBookUrl = "https://creditbook.service-net.example";
        dataUrl = "https://data.service-net.example";
        dataMirrorUrl = "https://data.service-net.example";
        formDataUrl = "https://invest.service-net.example/formdata";
        invoiceUrl = "https://invoice.service-net.example";
        jzGameUrl = "https://jzgame.service-net.example";
        ossUrl = "https://oss.service-com.example";
        pullUrl = "https://pull.service-net.example";
        pullMirrorUrl = "https://pull.service-net.example";
        recUrl = "https://rec.service-net.example";
        activityUrl = "https://credit.service-com.example/activity";
        searchUrl = "https://search.service-com.example";
        shareUrl = "https://share.service-net.example";
        shareMirrorUrl = "https://share.service-net.example";
        spiderDataUrl = "https://invest.service-net.example/spiderdata";
        syncUrl = "https://sync.service-net.example";
        occSyncUrl = "https://occsync.service-net.example";
        taxBookUrl = "https://taxbook.service-net.example";
        tgUrl = "https://tg.service-com.example";
        tgMirrorUrl = "https://tg.service-com.example";
        // This value ends with a slash here but not in the test set, while taxBookUrl has one only
        // in the test set; code that joins paths to these must allow for both forms.
        voiceToBillUrl = "https://voice2bill.service-net.example/";
        webSyncUrl = "https://www.service-net.example/money_sync";

        cardMarketUrl = "https://b.card-app-alt.example";
        financeUrl = "https://finance.card-app.example";
        webRootUrl = "https://web-app.example";
        quickLoanUrl = "https://loan.card-app.example";
        quickLoanSyncUrl = "https://loan.card-app.example";
        riskInterUrl = "https://riskinter.card-app.example";
        riskInterMirrorUrl = "https://riskinter.card-app.example";
        operationUrl = "https://operation.card-app.example";
        operationCgiUrl = "https://credit.service-com.example/operation-cgi";

        locationUrl = "https://location.service-com.example";

        webUrl = "https://www.service-com.example/money";
        moneyMarketUrl = "https://moneymarket.finance-app.example";
        // This has to be the last step, because initDerivedUrls copies the host fields; calling it
        // earlier would copy the previous set's values.
        initDerivedUrls("service-com");
    }

    /**
     * Test counterpart of initProductUrls with mostly the same order; a few entries, such as
     * dataUrl, hold the same value as in production.
     */
    public static void initTestUrls() {
        bbsUrl = "https://bbs2.service-test.example/";
        communityApiUrl = "https://community.service-test.example/bbsapi";
        communityTransferUrl = "https://community.service-test.example/transfer";

        eUrl = "https://e.service-test.example";
        eMirrorUrl = "https://e.service-test.example";

        lifeUrl = "https://life.service-test.example";
        lifeAltUrl = "https://life.service-test.example";
        eAltUrl = "https://lcuat.finance-app.example";
        payUrl = "https://pay.service-test.example";

        cardWebUrl = "https://test.card-app.example";
        creditCenterUrl = "https://testloan.card-app.example";
        kncreditCenterUrl = "http://tg.service-net.example";
        resUrl = "https://web.service-test.example";
        sxdUrl = "https://lcts1.finance-app.example";
        mobileWebUrl = "https://frontend.service-test.example/money";
        ssoUrl = "https://login.service-test.example";
        webHomeUrl = "https://w.service-test.example";
        userApiUrl = "https://userapi.service-test.example";
        loanFrontUrl = "https://yunrests6.service-test.example/public-vue/loan-front-common/index.html?productId=L0001&fd_sub_client=001";
        apiUrl = "https://api.service-test.example";
        messageUrl = "https://message.service-test.example/message";
        messageApiUrl = "https://message.service-test.example";

        adamUrl = "https://tg.service-net.example";
        authUrl = "https://auth.service-test.example";
        appApiUrl = "https://appapi.service-test.example";
        bizBookUrl = "https://bizbook.service-test.example";
        bookApiUrl = "https://bookapi.service-test.example";
        bookReportUrl = "https://bookreport.service-test.example";
        cloudUrl = "https://cloud.service-test.example";
        creditBookUrl = "https://creditbook.service-test.example";
        dataUrl = "https://data.service-net.example";
        dataMirrorUrl = "https://infras-dev.service-net.example";
        formDataUrl = "https://10.201.3.81:9000/formdata";
        invoiceUrl = "https://api.service-test.example/invoice";
        jzGameUrl = "https://jzgame.service-test.example";
        ossUrl = "http://oss.service-test.example";
        pullUrl = "https://pull.service-test.example";
        pullMirrorUrl = "https://pull.service-test.example";
        recUrl = "https://rectest.service-net.example";
        activityUrl = "https://web.service-test.example/activity-center";
        searchUrl = "http://10.201.7.171:8088";
        shareUrl = "https://share.service-test.example";
        shareMirrorUrl = "https://share.service-test.example";
        spiderDataUrl = "https://invest.service-test.example/spiderdata";
        syncUrl = "https://sync.service-test.example";
        occSyncUrl = "https://occsync.service-test.example";
        taxBookUrl = "https://taxbook.service-test.example/";
        tgUrl = "https://tg.service-net.example";
        tgMirrorUrl = "http://lcts3.finance-app.example";
        voiceToBillUrl = "http://10.201.3.130:8095";
        webSyncUrl = "https://web.service-test.example/money-wsync";

        cardMarketUrl = "https://test.card-app.example";
        financeUrl = "https://bktest.card-app.example";
        webRootUrl = "https://w.service-test.example";
        quickLoanUrl = "https://test.card-app.example";
        quickLoanSyncUrl = "https://test.card-app.example";
        riskInterUrl = "https://tg.service-net.example";
        riskInterMirrorUrl = "https://tg.service-net.example";
        operationUrl = "https://test.card-app.example";
        operationCgiUrl = "https://test.card-app.example/operation-cgi";

        locationUrl = "https://ape.service-net.example";

        webUrl = "https://web.service-test.example";
        moneyMarketUrl = "https://lcts4.finance-app.example";
        // The label passed here differs from the production one, and it is the only input that
        // changes the hosts built inside initDerivedUrls.
        initDerivedUrls("service-test");
    }

    /**
     * Sets the URLs that callers read under these names: most repeat a host above, the rest are
     * hosts of their own under the given domain.
     */
    public static void initDerivedUrls(String domain) {
        // Each copy takes the string reference held at call time; assigning a host field later
        // does not update its alias until this method runs again.
        sBizBookUrl = bizBookUrl;
        sSsjApiServerUrl = apiUrl;
        sApiServerUrl = apiUrl;
        apiServerUrl = apiUrl;
        baseUrl = apiUrl;
        sSsjUserApiServerUrl = userApiUrl;
        accountApiUrl = userApiUrl;
        sCommunityNewBbsTransfer = communityTransferUrl;
        sCommunityNewBbsApi = communityApiUrl;
        communityUrl = communityApiUrl;
        bbsBaseUrl = bbsUrl;
        sInvoiceUrl = invoiceUrl;
        // Several names share one host. For example, sSsjApiLifeUrl and sLifeUrl both take
        // lifeUrl, so changing that host changes both names on the next rebuild.
        sSsjApiLifeUrl = lifeUrl;
        sLifeUrl = lifeUrl;
        sMessageServerUrl = messageUrl;
        sBookReportUrl = bookReportUrl;
        sVoice2BillUrl = voiceToBillUrl;
        sAdamServerUrl = adamUrl;
        mobileSuiUrl = mobileWebUrl;
        mobileBaseUrl = mobileWebUrl;
        // toutiaoUrl is copied from eAltUrl, not from eUrl, and in both sets those two hold
        // different hosts.
        toutiaoUrl = eAltUrl;
        financeBaseUrl = financeUrl;
        shareHost = shareUrl;
        accountBookShareUrl = shareUrl;
        sMoneyServerUrl = webUrl;
        sBookConfigServerUrl = bookApiUrl;
        sRiskDepartmentUrl = riskInterUrl;
        riskUrl = riskInterUrl;
        sDataSupplyCenterUrl = dataUrl;
        recommendBaseUrl = recUrl;
        loanCenterBaseUrl = creditCenterUrl;
        // loanEntryBaseUrl copies the whole page address of loanFrontUrl, query string included.
        loanEntryBaseUrl = loanFrontUrl;
        themeBaseUrl = resUrl;
        restUrl = appApiUrl;
        // These hosts come from no field. The domain label sits between a fixed subdomain and a
        // fixed suffix, so the production and test values differ only in that middle label.
        helpUrl = "https://help." + domain + ".example";
        fileServiceUrl = "https://fileservice." + domain + ".example";
        productApiUrl = "https://productapi." + domain + ".example";
        zhengxinWebUrl = "https://zhengxinweb." + domain + ".example";
        sHuaWeiPayUrl = "https://huaweipay." + domain + ".example";
        sCardNiuApplyCardUrl = "https://cardniuapplycard." + domain + ".example";
        sAdSupportUrl = "https://adsupport." + domain + ".example";
        sResourcePositionUrl = "https://resourceposition." + domain + ".example";
        sResourcePositionUrlV2 = "https://resourcepositionv2." + domain + ".example";
        sCorrespondenceInfoUrl = "https://correspondenceinfo." + domain + ".example";
        externalUrl = "https://external." + domain + ".example";
        entryUrl = "https://entry." + domain + ".example";
        creditInvestUrl = "https://creditinvest." + domain + ".example";
    }
}
