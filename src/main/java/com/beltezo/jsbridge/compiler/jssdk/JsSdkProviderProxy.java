/*
 * Adapts one JsSdkProvider to the script bridge. getMethods publishes a fixed table of callable
 * names, each with level 12001 and an ApiGroup, and providerJsMethod maps an incoming name and
 * level to one provider call that receives the BridgeHandler. JSProviderTable creates an instance
 * once it finds a provider in an object's class chain. The table and the dispatch chain list the
 * same names in the same order, but they are separate: a name added to only one is either
 * advertised but unhandled or handled but unadvertised. equals and hashCode depend only on the
 * wrapped provider, so proxies over equal providers can stand in for each other as keys.
 */
package com.beltezo.jsbridge.compiler.jssdk;

import com.beltezo.jsbridge.annotation.ApiGroup;
import com.beltezo.jssdk.JsSdkProvider;

import unnamed.ApiGroupInfo;
import unnamed.BridgeHandler;
import unnamed.ScriptMethodProvider;

/**
 * 生成接口Provider 的route方法 <p> 生成结果为 JsSdkProviderProxy.java
 */
public final class JsSdkProviderProxy implements ScriptMethodProvider {
    /**
     * Every dispatch goes to this provider. It is set once in the constructor and never checked
     * for null, so a matching call on a proxy built with null throws NullPointerException, while a
     * name that matches nothing still returns false.
     */
    private final JsSdkProvider mJSProvider;
    /**
     * Each instance gets its own table, which getMethods returns. Every entry has level 12001, the
     * only level providerJsMethod accepts, and one of the groups NORMAL, IMPORTANT or SENSITIVE.
     * Entries follow the branch order in providerJsMethod, so adding or removing an API means
     * editing both places at the same position.
     */
    private final ApiGroupInfo[] mProviderMethods = new ApiGroupInfo[]{
            new ApiGroupInfo("getSupportAPIMap", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("getClientInfo", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("getUserInfo", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("setDataToClient", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("getCacheData", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("requestImagePreview", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("uploadPic", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("startScanIdCard", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("downloadImage", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("startScanBankCard", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("requestUploadPhotoByFace", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("startLiveness", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("getLocation", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("requestCaptureScreenToShare", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("share", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("setTitle", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("configBackButton", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("configNavigationRightButtons", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("configNavigationTitleAndRightButton", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("configNavigationBarStyle", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("configBanner", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("requestUploadContacts", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("requestCallRecords", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("requestUploadDeviceInfo", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("selectAndUploadContact", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("replyPostThread", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("requestPostThreadInfo", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("replyPost", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("queryUserOpenAccountStatus", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("updateOpenAccountState", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("requestTaobaoLogin", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("close", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("enablePullRefresh", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("requestWechatPrepay", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("requestQQPay", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("requestHWPay", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("requestHWPayV3", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("openNotificationSetting", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("getNotificationStatus", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("getHonorTaskState", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("honorMedalTaskComplete", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("requestAddBottomboardItem", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("requestSecurityKeypad", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("notifyClientSubscribeCompleted", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("updateApp", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("generatePassword", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("encryptString", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("downloadFile", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("requestLogout", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("syncAccountBook", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("requestCrossDomainData", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("getTongdunBlackbox", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("requestLaunchMiniProgram", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("config", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("registerEventObserver", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("unregisterEventObserver", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("queryTransactions", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("requestSharePreview", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("getDeviceFingerprint", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("switchFinanceTag", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("requestSmsRecords", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("changeAvatar", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("goBackCurrentPage", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("goAppMarket", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("getDigitalUnionInfo", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("generateBudget", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("getNotchInfo", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("getLocalTemplateList", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("downloadTemplateById", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("queryUserCurrentAccountBookInfo", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("requestScanQRCode", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("requestPaySuiProduct", 12001, ApiGroup.SENSITIVE),
            new ApiGroupInfo("setEnableScreenShot", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("refreshPersonalTaxAccountBookHomePage", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("fetchWebLoanData", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("requestAddHomeBoardItem", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("createAccountBook", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("loadToutiaoRewardVideoAd", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("loadRewardVideoAd", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("getMessageCenterInfo", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("openValueAddFunction", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("openAccountBookUpgradeGuide", 12001, ApiGroup.IMPORTANT),
            new ApiGroupInfo("fetchAdResource", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("closeAd", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("bindSuiCloudPhoneDialog", 12001, ApiGroup.NORMAL),
            new ApiGroupInfo("startFaceVerification", 12001, ApiGroup.NORMAL)

    };

    /**
     * The caller's reference is kept as is, with no copy and no check, so changes to the
     * provider's state show through every later dispatch.
     */
    public JsSdkProviderProxy(JsSdkProvider provider) {
        mJSProvider = provider;
    }

    /**
     * Equality follows the wrapped provider: two proxies are equal when their providers are equal
     * by the provider's own equals, or when both are null. The exact-class check stops any other
     * ScriptMethodProvider type from matching.
     */
    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        JsSdkProviderProxy proxy = (JsSdkProviderProxy) obj;
        // If this provider is non-null, the result is its equals on the other provider; otherwise
        // the result is whether the other provider is also null. For example, null against null
        // gives true, and null against a non-null provider gives false.
        return !(mJSProvider != null ? !mJSProvider.equals(proxy.mJSProvider) : proxy.mJSProvider != null);
    }

    /**
     * Consistent with equals: derived from the wrapped provider only, zero when it is null.
     */
    @Override public int hashCode() {
        return mJSProvider != null ? mJSProvider.hashCode() : 0;
    }

    /**
     * The field itself is returned, not a copy, so a caller that writes into the array changes
     * what this proxy reports on later calls. Dispatch is unaffected, because providerJsMethod
     * never reads the array.
     */
    @Override public ApiGroupInfo[] getMethods() {
        return mProviderMethods;
    }

    /**
     * Each known name is tried in order. On the first branch where both name and level match, the
     * handler goes to one provider method and the result is true. True means only that the call
     * was routed, because nothing the provider returns is used. Unknown names, and any level other
     * than 12001, fall through to false. A null method throws NullPointerException at the first
     * equals, and exceptions from the provider reach the caller unchanged.
     */
    @Override
    public boolean providerJsMethod(BridgeHandler handler, String method, int level) {
        // Example: ("getSupportAPIMap", 12001) matches here and calls getSupportApiMap.
        // ("getSupportAPIMap", 12000) fails this test, and every later test too since all names
        // differ, so the method returns false.
        if (method.equals("getSupportAPIMap") && level == 12001) {
            mJSProvider.getSupportApiMap(handler);
            return true;
        }
        // The handler is passed through untouched in every branch; the proxy neither reads it nor
        // checks it for null.
        if (method.equals("getClientInfo") && level == 12001) {
            mJSProvider.getClientInfo(handler);
            return true;
        }
        if (method.equals("getUserInfo") && level == 12001) {
            mJSProvider.getUserInfo(handler);
            return true;
        }
        // Storing and reading client data use separate names and separate provider methods. The
        // proxy keeps no data between calls, so whatever setDataToClient stores is held by the
        // provider.
        if (method.equals("setDataToClient") && level == 12001) {
            mJSProvider.setDataToClient(handler);
            return true;
        }
        if (method.equals("getCacheData") && level == 12001) {
            mJSProvider.getCacheData(handler);
            return true;
        }
        if (method.equals("requestImagePreview") && level == 12001) {
            mJSProvider.requestImagePreview(handler);
            return true;
        }
        if (method.equals("uploadPic") && level == 12001) {
            mJSProvider.uploadPic(handler);
            return true;
        }
        // The table marks this name SENSITIVE, but this branch checks only name and level. Nothing
        // here reads the group, so the call runs for any caller that passes the name with level
        // 12001.
        if (method.equals("startScanIdCard") && level == 12001) {
            mJSProvider.startScanIdCard(handler);
            return true;
        }
        if (method.equals("downloadImage") && level == 12001) {
            mJSProvider.downloadImage(handler);
            return true;
        }
        if (method.equals("startScanBankCard") && level == 12001) {
            mJSProvider.startScanBankCard(handler);
            return true;
        }
        if (method.equals("requestUploadPhotoByFace") && level == 12001) {
            mJSProvider.requestUploadPhotoByFace(handler);
            return true;
        }
        if (method.equals("startLiveness") && level == 12001) {
            mJSProvider.startLiveness(handler);
            return true;
        }
        if (method.equals("getLocation") && level == 12001) {
            // The script-facing name and the provider method name need not match. This string
            // comparison alone decides that a getLocation request runs queryNormalData, so
            // renaming either side means editing this branch.
            mJSProvider.queryNormalData(handler);
            return true;
        }
        if (method.equals("requestCaptureScreenToShare") && level == 12001) {
            mJSProvider.requestCaptureScreenToShare(handler);
            return true;
        }
        if (method.equals("share") && level == 12001) {
            mJSProvider.requestShare(handler);
            return true;
        }
        if (method.equals("setTitle") && level == 12001) {
            mJSProvider.setTitle(handler);
            return true;
        }
        if (method.equals("configBackButton") && level == 12001) {
            mJSProvider.configBackButton(handler);
            return true;
        }
        if (method.equals("configNavigationRightButtons") && level == 12001) {
            mJSProvider.closeWebView(handler);
            return true;
        }
        if (method.equals("configNavigationTitleAndRightButton") && level == 12001) {
            mJSProvider.configNavigationTitleAndRightButton(handler);
            return true;
        }
        if (method.equals("configNavigationBarStyle") && level == 12001) {
            mJSProvider.configNavigationBarStyle(handler);
            return true;
        }
        if (method.equals("configBanner") && level == 12001) {
            mJSProvider.configBanner(handler);
            return true;
        }
        if (method.equals("requestUploadContacts") && level == 12001) {
            mJSProvider.requestUploadContacts(handler);
            return true;
        }
        if (method.equals("requestCallRecords") && level == 12001) {
            mJSProvider.requestCallRecords(handler);
            return true;
        }
        if (method.equals("requestUploadDeviceInfo") && level == 12001) {
            mJSProvider.requestUploadDeviceInfo(handler);
            return true;
        }
        if (method.equals("selectAndUploadContact") && level == 12001) {
            mJSProvider.selectAndUploadContact(handler);
            return true;
        }
        if (method.equals("replyPostThread") && level == 12001) {
            mJSProvider.replyPostThread(handler);
            return true;
        }
        if (method.equals("requestPostThreadInfo") && level == 12001) {
            mJSProvider.requestPostThreadInfo(handler);
            return true;
        }
        if (method.equals("replyPost") && level == 12001) {
            mJSProvider.replyPost(handler);
            return true;
        }
        if (method.equals("queryUserOpenAccountStatus") && level == 12001) {
            mJSProvider.queryProtectedData(handler);
            return true;
        }
        if (method.equals("updateOpenAccountState") && level == 12001) {
            mJSProvider.updateOpenAccountState(handler);
            return true;
        }
        if (method.equals("requestTaobaoLogin") && level == 12001) {
            mJSProvider.requestTaobaoLogin(handler);
            return true;
        }
        // Matching is exact and case-sensitive, so "close" matches only that full string and not
        // closeAd, which has its own branch further down.
        if (method.equals("close") && level == 12001) {
            mJSProvider.configAdvertisement(handler);
            return true;
        }
        if (method.equals("enablePullRefresh") && level == 12001) {
            mJSProvider.enablePullRefresh(handler);
            return true;
        }
        if (method.equals("requestWechatPrepay") && level == 12001) {
            mJSProvider.requestWechatPrepay(handler);
            return true;
        }
        if (method.equals("requestQQPay") && level == 12001) {
            mJSProvider.requestQqPay(handler);
            return true;
        }
        if (method.equals("requestHWPay") && level == 12001) {
            mJSProvider.requestHwPay(handler);
            return true;
        }
        // This name is tested after its shorter prefix, which does no harm because equals compares
        // whole strings. Each of the two names reaches its own provider method.
        if (method.equals("requestHWPayV3") && level == 12001) {
            mJSProvider.requestHwPayCompatible(handler);
            return true;
        }
        if (method.equals("openNotificationSetting") && level == 12001) {
            mJSProvider.showPopup(handler);
            return true;
        }
        if (method.equals("getNotificationStatus") && level == 12001) {
            mJSProvider.queryNormalStatus(handler);
            return true;
        }
        if (method.equals("getHonorTaskState") && level == 12001) {
            mJSProvider.getHonorTaskState(handler);
            return true;
        }
        if (method.equals("honorMedalTaskComplete") && level == 12001) {
            mJSProvider.honorMedalTaskComplete(handler);
            return true;
        }
        if (method.equals("requestAddBottomboardItem") && level == 12001) {
            mJSProvider.requestAddBottomboardItem(handler);
            return true;
        }
        if (method.equals("requestSecurityKeypad") && level == 12001) {
            mJSProvider.refreshPage(handler);
            return true;
        }
        if (method.equals("notifyClientSubscribeCompleted") && level == 12001) {
            mJSProvider.queryNormalList(handler);
            return true;
        }
        if (method.equals("updateApp") && level == 12001) {
            mJSProvider.queryNormalSettings(handler);
            return true;
        }
        if (method.equals("generatePassword") && level == 12001) {
            mJSProvider.generatePassword(handler);
            return true;
        }
        if (method.equals("encryptString") && level == 12001) {
            mJSProvider.encryptString(handler);
            return true;
        }
        if (method.equals("downloadFile") && level == 12001) {
            mJSProvider.downloadFile(handler);
            return true;
        }
        if (method.equals("requestLogout") && level == 12001) {
            mJSProvider.requestLogout(handler);
            return true;
        }
        if (method.equals("syncAccountBook") && level == 12001) {
            mJSProvider.queryImportantStatus(handler);
            return true;
        }
        if (method.equals("requestCrossDomainData") && level == 12001) {
            mJSProvider.requestCrossDomainData(handler);
            return true;
        }
        if (method.equals("getTongdunBlackbox") && level == 12001) {
            mJSProvider.queryImportantSettings(handler);
            return true;
        }
        if (method.equals("requestLaunchMiniProgram") && level == 12001) {
            mJSProvider.requestLaunchMiniProgram(handler);
            return true;
        }
        if (method.equals("config") && level == 12001) {
            mJSProvider.authConfig(handler);
            return true;
        }
        // Registering and unregistering are separate names with separate provider methods. The
        // proxy keeps no record of observers, so the provider has to pair each registration with
        // its removal.
        if (method.equals("registerEventObserver") && level == 12001) {
            mJSProvider.registerEventObserver(handler);
            return true;
        }
        if (method.equals("unregisterEventObserver") && level == 12001) {
            mJSProvider.unregisterEventObserver(handler);
            return true;
        }
        if (method.equals("queryTransactions") && level == 12001) {
            mJSProvider.queryTransactions(handler);
            return true;
        }
        if (method.equals("requestSharePreview") && level == 12001) {
            mJSProvider.requestSharePreview(handler);
            return true;
        }
        if (method.equals("getDeviceFingerprint") && level == 12001) {
            mJSProvider.getDeviceFingerprint(handler);
            return true;
        }
        if (method.equals("switchFinanceTag") && level == 12001) {
            mJSProvider.switchFinanceTag(handler);
            return true;
        }
        if (method.equals("requestSmsRecords") && level == 12001) {
            mJSProvider.requestSmsRecords(handler);
            return true;
        }
        if (method.equals("changeAvatar") && level == 12001) {
            mJSProvider.queryImportantInfo(handler);
            return true;
        }
        if (method.equals("goBackCurrentPage") && level == 12001) {
            mJSProvider.hideNavigationBar(handler);
            return true;
        }
        if (method.equals("goAppMarket") && level == 12001) {
            mJSProvider.queryNormalAccount(handler);
            return true;
        }
        if (method.equals("getDigitalUnionInfo") && level == 12001) {
            mJSProvider.exitPage(handler);
            return true;
        }
        if (method.equals("generateBudget") && level == 12001) {
            mJSProvider.requestBusinessData(handler);
            return true;
        }
        if (method.equals("getNotchInfo") && level == 12001) {
            mJSProvider.queryNormalInfo(handler);
            return true;
        }
        if (method.equals("getLocalTemplateList") && level == 12001) {
            mJSProvider.queryImportantData(handler);
            return true;
        }
        if (method.equals("downloadTemplateById") && level == 12001) {
            mJSProvider.requestTemplateDetail(handler);
            return true;
        }
        if (method.equals("queryUserCurrentAccountBookInfo") && level == 12001) {
            mJSProvider.queryImportantDetail(handler);
            return true;
        }
        if (method.equals("requestScanQRCode") && level == 12001) {
            mJSProvider.showDialog(handler);
            return true;
        }
        if (method.equals("requestPaySuiProduct") && level == 12001) {
            mJSProvider.requestProductPay(handler);
            return true;
        }
        if (method.equals("setEnableScreenShot") && level == 12001) {
            mJSProvider.setSwipeBack(handler);
            return true;
        }
        if (method.equals("refreshPersonalTaxAccountBookHomePage") && level == 12001) {
            mJSProvider.queryNormalDetail(handler);
            return true;
        }
        if (method.equals("fetchWebLoanData") && level == 12001) {
            mJSProvider.loginWithLoan(handler);
            return true;
        }
        if (method.equals("requestAddHomeBoardItem") && level == 12001) {
            mJSProvider.requestAddHomeBoardItem(handler);
            return true;
        }
        if (method.equals("createAccountBook") && level == 12001) {
            mJSProvider.requestTemplate(handler);
            return true;
        }
        // The two reward-video names go to callWithParamsAlt and callWithParams. Each is matched
        // by its full string, so neither request can trigger the other's method.
        if (method.equals("loadToutiaoRewardVideoAd") && level == 12001) {
            mJSProvider.callWithParamsAlt(handler);
            return true;
        }
        if (method.equals("loadRewardVideoAd") && level == 12001) {
            mJSProvider.callWithParams(handler);
            return true;
        }
        if (method.equals("getMessageCenterInfo") && level == 12001) {
            mJSProvider.openImportantPage(handler);
            return true;
        }
        if (method.equals("openValueAddFunction") && level == 12001) {
            mJSProvider.applyPermission(handler);
            return true;
        }
        if (method.equals("openAccountBookUpgradeGuide") && level == 12001) {
            mJSProvider.openAccountBook(handler);
            return true;
        }
        if (method.equals("fetchAdResource") && level == 12001) {
            mJSProvider.showFloatingAd(handler);
            return true;
        }
        if (method.equals("closeAd") && level == 12001) {
            mJSProvider.openAdView(handler);
            return true;
        }
        if (method.equals("bindSuiCloudPhoneDialog") && level == 12001) {
            mJSProvider.syncDeviceInfo(handler);
            return true;
        }
        // This is the last name tested, so a request for it first fails every earlier comparison.
        // Lookup cost grows with a name's position in this chain.
        if (method.equals("startFaceVerification") && level == 12001) {
            mJSProvider.sendToken(handler);
            return true;
        }
        // Reached for names that are not listed, and for listed names sent with a level other than
        // 12001. No provider method runs, and the caller gets false.
        return false;
    }
}
