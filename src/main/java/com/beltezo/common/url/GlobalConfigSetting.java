package com.beltezo.common.url;

/**
 * 全局页面与接口地址（协议、隐私政策、分享、卡牛社区、投资数据），都在 URLConfig 的主机下。
 */
public class GlobalConfigSetting {

    private static final GlobalConfigSetting INSTANCE = new GlobalConfigSetting();

    public static GlobalConfigSetting getInstance() {
        return INSTANCE;
    }

    private GlobalConfigSetting() {
    }

    /** 用户服务协议。 */
    public String getServiceAgreementUrl() {
        return URLConfig.mobileWebUrl + "/agreement/service.html";
    }

    /** 隐私政策。 */
    public String getPrivacyPolicyUrl() {
        return URLConfig.mobileWebUrl + "/agreement/privacy.html";
    }

    /** 登录页的隐私保护指引。 */
    public String getPrivacyProtocolUrl() {
        return URLConfig.mobileWebUrl + "/agreement/privacy-protocol.html";
    }

    /** 手机号一键登录的运营商协议。 */
    public String getAgreementMobileUrl() {
        return URLConfig.mobileWebUrl + "/agreement/mobile.html";
    }

    /** 某账本的流水分享页。 */
    public String getTransShareUrl(String bookId) {
        return URLConfig.shareUrl + "/trans/" + bookId;
    }

    /** 上传分享截图。 */
    public String getSnapshotUploadUrl(String shareKey) {
        return URLConfig.shareUrl + "/snapshot/" + shareKey;
    }

    public String getCardNiuPostUrl() {
        return URLConfig.bbsUrl + "cardniu/post";
    }

    public String getCardNiuTopicUrl() {
        return URLConfig.bbsUrl + "cardniu/topic";
    }

    public String getInvestDataImportUrl() {
        return URLConfig.spiderDataUrl + "/import";
    }

    public String getInvestQueryBaseUrl() {
        return URLConfig.spiderDataUrl + "/";
    }
}
