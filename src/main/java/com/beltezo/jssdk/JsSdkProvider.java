/*
 * Exposes native features to web pages through a JavaScript bridge: each public method takes one
 * incoming BridgeHandler call, casts it to JsSdkProcessor.SdkCall, reads named string parameters
 * and hands them to the shared apiHandler. Most methods first run checkPermission with a NORMAL,
 * IMPORTANT or SENSITIVE group. That check looks up the page host and the method name in
 * AuthManager and, on refusal, replies to the page itself, so the callers just return. A few
 * methods build their reply here instead: getSupportApiMap lists the groups the router offers,
 * authConfig verifies a signature off the main thread, and the two ad methods answer with a parse
 * error when their JSON cannot be read. Numeric parameters pass through ParseUtils.parseInt before
 * delegation.
 */
package com.beltezo.jssdk;

import android.app.Activity;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.beltezo.jsbridge.annotation.ApiGroup;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiGroupInfo;
import com.ixterio.android.suihybrid.jssdk.api.auth.AuthManager;
import unnamed.BridgeHandler;
import unnamed.TypeMarker2;
import unnamed.LogHelper;
import unnamed.ParamUtils;
import unnamed.ParseUtils;
import unnamed.WebRouter;

/**
 * Holds no state besides apiHandler, so one instance can serve every bridge call. Each method
 * assumes the handler passed in is a JsSdkProcessor.SdkCall; any other implementation makes the
 * cast throw ClassCastException.
 */
@TypeMarker2
public class JsSdkProvider {

    /**
     * Receives almost every delegated call. It is public and assigned by the constructor, and a
     * null value makes each delegating method throw NullPointerException once its permission check
     * passes.
     */
    public JsSdkApi apiHandler;

    /**
     * Stores the given JsSdkApi without checking it; handlers read the field at call time, so a
     * later reassignment of the public field is seen by the next call.
     */
    public JsSdkProvider(JsSdkApi apiHandler) {
        this.apiHandler = apiHandler;
    }

    /**
     * Gated by the NORMAL group; reads taskId, turns it into an int through ParseUtils.parseInt
     * and forwards that number to apiHandler.setScreenBrightness.
     */
    public void getHonorTaskState(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String brightnessString = bridgeHandler.getParam("taskId");
        int brightness = ParseUtils.parseInt(brightnessString);
        // The value is logged after parsing, so the trace shows the number actually forwarded
        // rather than the raw text.
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider", "call getHonorTaskState params: " + "taskId: " + brightness);

        apiHandler.setScreenBrightness(call, brightness);
    }

    /**
     * Unlike most handlers here it calls no checkPermission, so no group lookup happens and no
     * denial reply can be sent; the token parameter goes unchanged to apiHandler.vibrate.
     */
    public void sendToken(BridgeHandler bridgeHandler) {
        // The cast sits outside the try, so a handler of another type throws ClassCastException to
        // the caller instead of being logged.
        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        try {
            String milliseconds = call.getParam("token");
            apiHandler.vibrate(call, milliseconds);
        } catch (Exception e) {
            LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider", e.getLocalizedMessage());
        }
    }

    /**
     * IMPORTANT gate, then the call alone goes to apiHandler.getFileList; no parameters are read.
     */
    public void queryImportantData(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.getFileList(call);
    }

    // 活体检测
    public void startLiveness(BridgeHandler bridgeHandler) {
        // The SENSITIVE gate comes first, so no parameter is read or logged for a page that is
        // refused.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }
        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        String widthString = bridgeHandler.getParam("width");
        // width, isFaceDetect and actionNumber go through ParseUtils.parseInt; the other five
        // values stay raw strings and can be null when the page leaves them out.
        int width = ParseUtils.parseInt(widthString);
        String idCard = bridgeHandler.getParam("idCard");
        String custName = bridgeHandler.getParam("custName");
        String organization = bridgeHandler.getParam("organization");
        String secret = bridgeHandler.getParam("secret");
        String isFaceDetectString = bridgeHandler.getParam("isFaceDetect");
        int isFaceDetect = ParseUtils.parseInt(isFaceDetectString);
        String actionNumberString = bridgeHandler.getParam("actionNumber");
        int actionNumber = ParseUtils.parseInt(actionNumberString);
        String token = bridgeHandler.getParam("token");
        // Only idCard, custName, secret and token are written as *** in the trace, while
        // organization and the parsed numbers appear as is; a new field added to this log shows in
        // plain text unless it is masked the same way.
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call startLiveness params: "
                        + "width: " + width
                        + ",idCard: ***"
                        + ",custName: ***"
                        + ",organization: " + organization
                        + ",secret: ***"
                        + ",isFaceDetect: " + isFaceDetect
                        + ",actionNumber: " + actionNumber
                        + ",token: ***");
        // Argument order must match apiHandler.loadAd: width first, then the four identity
        // strings, then the two parsed ints and finally the token.
        apiHandler.loadAd(call, width, idCard, custName, organization, secret, isFaceDetect, actionNumber, token);
    }

    /**
     * NORMAL gate, then the bare call is delegated to apiHandler.closePage.
     */
    public void queryNormalData(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.closePage(call);
    }

    // 银行卡识别接口
    public void startScanBankCard(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        // All five values stay strings here, so width and size reach apiHandler.reportError
        // unparsed.
        String organization = bridgeHandler.getParam("organization");
        String secret = bridgeHandler.getParam("secret");
        String width = bridgeHandler.getParam("width");
        String size = bridgeHandler.getParam("size");

        String orientation = bridgeHandler.getParam("orientation");
        // secret is masked; organization, width, size and orientation are logged verbatim.
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call startScanBankCard params: "
                        + "organization: " + organization
                        + ",secret: ***"
                        + ",width: " + width
                        + ",size: " + size
                        + ",orientation: " + orientation);

        // The cast comes after logging; checkPermission has already cast the same object, so it
        // cannot fail at this point.
        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.reportError(call, organization, secret, width, size, orientation);
    }

    /**
     * IMPORTANT gate, then apiHandler.refreshPage receives the call with no parameters.
     */
    public void openImportantPage(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.refreshPage(call);
    }

    // 身份证识别接口
    public void startScanIdCard(BridgeHandler bridgeHandler) {
        // Reads the same values as startScanBankCard plus scanType, and delegates to
        // apiHandler.startScanIdCard instead of reportError.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String organization = bridgeHandler.getParam("organization");
        String secret = bridgeHandler.getParam("secret");
        String width = bridgeHandler.getParam("width");
        String size = bridgeHandler.getParam("size");
        String scanType = bridgeHandler.getParam("scanType");
        String orientation = bridgeHandler.getParam("orientation");

        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call startScanIdCard params: "
                        + "organization: " + organization
                        + ",secret: ***"
                        + ",width: " + width
                        + ",size: " + size
                        + ",orientation: " + orientation
                        + ",scanType: " + scanType);
        // Parameter order here is organization, secret, width, size, scanType, orientation, while
        // the log lists scanType last; the call order is what apiHandler.startScanIdCard depends
        // on.
        apiHandler.startScanIdCard(call, organization, secret, width, size, scanType, orientation);
    }

    /**
     * NORMAL gate, then the call alone goes to apiHandler.getContacts.
     */
    public void queryNormalInfo(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.getContacts(call);
    }

    /**
     * NORMAL gate; the name parameter is logged verbatim and forwarded to apiHandler.pickImage.
     */
    public void switchFinanceTag(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String name = bridgeHandler.getParam("name");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call switchFinanceTag params: "
                        + "name: " + name);

        apiHandler.pickImage(call, name);
    }

    /**
     * NORMAL gate, then the call alone goes to apiHandler.getBatteryLevel.
     */
    public void queryNormalStatus(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.getBatteryLevel(call);
    }

    /**
     * IMPORTANT gate, then the call alone goes to apiHandler.getAppVersion.
     */
    public void queryImportantStatus(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.getAppVersion(call);
    }

    // 参数缺失时返回空字符串
    public final String getStringParam(JsSdkProcessor.SdkCall call, String paramName) {
        // Used by requestProductPay so apiHandler.stopTimer never receives null; a parameter that
        // is present but empty also comes back as "", so callers cannot tell the two cases apart.
        // Being final, subclasses cannot change this defaulting.
        String param = call.getParam(paramName);
        if (param == null) {
            return "";
        }

        return param;
    }

    // 取消监听
    public void unregisterEventObserver(BridgeHandler bridgeHandler) {
        // The event name goes to apiHandler.setStorage without checks; a missing event parameter
        // passes through as null.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String eventName = bridgeHandler.getParam("event");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call unregisterEventObserver: "
                        + eventName);

        apiHandler.setStorage(call, eventName);
    }


    // 获取支持的接口列表
    public void getSupportApiMap(BridgeHandler bridgeHandler) {
        // Calls no checkPermission; the reply lists the groups the router offers and, in authList,
        // which of them this page's host may use.
        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        List<ApiGroupInfo> apis;
        // A fragment host takes priority; only when getFragment returns null is the context cast
        // to Activity, and a non-Activity context makes that cast throw ClassCastException.
        Fragment fragment = (call).getFragment();
        if (fragment != null) {
            // Both lookups pass the same fixed value 12001 to WebRouter, so the fragment and
            // activity paths differ only in the host object.
            apis = WebRouter.getInstance().getGroupsByFragment(fragment, 12001);
        } else {
            Activity activity = (Activity) (call).getContext();
            apis = WebRouter.getInstance().getGroupsByActivity(activity, 12001);
        }
        JSONObject result = new JSONObject();
        JSONObject apiMap = new JSONObject();
        try {
            for (ApiGroupInfo ag: apis) {
                apiMap.put(ag.name, " sui-js-call://" + ag.name);
            }
            // version is a constant string here, not read from the app build.
            result.put("version", "1.28");
            result.put("apiMap", apiMap);
            // Without a WebView the reply holds only version and apiMap, since inWhiteList and
            // authList both need the page URL.
            if (call.getWebView() != null) {
                result.put("inWhiteList", AuthManager.getInstance().checkWhiteList(call.getWebView().getUrl()));
                String domain = AuthManager.getUrlHost(call.getWebView().getUrl());
                JSONArray authList = new JSONArray();
                // authList is the subset of apis that AuthManager grants this host, each group
                // mapped by enum name into AuthManager's ApiGroup; valueOf throws
                // IllegalArgumentException for a name the other enum lacks, and only JSONException
                // is caught below.
                for (ApiGroupInfo ag: apis) {
                    if (AuthManager.getInstance().checkPermission(domain, ag.name, com.ixterio.android.suihybrid.jssdk.api.auth.ApiGroup.valueOf(ag.group.name()))) {
                        authList.put(ag.name);
                    }
                }
                result.put("authList", authList);
            }
        } catch (JSONException e) {
            JsSdkLog.logError("JsSdkProvider", "checkPermission failed!!", bridgeHandler, e);
        }
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call getSupportAPIMap params: "
                        + "result: " + result.toString());
        // Replies success with code 0 even after a caught JSONException; unlike the gated
        // handlers, the response is produced here rather than left to apiHandler.
        call.respond(true, 0, "success", result);
    }

    /**
     * NORMAL gate, then the call alone goes to apiHandler.dismissLoading.
     */
    public void queryNormalSettings(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.dismissLoading(call);

    }

    /**
     * IMPORTANT gate, then the call alone goes to apiHandler.getLoginInfo.
     */
    public void queryImportantSettings(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.getLoginInfo(call);
    }

    // 更新开户状态
    public void updateOpenAccountState(BridgeHandler bridgeHandler) {
        // SENSITIVE gate; state is parsed to an int, logged as that int and forwarded to
        // apiHandler.setStatusBarStyle.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String stateString = bridgeHandler.getParam("state");
        int state = ParseUtils.parseInt(stateString);
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call updateOpenAccountState params: "
                        + "state: " + state);

        apiHandler.setStatusBarStyle(call, state);
    }

    /**
     * IMPORTANT gate; needLogin is kept as the raw string, not turned into a boolean, before
     * reaching apiHandler.getUserInfo.
     */
    public void getUserInfo(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        String fromGetUserInfo = bridgeHandler.getParam("needLogin");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call getUserInfo params: "
                        + "needLogin: " + fromGetUserInfo);

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.getUserInfo(call, fromGetUserInfo);
    }

    // 上传图片
    public void uploadPic(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        // width, height and size stay strings; only type is converted below.
        String width = bridgeHandler.getParam("width");
        String height = bridgeHandler.getParam("height");
        String size = bridgeHandler.getParam("size");

        int type;
        // type defaults to 3 both when the parameter is null or empty and when Integer.parseInt
        // rejects it: "2" gives 2, "" gives 3, and "abc" throws NumberFormatException, is logged,
        // and also gives 3.
        try
        {
            String typeString = bridgeHandler.getParam("type");
            if (!TextUtils.isEmpty(typeString)) {
                type = Integer.parseInt(typeString);
            } else {
                type = 3;
            }
        } catch (Exception e) {
            JsSdkLog.logError("JsSdkProvider", "checkPermission failed!!", bridgeHandler, e);
            type = 3;
        }

        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call uploadPic params: "
                        + "width: " + width
                        + ",height: " + height
                        + ",size: " + size
                        + ",type: " + type);

        // The resolved type is logged before delegation, so the trace shows 3 whenever the default
        // was applied.
        apiHandler.startDownload(call, width, height, size, type);
    }

    /**
     * NORMAL gate, then the call alone goes to apiHandler.getNetworkState.
     */
    public void queryNormalAccount(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        apiHandler.getNetworkState(call);
    }

    /**
     * NORMAL gate; showType and taskId are parsed to ints while result stays a string, and all
     * three reach apiHandler.getSignature in that order.
     */
    public void honorMedalTaskComplete(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String showTypeString = bridgeHandler.getParam("showType");
        int showType = ParseUtils.parseInt(showTypeString);

        String taskIdString = bridgeHandler.getParam("taskId");
        int taskId = ParseUtils.parseInt(taskIdString);

        String result = bridgeHandler.getParam("result");

        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call honorMedalTaskComplete params: "
                        + "showType: " + showType
                        + ",taskId: " + taskId
                        + ",result: " + result);

        apiHandler.getSignature(call, showType, taskId, result);
    }

    /**
     * params is passed as one opaque string to apiHandler.getCache and is not logged.
     */
    public void callWithParams(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String params = call.getParam("params");
        apiHandler.getCache(call, params);
    }

    /**
     * Reads params the same way as callWithParams but routes it to
     * apiHandler.callWithParamsNative.
     */
    public void callWithParamsAlt(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        String params = call.getParam("params");

        apiHandler.callWithParamsNative(call, params);
    }

    public void queryNormalList(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        apiHandler.getDeviceInfo(call);
    }

    // 打开账本
    public void openAccountBook(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; bookId, materialCode and openAccountBookAfterSuccess are forwarded as
        // raw strings to apiHandler.getVersionCode with no logging.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String acc_bookid = call.getParam("bookId");
        String acc_referCode = call.getParam("materialCode");
        String after_success_open_account = call.getParam("openAccountBookAfterSuccess");

        apiHandler.getVersionCode(call, acc_bookid, acc_referCode, after_success_open_account);
    }

    // 弹框
    public void showPopup(BridgeHandler bridgeHandler) {
        // NORMAL gate; dFrom and sceneID stay strings while maxCount and isLimitTodayPopup are
        // parsed, so the popup flag reaches apiHandler.showDialog as an int rather than a boolean.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        String dFrom = bridgeHandler.getParam("dFrom");
        String sceneId = bridgeHandler.getParam("sceneID");

        String maxCountString = bridgeHandler.getParam("maxCount");
        int maxCount = ParseUtils.parseInt(maxCountString);

        String isLimitTodayPopupString = bridgeHandler.getParam("isLimitTodayPopup");
        int isLimitTodayPopup = ParseUtils.parseInt(isLimitTodayPopupString);

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        apiHandler.showDialog(call, dFrom, sceneId, maxCount, isLimitTodayPopup);
    }

    // 申请权限
    public void applyPermission(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; five identifiers are forwarded as raw strings along with the isPersonal
        // flag.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String functionCode = call.getParam("functionCode");
        String permissionCode = call.getParam("permissionCode");
        String applyId = call.getParam("applyId");
        String bookId = call.getParam("bookId");
        String dFrom = call.getParam("dFrom");
        // isPersonal is true only for the exact text "true"; null, "TRUE" or "1" all give false,
        // and TextUtils.equals accepts a missing parameter without throwing.
        Boolean isPersonal = TextUtils.equals(call.getParam("isPersonal"), "true");

        apiHandler.applyPermission(call, functionCode, permissionCode, applyId, bookId, dFrom, isPersonal);
    }

    // 获取交易记录
    public void queryTransactions(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; the params value is logged and forwarded unchanged to
        // apiHandler.playVideo.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        String accountid = bridgeHandler.getParam("params");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call queryTransactions: "
                        + accountid);

        apiHandler.playVideo(call, accountid);
    }

    /**
     * IMPORTANT gate, then the call alone goes to apiHandler.hideLoading.
     */
    public void queryImportantDetail(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.hideLoading(call);
    }

    /**
     * SENSITIVE gate, then the call alone goes to apiHandler.keepScreenOn.
     */
    public void queryProtectedData(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.keepScreenOn(call);
    }

    /**
     * NORMAL gate, then the call alone goes to apiHandler.goBack.
     */
    public void queryNormalDetail(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.goBack(call);
    }

    // 增加监听
    public void registerEventObserver(BridgeHandler bridgeHandler) {
        // Same event parameter and log shape as unregisterEventObserver, but forwarded to
        // apiHandler.setSwipeBack.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String eventName = bridgeHandler.getParam("event");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call registerEventObserver: "
                        + eventName);

        apiHandler.setSwipeBack(call, eventName);
    }

    /**
     * IMPORTANT gate; the params value is logged and handed to apiHandler.scanQrCode unchanged.
     */
    public void replyPost(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String saveCache = bridgeHandler.getParam("params");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call replyPost params: "
                        + saveCache);

        apiHandler.scanQrCode(call, saveCache);
    }

    /**
     * IMPORTANT gate; username is logged and handed to apiHandler.showKeyboard unchanged.
     */
    public void replyPostThread(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String readCache = bridgeHandler.getParam("username");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call replyPostThread params: "
                        + "username: " + readCache);

        apiHandler.showKeyboard(call, readCache);
    }

    // 设置底部
    public void requestAddBottomboardItem(BridgeHandler bridgeHandler) {
        // NORMAL gate; type, id and position stay strings and reach apiHandler.setCookieDomain in
        // that order.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String clearCache = bridgeHandler.getParam("type");
        String paramValue = bridgeHandler.getParam("id");
        String getError = bridgeHandler.getParam("position");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestAddBottomboardItem params: "
                        + "type: " + clearCache
                        + ",id: " + paramValue
                        + ",position: " + getError);

        apiHandler.setCookieDomain(call, clearCache, paramValue, getError);
    }

    // 认证配置
    public void authConfig(BridgeHandler bridgeHandler) {
        // Calls no checkPermission; the outcome comes from AuthManager.requestAuth instead. Every
        // local is final so the anonymous AsyncTask below can capture it.
        final JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        final String appId = bridgeHandler.getParam("appId");
        final String timestamp = bridgeHandler.getParam("timestamp");
        final String nonceStr = bridgeHandler.getParam("nonceStr");
        final String signature = bridgeHandler.getParam("signature");
        // The URL is read here on the calling thread, before the task starts, so doInBackground
        // never touches the WebView; a null WebView throws NullPointerException at this point
        // before any reply.
        final String url = call.getWebView().getUrl();
        final String methodName = bridgeHandler.method();

        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "authConfig request params: "
                        + "appId: " + appId
                        + ",timestamp: " + timestamp
                        + ",nonceStr: " + nonceStr
                        + ",signature: " + signature
                        + ",url: " + url
                        + ", methodName: " + methodName);

        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread,
        // so requestAuth runs off the main thread while the reply is sent from it.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    boolean result = AuthManager.getInstance().requestAuth(appId, timestamp, nonceStr, signature, url);
                    // A false result is not an exception: it is logged as a failure with all six
                    // request values and then returned as is.
                    if (!result) {
                        HashMap<String, String> exceptionParams = new HashMap<>();
                        exceptionParams.put("appId", appId);
                        exceptionParams.put("timestamp", timestamp);
                        exceptionParams.put("nonceStr", nonceStr);
                        exceptionParams.put("signature", signature);
                        exceptionParams.put("url", url);
                        exceptionParams.put("methodName", methodName);

                        LogHelper.traceFailure("", JsSdkLog.logTag, "JsSdkProvider",
                                "authConfig response failed!!", exceptionParams);
                    }

                    return result;
                } catch (Exception e) {
                    HashMap<String, String> exceptionParams = new HashMap<>();
                    exceptionParams.put("appId", appId);
                    exceptionParams.put("timestamp", timestamp);
                    exceptionParams.put("nonceStr", nonceStr);
                    exceptionParams.put("signature", signature);
                    exceptionParams.put("url", url);
                    exceptionParams.put("methodName", methodName);

                    LogHelper.traceException("", JsSdkLog.logTag, "JsSdkProvider",
                            "authConfig response failed!!", e, exceptionParams);
                }

                return false;
            }

            @Override
            public void onPostExecute(Boolean passVerify) {
                // Success replies true with code 0, the other outcome false with code 1, each with
                // a fixed message; one reply is sent per authConfig call when the task finishes.
                if (passVerify) {
                    call.sendResult(new JsSdkProcessor.CallResult(true, 0, "服务器验证成功"));
                } else {
                    call.sendResult(new JsSdkProcessor.CallResult(false, 1, "服务器验证失败"));
                }
            }
        }.execute();
    }

    // 加首页条目
    public void requestAddHomeBoardItem(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; type, name and position are logged, while extra is read and forwarded to
        // apiHandler.openMap but left out of the trace.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String clearCacheWithTime = bridgeHandler.getParam("type");
        String tag = bridgeHandler.getParam("name");
        String uri = bridgeHandler.getParam("position");
        String priority = bridgeHandler.getParam("extra");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestAddHomeBoardItem params: "
                        + "type: " + clearCacheWithTime
                        + ",name: " + tag
                        + ",position: " + uri);


        apiHandler.openMap(call, clearCacheWithTime, tag, uri, priority);
    }

    /**
     * NORMAL gate; exceptions thrown by apiHandler.getLocationCity are caught and only logged, so
     * the page gets no failure reply from this method.
     */
    public void syncDeviceInfo(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        try {
            apiHandler.getLocationCity(call);
        } catch (Exception e) {
            LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider", e.getLocalizedMessage());
        }
    }

    // 通话记录
    public void requestCallRecords(BridgeHandler bridgeHandler) {
        // SENSITIVE gate; months and showAlert stay strings, are logged and reach
        // apiHandler.setVolume in that order.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String miliSecondsString = call.getParam("months");
        String showProgressString = call.getParam("showAlert");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestCallRecords params: "
                        + "months: " + miliSecondsString
                        + ",showAlert: " + showProgressString);

        apiHandler.setVolume(call, miliSecondsString, showProgressString);
    }

    /**
     * IMPORTANT gate, then the call alone goes to apiHandler.getAppInfo.
     */
    public void queryImportantInfo(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.getAppInfo(call);
    }

    // 分享截图
    public void requestCaptureScreenToShare(BridgeHandler bridgeHandler) {
        // NORMAL gate; title, content and url are logged, and extraparams is forwarded last to
        // apiHandler.requestLogin without being logged.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String paramName = call.getParam("title");
        String paramEncrypt = call.getParam("content");
        String paramSignType = call.getParam("url");
        String platFlag = bridgeHandler.getParam("extraparams");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestCaptureScreenToShare params: "
                        + "title: " + paramName
                        + ",content: " + paramEncrypt
                        + ",url: " + paramSignType);
        apiHandler.requestLogin(call, paramName, paramEncrypt, paramSignType, platFlag);
    }

    // 鉴别权限
    public final boolean checkPermission(BridgeHandler call, ApiGroup requestGroup){
        // A null call is logged and refused without any reply, since there is no call object to
        // answer through.
        if (null == call) {
            LogHelper.commonLog("", JsSdkLog.logTag, "JsSdkProvider", "checkPermission() call is null");
            return false;
        }
        // This cast is outside the try, so a handler that is not an SdkCall throws
        // ClassCastException to the caller rather than returning false.
        JsSdkProcessor.SdkCall invokeCall = (JsSdkProcessor.SdkCall) call;
        try {
            // The decision is keyed on the host of the page's current URL plus the bridge method
            // name; a null WebView throws NullPointerException here and lands in the catch below.
            String url = invokeCall.getWebView().getUrl();
            String domain = AuthManager.getUrlHost(url);
            String methodName = invokeCall.method();
            // The annotation's ApiGroup is converted to AuthManager's ApiGroup by enum name, so
            // NORMAL maps to NORMAL; a name missing from the other enum throws
            // IllegalArgumentException and counts as a refusal.
            if (AuthManager.getInstance().checkPermission(domain, methodName, com.ixterio.android.suihybrid.jssdk.api.auth.ApiGroup.valueOf(requestGroup.name()))) {
                return true;
            } else {
                // On refusal the reply is sent here, with code 65284, a fixed message and an empty
                // fourth argument, which is why every gated handler can simply return when this
                // method yields false.
                invokeCall.sendResult(new JsSdkProcessor.CallResult(false, 65284, "方法未授权", ""));
                HashMap<String, String> params = new HashMap<>();
                params.put("url", url);
                params.put("methodName", methodName);
                LogHelper.traceFailure("", JsSdkLog.logTag, "JsSdkProvider",
                        "checkPermission() failed..", params);
                return false;
            }
        } catch (Exception e) {
            // Errors from the lookup are logged and count as a refusal, but unlike the branch
            // above no reply is sent to the page.
            LogHelper.traceError("", JsSdkLog.logTag, "JsSdkProvider", "checkPermission() error: " + e.toString(), e);
            return false;
        }
    }

    // 获取跨域数据
    public void requestCrossDomainData(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; type, url and params are logged and passed as strings to
        // apiHandler.setTitleBarVisible in that order.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String ivParameter = bridgeHandler.getParam("type");
        String appid = bridgeHandler.getParam("url");
        String serviceID = bridgeHandler.getParam("params");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestCrossDomainData params: "
                        + "type: " + ivParameter
                        + ",url: " + appid
                        + ",params: " + serviceID);


        apiHandler.setTitleBarVisible(call, ivParameter, appid, serviceID);
    }

    /**
     * NORMAL gate, then the call alone goes to apiHandler.readFile.
     */
    public void hideNavigationBar(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.readFile(call);
    }

    // 应用内支付
    public void requestHwPay(BridgeHandler bridgeHandler) {
        // SENSITIVE gate; all five payment values are read as raw strings with no defaulting.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        String applicationId = bridgeHandler.getParam("applicationId");
        String productId = bridgeHandler.getParam("productId");
        String priceType = bridgeHandler.getParam("priceType");
        String publicKey = bridgeHandler.getParam("publicKey");
        String payload = bridgeHandler.getParam("payload");

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestHWPay params: "
                        + " "
                        + ",applicationId: " + applicationId
                        + ",productId: " + productId
                        + ",priceType: " + priceType
                        + ",publicKey: " + publicKey
                        + ",payload: " + payload);

        // applicationId is read first but passed third: saveRecord takes productId, priceType,
        // applicationId, publicKey and payload, then a flag fixed to true here.
        apiHandler.saveRecord(call, productId, priceType, applicationId, publicKey, payload, true);
    }

    /**
     * NORMAL gate, then the call alone goes to apiHandler.showLoading.
     */
    public void configAdvertisement(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        apiHandler.showLoading(call);
    }

    // 应用内支付
    public void requestHwPayCompatible(BridgeHandler bridgeHandler) {
        // Reads the same five payment values as requestHwPay plus compatible, and calls the same
        // apiHandler.saveRecord with the flag taken from the page instead of fixed to true.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        String applicationId = bridgeHandler.getParam("applicationId");
        String productId = bridgeHandler.getParam("productId");
        String priceType = bridgeHandler.getParam("priceType");
        String publicKey = bridgeHandler.getParam("publicKey");
        String payload = bridgeHandler.getParam("payload");

        String compatiblePara = bridgeHandler.getParam("compatible");
        // Only the exact string "true" sets the flag; a missing parameter gives false here, the
        // opposite of requestHwPay's fixed true.
        boolean compatible = "true".equals(compatiblePara);

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        // The trace does not include compatible, so both payment entry points write the same log
        // line for the same five values.
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestHWPay params: "
                        + " "
                        + ",applicationId: " + applicationId
                        + ",productId: " + productId
                        + ",priceType: " + priceType
                        + ",publicKey: " + publicKey
                        + ",payload: " + payload);

        apiHandler.saveRecord(call, productId, priceType, applicationId, publicKey, payload, compatible);
    }

    // 广告view
    public void openAdView(BridgeHandler bridgeHandler) {
        // Calls no checkPermission; the only failure handled is JSON that cannot be read.
        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String advertisementInfo = call.getParam("advertisementInfo");
        try {
            // advertisementInfo must be a JSON object string with an adViewTag member; getString
            // throws JSONException when that key is absent, which leads to the parse-failure reply
            // below.
            JSONObject array = new JSONObject(advertisementInfo);
            String title = array.getString("adViewTag");
            apiHandler.openSettings(call, title);
        } catch (JSONException e) {
            LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                    "parse json: " + advertisementInfo + "，" + e.getLocalizedMessage());
            // Replies false with code 1 and a fixed message, so the page gets an answer even
            // though apiHandler was never reached.
            call.sendResult(new JsSdkProcessor.CallResult(false, 1, "参数解析失败"));
        }
    }

    // 图片预览
    public void requestImagePreview(BridgeHandler bridgeHandler) {
        // NORMAL gate; order and images are logged and forwarded as raw strings to
        // apiHandler.setNavTitle.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String param = bridgeHandler.getParam("order");
        String data = bridgeHandler.getParam("images");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestImagePreview params: "
                        + "order: " + param
                        + ",images: " + data);

        apiHandler.setNavTitle(call, param, data);
    }

    // 配置返回
    public void configBackButton(BridgeHandler bridgeHandler) {
        // NORMAL gate; action is logged and forwarded to apiHandler.copyText.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String paramValue = call.getParam("action");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call configBackButton params: "
                        + "action: " + paramValue);

        apiHandler.copyText(call, paramValue);
    }

    // 启动小程序
    public void requestLaunchMiniProgram(BridgeHandler bridgeHandler) {
        // NORMAL gate; userName, path and miniProgramType reach apiHandler.getNetworkType in that
        // order as strings.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String userName = bridgeHandler.getParam("userName");
        String pagePath = bridgeHandler.getParam("path");
        String miniprogramType = bridgeHandler.getParam("miniProgramType");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestLaunchMiniProgram params: "
                        + "userName: " + userName
                        + ",path: " + pagePath
                        + ",miniProgramType: " + miniprogramType);

        apiHandler.getNetworkType(call, userName, pagePath, miniprogramType);
    }

    // 配置banner
    public void configBanner(BridgeHandler bridgeHandler) {
        // NORMAL gate; the four edge values left, top, right and bottom are forwarded unparsed to
        // apiHandler.shareContent in that order.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        String args_left = bridgeHandler.getParam("left");
        String args_top = bridgeHandler.getParam("top");
        String args_right = bridgeHandler.getParam("right");
        String args_bottom = bridgeHandler.getParam("bottom");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call configBanner params: "
                        + "postType: " + args_left
                        + ",top: " + args_top
                        + ",right: " + args_right
                        + ",bottom: " + args_bottom);

        apiHandler.shareContent(call, args_left, args_top, args_right, args_bottom);
    }

    // 退出登录
    public void requestLogout(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; reason is parsed to an int and forwarded to apiHandler.setOrientation.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String paramString = bridgeHandler.getParam("reason");
        int param = ParseUtils.parseInt(paramString);
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestLogout params: "
                        + "reason: " + param);
        apiHandler.setOrientation(call, param);
    }

    // 设置顶部
    public void configNavigationBarStyle(BridgeHandler bridgeHandler) {
        // NORMAL gate; style is logged and forwarded to apiHandler.removeCache.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String paramValue = bridgeHandler.getParam("style");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call configNavigationBarStyle params: "
                + "style: " + paramValue);

        apiHandler.removeCache(call, paramValue);
    }

    // 产品支付
    public void requestProductPay(BridgeHandler bridgeHandler) {
        // SENSITIVE gate; the four product values are read through getStringParam and nothing is
        // logged.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        // Each value goes through getStringParam, so apiHandler.stopTimer receives "" rather than
        // null for a missing field; cost is passed as amount and stays a string.
        String productId = getStringParam(call, "productId");

        String productName = getStringParam(call, "productName");

        String productDesc = getStringParam(call, "productDesc");

        String amount = getStringParam(call, "cost");

        apiHandler.stopTimer(call, productId, productName, productDesc, amount);
    }

    /**
     * NORMAL gate, then the call alone goes to apiHandler.finishActivity.
     */
    public void closeWebView(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.finishActivity(call);
    }

    // 获取发帖信息
    public void requestPostThreadInfo(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; eight parameters describe a post and are forwarded to
        // apiHandler.pickDate.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String pickerType = bridgeHandler.getParam("postType");
        // postType, fid, groupId and topicId become ints through ParseUtils.parseInt; groupName,
        // threadTitle, threadContent and topicName stay strings.
        int type = ParseUtils.parseInt(pickerType);

        String acc_fid = bridgeHandler.getParam("fid");
        int fid = ParseUtils.parseInt(acc_fid);

        String groupIdString = bridgeHandler.getParam("groupId");
        int groupId = ParseUtils.parseInt(groupIdString);

        String groupname = bridgeHandler.getParam("groupName");
        String subject = bridgeHandler.getParam("threadTitle");

        // 即threadContent
        String defaultDate = bridgeHandler.getParam("threadContent");

        String topicIdString = bridgeHandler.getParam("topicId");
        int topicId = ParseUtils.parseInt(topicIdString);

        String topicName = bridgeHandler.getParam("topicName");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestPostThreadInfo params: "
                        + "postType: " + type
                        + ",fid: " + fid
                        + ",groupId: " + groupId
                        + ",groupName: " + groupname
                        + ",threadTitle: " + subject
                        + ",threadContent: " + defaultDate
                        + ",topicId: " + topicId
                        + ",topicName: " + topicName);

        // The arguments follow the read order exactly: type, fid, groupId, groupname, subject, the
        // threadContent string, topicId, topicName.
        apiHandler.pickDate(call, type, fid, groupId, groupname, subject, defaultDate, topicId, topicName);
    }

    // 配置顶部
    public void configNavigationTitleAndRightButton(BridgeHandler bridgeHandler) {
        // NORMAL gate; the params value is logged and forwarded to apiHandler.openLink.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String value = call.getParam("params");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call configNavigationTitleAndRightButton params: "
                        + value);
        apiHandler.openLink(call, value);
    }

    // 发起qq支付
    public void requestQqPay(BridgeHandler bridgeHandler) {
        // SENSITIVE gate; ten payment values are read as raw strings with no defaulting.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String bargainorId = bridgeHandler.getParam("bargainorId");
        String tokenId = bridgeHandler.getParam("tokenId");
        String appId = bridgeHandler.getParam("appId");
        String pubAcc = bridgeHandler.getParam("pubAcc");
        String pubAccHint = bridgeHandler.getParam("pubAccHint");
        String timeStamp = bridgeHandler.getParam("timeStamp");
        String sig = bridgeHandler.getParam("sig");
        String sigType = bridgeHandler.getParam("sigType");
        String serialNumber = bridgeHandler.getParam("serialNumber");
        String nonce = bridgeHandler.getParam("nonce");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestQQPay params: "
                        + "bargainorId: " + bargainorId
                        + ",tokenId: " + tokenId
                        + ",appId: " + appId
                        + ",pubAcc: " + pubAcc
                        + ",pubAccHint: " + pubAccHint
                        + ",timeStamp: " + timeStamp
                        + ",sig: " + sig
                        + ",sigType: " + sigType
                        + ",serialNumber: " + serialNumber
                        + ",nonce: " + nonce);
        // The ten arguments follow the read order: bargainorId, tokenId, appId, pubAcc,
        // pubAccHint, timeStamp, sig, sigType, serialNumber, nonce.
        apiHandler.submitForm(call, bargainorId, tokenId, appId, pubAcc, pubAccHint, timeStamp, sig, sigType, serialNumber, nonce);
    }

    // 请求模板
    public void requestTemplate(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; templateType and dfrom get defaults before apiHandler.requestPermission
        // is called, while templateId is passed as read.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String templateId = call.getParam("templateId");
        // A parsed 0 is replaced by 1, so 1 is the default: a parsed 3 stays 3, a parsed 0 becomes
        // 1, and negative values pass through unchanged.
        int typeNumber = ParseUtils.parseInt(call.getParam("templateType"));
        typeNumber = (0 == typeNumber? 1 : typeNumber);

        String from = call.getParam("dfrom");
        // A missing dfrom becomes "" so requestPermission never gets null for it; the key is
        // lowercase dfrom here, unlike the dFrom read by showPopup and applyPermission.
        if (from == null) {
            from = "";
        }

        apiHandler.requestPermission(call, templateId, typeNumber, from);
    }

    /**
     * NORMAL gate; title and tips are defaulted to "" when missing and passed to
     * apiHandler.writeFile, with nothing logged.
     */
    public void showDialog(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String paramName = call.getParam("title");
        String iv = call.getParam("tips");

        if (paramName == null) {
            paramName = "";
        }

        if (iv == null) {
            iv = "";
        }

        apiHandler.writeFile(call, paramName, iv);
    }

    // 下载文件
    public void downloadFile(BridgeHandler bridgeHandler) {
        // NORMAL gate; url, name and size stay strings and reach apiHandler.startTimer in that
        // order.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String downLoadUrl = bridgeHandler.getParam("url");
        String packageName = bridgeHandler.getParam("name");
        String paramName = bridgeHandler.getParam("size");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call downloadFile params: "
                        + "url: " + downLoadUrl
                        + ",name: " + packageName
                        + ",size: " + paramName);
        apiHandler.startTimer(call, downLoadUrl, packageName, paramName);
    }

    /**
     * This handler calls apiHandler.getLocation; openImportantPage is the one that calls
     * apiHandler.refreshPage.
     */
    public void refreshPage(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.getLocation(call);
    }

    // 保存图片
    public void downloadImage(BridgeHandler bridgeHandler) {
        // NORMAL gate; imageUrl is logged and forwarded to apiHandler.getPhoneNumber.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String paramValue = bridgeHandler.getParam("imageUrl");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call downloadImage params: "
                        + "imageUrl: " + paramValue);
        apiHandler.getPhoneNumber(call, paramValue);
    }

    // 请求预览
    public void requestSharePreview(BridgeHandler bridgeHandler) {
        // NORMAL gate; ten share values are read as raw strings, all logged, then forwarded.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String param_title = bridgeHandler.getParam("title");
        String param_content = bridgeHandler.getParam("content");
        String param_url = bridgeHandler.getParam("url");
        String param_img = bridgeHandler.getParam("img");
        String param_share_type = bridgeHandler.getParam("shareType");
        String special_content = bridgeHandler.getParam("specialContent");
        String specail_title = bridgeHandler.getParam("specialTitle");

        String preview_url = bridgeHandler.getParam("previewUrl");
        String qr_url = bridgeHandler.getParam("qrUrl");
        String qr_text = bridgeHandler.getParam("qrText");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestSharePreview params: "
                        + "title: " + param_title
                        + ",content: " + param_content
                        + ",url: " + param_url
                        + ",img: " + param_img
                        + ",shareType: " + param_share_type
                        + ",specialContent: " + special_content
                        + ",specialTitle: " + specail_title
                        + ",previewUrl: " + preview_url
                        + ",qrUrl: " + qr_url
                        + ",qrText: " + qr_text);


        // specialTitle is passed before specialContent, the reverse of the read and log order; the
        // call order is the one apiHandler.startRecord depends on.
        apiHandler.startRecord(call, param_title, param_content, param_url, param_img, param_share_type, specail_title, special_content, preview_url, qr_url, qr_text);
    }

    // 请求模板详情
    public void requestTemplateDetail(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; templateId goes to apiHandler.callPhone as read, with no defaulting
        // unlike requestTemplate.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String templateId = call.getParam("templateId");

        apiHandler.callPhone(call, templateId);
    }

    // 短信记录
    public void requestSmsRecords(BridgeHandler bridgeHandler) {
        // SENSITIVE gate; showAlert is logged and forwarded as a string to
        // apiHandler.openAppStore.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String showMask = call.getParam("showAlert");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestSmsRecords params: "
                        + "showAlert: " + showMask);

        apiHandler.openAppStore(call, showMask);
    }

    // 打开下拉刷新
    public void enablePullRefresh(BridgeHandler bridgeHandler) {
        // NORMAL gate; enable is kept as the raw string, not turned into a boolean, before
        // reaching apiHandler.openCamera.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String shouldPull = bridgeHandler.getParam("enable");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call enablePullRefresh params: "
                        + "enable: " + shouldPull);

        apiHandler.openCamera(call, shouldPull);
    }

    // 登陆淘宝
    public void requestTaobaoLogin(BridgeHandler bridgeHandler) {
        // NORMAL gate; loginUrl and loginSuccessUrl are logged and forwarded to
        // apiHandler.setCookie in that order.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String tbLoginUrl = bridgeHandler.getParam("loginUrl");
        String loginSuccessUrl = bridgeHandler.getParam("loginSuccessUrl");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestTaobaoLogin params: "
                        + "loginUrl: " + tbLoginUrl
                        + ",loginSuccessUrl: " + loginSuccessUrl);
        apiHandler.setCookie(call, tbLoginUrl, loginSuccessUrl);
    }

    // 加密
    public void encryptString(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; originString, encryptType, clientId and clientVersion are logged
        // verbatim and forwarded to apiHandler.sendSms in read order.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        String smsNumber = bridgeHandler.getParam("originString");
        String sms = bridgeHandler.getParam("encryptType");
        String sdkVersion = bridgeHandler.getParam("clientId");
        String androidVersion = bridgeHandler.getParam("clientVersion");

        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call encryptString params: "
                        + "originString: " + smsNumber
                        + ",encryptType: " + sms
                        + ",clientId: " + sdkVersion
                        + ",clientVersion: " + androidVersion);

        apiHandler.sendSms(call, smsNumber, sms, sdkVersion, androidVersion);
    }

    // 上传通讯录
    public void requestUploadContacts(BridgeHandler bridgeHandler) {
        // SENSITIVE gate; showAlert is logged and forwarded as a string to
        // apiHandler.setWindowFlags.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String remove_mask = bridgeHandler.getParam("showAlert");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestUploadContacts params: "
                        + "showAlert: " + remove_mask);

        apiHandler.setWindowFlags(call, remove_mask);
    }

    // 浮动广告
    public void showFloatingAd(BridgeHandler bridgeHandler) {
        // Calls no checkPermission; like openAdView, the only failure handled is JSON that cannot
        // be read.
        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String advertisementInfo = call.getParam("advertisementInfo");
        try {
            // Each member here is read with getString or getInt, so any missing key throws
            // JSONException and apiHandler is not called.
            JSONObject array = new JSONObject(advertisementInfo);
            String title = array.getString("adViewTag");

            String close_function = array.getString("closeFunction");
            String ad_pid = array.getString("adFrom");

            // positionInfo is read as a string and parsed a second time; getString also returns
            // the text form of a nested object, so both a quoted JSON string and an inline object
            // parse.
            String positionInfo = array.getString("positionInfo");
            JSONObject positionJson = new JSONObject(positionInfo);
            // getInt also accepts numeric strings and truncates fractions, so "12.7" yields 12.
            int left = positionJson.getInt("x");
            int top = positionJson.getInt("y");
            int width = positionJson.getInt("width");
            int height = positionJson.getInt("height");
            // width and height become the right and bottom edges: x=10, y=20, width=100, height=50
            // gives Rect(10, 20, 110, 70), flattened to "10 20 110 70".
            String sourceRect = new Rect(left, top, left + width, top + height).flattenToString();

            // The three URL lists come from ParamUtils.getStringList on the same outer object.
            List<String> show_url = ParamUtils.getStringList(array, "showUrl");
            List<String> click_url = ParamUtils.getStringList(array, "clickUrl");
            List<String> close_url = ParamUtils.getStringList(array, "closeUrl");

            String codeBitId = array.getString("codeBitId");
            // apiHandler.uploadImages gets the rect string after closeFunction and before adFrom,
            // which differs from the order the values are read.
            apiHandler.uploadImages(call, title, close_function, sourceRect, ad_pid, show_url, click_url, close_url, codeBitId);

        } catch (JSONException e) {
            LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                    "parse json: " + advertisementInfo + "，" + e.getLocalizedMessage());
            // Same fixed failure reply as openAdView, so the page is answered whichever key was
            // missing.
            call.sendResult(new JsSdkProcessor.CallResult(false, 1, "参数解析失败"));
        }

    }

    // 提交设备信息
    public void requestUploadDeviceInfo(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; businessCode and operateCode are logged and forwarded to
        // apiHandler.openPageWithTitle.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String otherLabelOption = call.getParam("businessCode");
        String paramName = call.getParam("operateCode");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestUploadDeviceInfo params: "
                        + "businessCode: " + otherLabelOption
                        + ",operateCode: " + paramName);
        apiHandler.openPageWithTitle(call, otherLabelOption, paramName);
    }

    // 贷款登陆
    public void loginWithLoan(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; loginName and loanCode go to apiHandler.stopRecord as raw strings with
        // no logging.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String activity = call.getParam("loginName");
        String method = call.getParam("loanCode");
        apiHandler.stopRecord(call, activity, method);
    }

    // 上传照片
    public void requestUploadPhotoByFace(BridgeHandler bridgeHandler) {
        // SENSITIVE gate; size is logged and forwarded to apiHandler.clearStorage.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        String orientation = bridgeHandler.getParam("size");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestUploadPhotoByFace params: "
                        + "size: " + orientation);

        apiHandler.clearStorage(call, orientation);
    }

    /**
     * IMPORTANT gate; the params value goes to apiHandler.getStorage unchanged and unlogged.
     */
    public void requestBusinessData(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        String data = call.getParam("params");
        apiHandler.getStorage(call, data);
    }

    // 微信预支付
    public void requestWechatPrepay(BridgeHandler bridgeHandler) {
        // SENSITIVE gate; seven prepay values are read as raw strings, the package key into
        // packetage because package is a Java keyword.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        String prepayid = bridgeHandler.getParam("prepayid");
        String sign = bridgeHandler.getParam("sign");
        String noncestr = bridgeHandler.getParam("noncestr");
        String packetage = bridgeHandler.getParam("package");
        String timestamp = bridgeHandler.getParam("timestamp");
        String appId = bridgeHandler.getParam("appId");
        String partnerId = bridgeHandler.getParam("partnerId");

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call requestWechatPrepay params: "
                + "prepayid: " + prepayid
                + ",sign: " + sign
                + ",noncestr: " + noncestr
                + ",payPackage: " + packetage
                + ",timestamp: " + timestamp
                + ",appId: " + appId
                + ",partnerId: " + partnerId);

        // The order passed is prepayid, sign, noncestr, package, timestamp, appId, partnerId, the
        // same as read.
        apiHandler.saveImage(call, prepayid, sign, noncestr, packetage, timestamp, appId, partnerId);
    }

    // 密码生成
    public void generatePassword(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; account is logged and forwarded to apiHandler.getClipboard.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }
        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String accountid = bridgeHandler.getParam("account");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call generatePassword params: "
                        + "account: " + accountid);

        apiHandler.getClipboard(call, accountid);
    }

    // 通讯录上传
    public void selectAndUploadContact(BridgeHandler bridgeHandler) {
        // SENSITIVE gate, then the call alone goes to apiHandler.selectAndUploadContact; no
        // parameters are read.
        if (!checkPermission(bridgeHandler, ApiGroup.SENSITIVE)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        apiHandler.selectAndUploadContact(call);
    }

    // 获取缓存数据
    public void getCacheData(BridgeHandler bridgeHandler) {
        // NORMAL gate; the type parameter is stored in key and the key parameter in value, and
        // apiHandler.getToken receives them as type first, key second.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String key = bridgeHandler.getParam("type");
        String value = bridgeHandler.getParam("key");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call getCacheData params: "
                        + "type: " + key
                        + ",key: " + value);

        apiHandler.getToken(call, key, value);
    }

    // 向客户端写入数据
    public void setDataToClient(BridgeHandler bridgeHandler) {
        // NORMAL gate; type, key and value are logged and reach apiHandler.getDeviceId in that
        // order.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String value = bridgeHandler.getParam("type");
        String key = bridgeHandler.getParam("key");
        String val = bridgeHandler.getParam("value");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call setDataToClient params: "
                        + "type: " + value
                        + ",key: " + key
                        + ",value: " + val);

        apiHandler.getDeviceId(call, value, key, val);
    }

    // 获取客户端信息
    public void getClientInfo(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; requestInfo passes through as a string, and the cast happens inline in
        // the apiHandler.playAudio call.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        String accountName = bridgeHandler.getParam("requestInfo");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call getClientInfo params: "
                        + "requestInfo: " + accountName);

        apiHandler.playAudio((JsSdkProcessor.SdkCall) bridgeHandler, accountName);
    }

    /**
     * The enable value goes to apiHandler.setWebTitle unlogged; apiHandler.setSwipeBack is reached
     * through registerEventObserver instead.
     */
    public void setSwipeBack(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String result = call.getParam("enable");
        apiHandler.setWebTitle(call, result);
    }

    // 获取设备指纹
    public void getDeviceFingerprint(BridgeHandler bridgeHandler) {
        // IMPORTANT gate; metadata is logged and forwarded to apiHandler.openPage.
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String seq = bridgeHandler.getParam("metadata");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call getDeviceFingerprint params: "
                        + "metadata: " + seq);

        apiHandler.openPage(call, seq);
    }

    // 设置标题
    public void setTitle(BridgeHandler bridgeHandler) {
        // NORMAL gate; title is logged and forwarded to apiHandler.showToast.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String param = call.getParam("title");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call setTitle params: "
                        + "title: " + param);

        apiHandler.showToast(call, param);
    }

    /**
     * IMPORTANT gate, then the call alone goes to apiHandler.hideKeyboard.
     */
    public void exitPage(BridgeHandler bridgeHandler) {
        if (!checkPermission(bridgeHandler, ApiGroup.IMPORTANT)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;
        apiHandler.hideKeyboard(call);
    }

    // 分享信息
    public void requestShare(BridgeHandler bridgeHandler) {
        // NORMAL gate; eight share values are read as raw strings and all logged before
        // delegation.
        if (!checkPermission(bridgeHandler, ApiGroup.NORMAL)) {
            return ;
        }

        JsSdkProcessor.SdkCall call = (JsSdkProcessor.SdkCall) bridgeHandler;

        String param_title = bridgeHandler.getParam("title");
        String param_content = bridgeHandler.getParam("content");
        String param_url = bridgeHandler.getParam("url");
        String param_img = bridgeHandler.getParam("img");
        String param_share_type = bridgeHandler.getParam("shareType");
        String special_content = bridgeHandler.getParam("specialContent");
        String specail_title = bridgeHandler.getParam("specialTitle");
        String specail_img = bridgeHandler.getParam("specialImage");
        LogHelper.traceExecution("", JsSdkLog.logTag, "JsSdkProvider",
                "call share params: "
                        + "title: " + param_title
                        + ",content: " + param_content
                        + ",url: " + param_url
                        + ",img: " + param_img
                        + ",shareType: " + param_share_type
                        + ",specialContent: " + special_content
                        + ",specialTitle: " + specail_title
                        + ",specialImage: " + specail_img);

        // As in requestSharePreview, specialTitle precedes specialContent in the call, and
        // specialImage comes last.
        apiHandler.shareWechat(call, param_title, param_content, param_url, param_img, param_share_type, specail_title, special_content, specail_img);
    }
}
