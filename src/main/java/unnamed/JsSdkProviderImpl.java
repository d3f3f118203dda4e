package unnamed;

import com.beltezo.biz.webview.DefaultWebViewFragment;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.jssdk.JsSdkApi;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.vendor.js.LoginApi;
import com.beltezo.vendor.js.UploadApi;
import com.beltezo.vendor.js.WebFunctionManager;

import java.util.List;

/**
 * The app's JsSdkApi over one DefaultWebViewFragment (created by the page's createJsSdk). Each
 * method is reached from the JS function that JsSdkProviderProxy routes to it (noted where served;
 * the JsSdkProvider method between them often bears another name). The plain container serves
 * the page functions it owns (title, close, pull-to-refresh),
 * hands the calls the page's web functions (WebFunctionManager), the main and book modules' template
 * calls and WebEventNotifier serve on to them, and answers every other call "not supported" (code -1);
 * the containers that serve more (FinanceJsSdkProvider, ForumJsBridge) override those methods.
 */
public class JsSdkProviderImpl implements JsSdkApi {

    public final DefaultWebViewFragment webViewFragment;

    public JsSdkProviderImpl(DefaultWebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }

    /** Tells the page this container does not serve the call. */
    public void unsupported(JsSdkProcessor.SdkCall call) {
        call.respond(false, -1, "not supported", "");
    }

    /** The page's web function of that key, or null when no module registered one. */
    public Object function(String key) {
        WebFunctionManager functions = webViewFragment.webFunctionManager;
        return functions == null ? null : functions.getFunction(key);
    }

    @Override
    public void requestPermission(JsSdkProcessor.SdkCall call, String name, int version, String mediaAccessMode) {
        // the page's createAccountBook (template id, template type, dfrom)
        if (webViewFragment.getActivity() == null) {
            unsupported(call);
            return;
        }
        WidgetManager.getMainProvider().createAccountBook(name, version, mediaAccessMode, call, webViewFragment.getActivity());
    }
    @Override public void fetchData(JsSdkProcessor.SdkCall call, String url) { unsupported(call); }
    @Override
    public void showLoading(JsSdkProcessor.SdkCall call) {
        // the page's close
        webViewFragment.close();
        call.respond(true, 0, "success", "");
    }
    @Override public void hideLoading(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override public void dismissLoading(JsSdkProcessor.SdkCall call) { unsupported(call); }

    @Override
    public void showToast(JsSdkProcessor.SdkCall call, String msg) {
        // the page's setTitle
        webViewFragment.setPageTitle(msg);
        call.respond(true, 0, "success", "");
    }

    @Override public void showDialog(JsSdkProcessor.SdkCall call, String title, String message, int cancelable, int centerHorizontal) { unsupported(call); }
    @Override
    public void getUserInfo(JsSdkProcessor.SdkCall call, String profile) {
        // the page's getUserInfo (needLogin)
        Object login = function(WebFunctionManager.LOGIN_FUNCTION);
        if (login instanceof LoginApi) ((LoginApi) login).getUserInfo(call, profile); else unsupported(call);
    }
    @Override public void getCache(JsSdkProcessor.SdkCall call, String key) { unsupported(call); }
    @Override public void setCookie(JsSdkProcessor.SdkCall call, String key, String value) { unsupported(call); }
    @Override public void removeCache(JsSdkProcessor.SdkCall call, String key) { unsupported(call); }
    @Override public void getLoginInfo(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override public void getAppInfo(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override
    public void getFileList(JsSdkProcessor.SdkCall call) {
        // the page's getLocalTemplateList: the templates of the user's books
        call.respond(true, 0, "success", WidgetManager.getUpgradeApi().getLocalTemplateIdList());
    }
    @Override public void getNetworkType(JsSdkProcessor.SdkCall call, String mediaAccessMode, String key, String successCallback) { unsupported(call); }
    @Override public void uploadImages(JsSdkProcessor.SdkCall call, String maxImages, String fileInputName, String compress, String mediaAccessMode, List<String> url, List<String> header, List<String> body, String successCallback) { unsupported(call); }
    @Override public void openPage(JsSdkProcessor.SdkCall call, String url) { unsupported(call); }
    @Override public void openPageWithTitle(JsSdkProcessor.SdkCall call, String url, String title) { unsupported(call); }

    @Override
    public void getLocation(JsSdkProcessor.SdkCall call) {
        // the page's requestSecurityKeypad
        Object keypad = function(WebFunctionManager.SECURITY_KEYPAD_FUNCTION);
        if (keypad instanceof SecurityKeypadHost) ((SecurityKeypadHost) keypad).requestSecurityKeypadForJSSDK(call); else unsupported(call);
    }

    @Override public void setNavTitle(JsSdkProcessor.SdkCall call, String title, String successCallback) { unsupported(call); }
    @Override public void closePage(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override public void copyText(JsSdkProcessor.SdkCall call, String text) { unsupported(call); }
    @Override public void shareContent(JsSdkProcessor.SdkCall call, String content, String url, String imageUrl, String title) { unsupported(call); }
    @Override public void refreshPage(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override
    public void callPhone(JsSdkProcessor.SdkCall call, String phoneNumber) {
        // the page's downloadTemplateById
        WidgetManager.getMainProvider().downloadTemplateById(phoneNumber, call);
    }
    @Override public void playAudio(JsSdkProcessor.SdkCall call, String type) { unsupported(call); }
    @Override public void goBack(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override public void pickImage(JsSdkProcessor.SdkCall call, String params) { unsupported(call); }

    @Override
    public void openCamera(JsSdkProcessor.SdkCall call, String params) {
        // the page's enablePullRefresh (enable: "1" or "true")
        webViewFragment.enableRefresh("1".equals(params) || "true".equalsIgnoreCase(params));
        call.respond(true, 0, "success", "");
    }

    @Override public void scanQrCode(JsSdkProcessor.SdkCall call, String type) { unsupported(call); }
    @Override public void keepScreenOn(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override
    public void saveRecord(JsSdkProcessor.SdkCall call, String checkType, String type, String siteUrl, String identity, String account, boolean isSilent) {
        // the page's requestHWPay, requestHWPayV3 (product id, price type, app id, public key, payload, report)
        Object pay = function(WebFunctionManager.THIRD_PARTY_PAY);
        if (pay instanceof PayBridge) ((PayBridge) pay).hwPay(call, checkType, type, siteUrl, identity, account, isSilent); else unsupported(call);
    }
    @Override public void openAppStore(JsSdkProcessor.SdkCall call, String url) { unsupported(call); }
    @Override public void getNetworkState(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override public void setStatusBarStyle(JsSdkProcessor.SdkCall call, int type) { unsupported(call); }
    @Override
    public void saveImage(JsSdkProcessor.SdkCall call, String imageUrl, String successCallback, String errorCallback, String timeout, String retry, String showErrorDialog, String header) {
        // the page's requestWechatPrepay (prepay id, sign, nonce, package, timestamp, app id, partner id)
        Object pay = function(WebFunctionManager.THIRD_PARTY_PAY);
        if (pay instanceof PayBridge) ((PayBridge) pay).weChatPay(call, imageUrl, successCallback, errorCallback, timeout, retry, showErrorDialog, header); else unsupported(call);
    }
    @Override public void playVideo(JsSdkProcessor.SdkCall call, String params) { unsupported(call); }
    @Override public void getBatteryLevel(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override public void setScreenBrightness(JsSdkProcessor.SdkCall call, int level) { unsupported(call); }
    @Override public void vibrate(JsSdkProcessor.SdkCall call, String level) { unsupported(call); }
    @Override public void getClipboard(JsSdkProcessor.SdkCall call, String types) { unsupported(call); }
    @Override
    public void setStorage(JsSdkProcessor.SdkCall call, String dataObj) {
        // the page's unregisterEventObserver (event name)
        if (WebEventNotifier.getInstance().unregisterCallback(call.getWebView(), dataObj)) call.respond(true, 0, "success", ""); else call.respond(false, 1, "failed", "");
    }
    @Override public void getDeviceId(JsSdkProcessor.SdkCall call, String key, String isOpenPush, String mediaAccessMode) { unsupported(call); }
    @Override public void getPhoneNumber(JsSdkProcessor.SdkCall call, String simOrder) { unsupported(call); }
    @Override public void pickImages(JsSdkProcessor.SdkCall call, String albumTypeStr) { unsupported(call); }
    @Override public void saveTempImage(JsSdkProcessor.SdkCall call, String name) { unsupported(call); }
    @Override
    public void selectAndUploadContact(JsSdkProcessor.SdkCall call) {
        // the page's selectAndUploadContact
        Object contacts = function(WebFunctionManager.SELECTING_CONTACT_FUNCTION);
        if (contacts instanceof ContactSelectionListener) ((ContactSelectionListener) contacts).selectAndUploadContact(call); else unsupported(call);
    }
    @Override public void getContacts(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override public void payOrder(JsSdkProcessor.SdkCall call, String orderId, String orderNumber, String tradeNum, String payType, String productName, Boolean isOnline) { unsupported(call); }
    @Override public void getToken(JsSdkProcessor.SdkCall call, String apiHost) { unsupported(call); }
    @Override public void getLocationCity(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override public void reportError(JsSdkProcessor.SdkCall call, String accessMode, String source, String costId, String sku, String msg) { unsupported(call); }
    @Override public void setOrientation(JsSdkProcessor.SdkCall call, int orientationIndex) { unsupported(call); }
    @Override public void shareWechat(JsSdkProcessor.SdkCall call, String type, String url, String mediaUrl, String title, String description, String image, String mediaTagName, String messageExt) { unsupported(call); }
    @Override public void requestLogin(JsSdkProcessor.SdkCall call, String appId, String params, String uploadPicture1, String uploadPicture2) { unsupported(call); }
    @Override public void submitForm(JsSdkProcessor.SdkCall call, String url, String formId, String formData, String v, String logTags, String logAttach, String needLocal, String uploadPicturePath, String errorCallback, String successCallback) { unsupported(call); }
    @Override public void setTitleBarVisible(JsSdkProcessor.SdkCall call, String visible, String errorCallback, String successCallback) { unsupported(call); }
    @Override public void getSignature(JsSdkProcessor.SdkCall call, int type, int id, String params) { unsupported(call); }
    @Override public void setWebTitle(JsSdkProcessor.SdkCall call, String title) { unsupported(call); }
    @Override
    public void getVersionCode(JsSdkProcessor.SdkCall call, String errorCallback, String successCallback, String params) {
        // the page's openAccountBookUpgradeGuide (book id, material code, openAccountBookAfterSuccess)
        Object migrate = function(WebFunctionManager.MIGRATE_BOOK);
        if (migrate instanceof JsOpenHandler) ((JsOpenHandler) migrate).open(call, errorCallback, successCallback, params); else unsupported(call);
    }
    @Override public void getAppVersion(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override public void getDeviceInfo(JsSdkProcessor.SdkCall call) { unsupported(call); }

    @Override public void finishActivity(JsSdkProcessor.SdkCall call) { unsupported(call); }

    @Override
    public void startDownload(JsSdkProcessor.SdkCall call, String url, String fileName, String successCallback, int recommend) {
        // the page's uploadPic (width, height, size, source)
        Object upload = function(WebFunctionManager.UPLOAD_PHOTOS_FUNCTION);
        if (upload instanceof UploadApi) ((UploadApi) upload).requestUploadPhotoForJSSDK(call, url, fileName, successCallback, recommend); else unsupported(call);
    }
    @Override public void openMap(JsSdkProcessor.SdkCall call, String longitude, String latitude, String label, String treasureId) { unsupported(call); }
    @Override public void showKeyboard(JsSdkProcessor.SdkCall call, String visible) { unsupported(call); }

    @Override public void hideKeyboard(JsSdkProcessor.SdkCall call) { unsupported(call); }

    @Override public void sendSms(JsSdkProcessor.SdkCall call, String number, String content, String errorCallback, String successCallback) { unsupported(call); }
    @Override public void checkFaceExist(JsSdkProcessor.SdkCall call, String sceneId, String errorCallback, String successCallback) { unsupported(call); }
    @Override public void setProps(JsSdkProcessor.SdkCall call, String objStr) { unsupported(call); }
    @Override public void startRecord(JsSdkProcessor.SdkCall call, String type, String errorCallback, String orderId, String maxDuration, String successCallback, String maxSuc, String beforeFinishErrorCb, String cancelError, String beforeFinishSucCb, String params) { unsupported(call); }
    @Override public void stopRecord(JsSdkProcessor.SdkCall call, String errorCallback, String successCallback) { unsupported(call); }
    @Override public void playAudioUrl(JsSdkProcessor.SdkCall call, String url, String callback) { unsupported(call); }
    @Override public void createImage(JsSdkProcessor.SdkCall call, String mediaAccessMode, String url, String back, String format) { unsupported(call); }
    @Override public void selectAndUploadImages(JsSdkProcessor.SdkCall call, int maxImages, int width, int height, String fileInputName, String mediaAccessMode, String url, int quality, String successCallback) { unsupported(call); }
    @Override public void takePhoto(JsSdkProcessor.SdkCall call, int maxImages, String fileInputName, String compress, String mediaAccessMode, String url, int width, int height, String successCallback) { unsupported(call); }
    @Override public void renameFile(JsSdkProcessor.SdkCall call, String file, String newFile, String mediaAccessMode) { unsupported(call); }
    @Override public void deleteFile(JsSdkProcessor.SdkCall call, String mediaAccessMode, String file) { unsupported(call); }
    @Override
    public void writeFile(JsSdkProcessor.SdkCall call, String file, String data) {
        // the page's requestScanQRCode (title, tips)
        Object scanner = function(WebFunctionManager.SCAN_QR_CODE_FUNCTION);
        if (scanner instanceof QrCodeScanner) ((QrCodeScanner) scanner).requestScanQrCode(call, file, data); else unsupported(call);
    }
    @Override public void readFile(JsSdkProcessor.SdkCall call) { unsupported(call); }
    @Override
    public void setSwipeBack(JsSdkProcessor.SdkCall call, String onlyFromCamera) {
        // the page's registerEventObserver (event name): the call is answered when the event comes
        if (!WebEventNotifier.getInstance().registerCallback(call.getWebView(), onlyFromCamera, call)) call.respond(false, 1, "failed", "");
    }
    @Override public void setWindowFlags(JsSdkProcessor.SdkCall call, String flags) { unsupported(call); }
    @Override
    public void startScanIdCard(JsSdkProcessor.SdkCall call, String visible, String mediaAccessMode, String orderId, String type, String successCallback, String errorCallback) {
        // the page's startScanIdCard (organization, secret, width, size, scan type, orientation)
        Object scanner = function(WebFunctionManager.SCAN_ID_CARD_FUNCTION);
        if (scanner instanceof IdCardScanner) ((IdCardScanner) scanner).startScanIdCard(call, visible, mediaAccessMode, orderId, type, successCallback, errorCallback); else unsupported(call);
    }

    @Override
    public void pickDate(JsSdkProcessor.SdkCall call, int postType, int fid, int typeId, String typeName, String title, String content, int topicId, String topicName) {
        unsupported(call);
    }

    @Override
    public void applyPermission(JsSdkProcessor.SdkCall call, String functionCode, String permissionCode, String applyId, String bookId, String dFrom, Boolean isPersonal) {
        // the page's openValueAddFunction
        Object premium = function(WebFunctionManager.PREMIUM_FEATURE);
        if (premium instanceof JsPermissionOpener) ((JsPermissionOpener) premium).open(call, functionCode, permissionCode, applyId, bookId, dFrom, isPersonal); else unsupported(call);
    }
    @Override public void callWithParamsNative(JsSdkProcessor.SdkCall call, String params) { unsupported(call); }
    @Override
    public void clearStorage(JsSdkProcessor.SdkCall call, String size) {
        // the page's requestUploadPhotoByFace (compress size)
        Object photos = function(WebFunctionManager.UPLOAD_PHOTOS_BY_FACE_FUNCTION);
        if (photos instanceof PhotoUploadCallback) ((PhotoUploadCallback) photos).requestUploadPhotoByFaceForJSSDK(call, size); else unsupported(call);
    }
    @Override public void getStorage(JsSdkProcessor.SdkCall call, String params) { unsupported(call); }
    @Override public void loadAd(JsSdkProcessor.SdkCall call, int width, String idCard, String custName, String organization, String secret, int isFaceDetect, int actionNumber, String token) { unsupported(call); }
    @Override public void openLink(JsSdkProcessor.SdkCall call, String params) { unsupported(call); }
    @Override public void openSettings(JsSdkProcessor.SdkCall call, String adViewTag) { unsupported(call); }
    @Override public void setCookieDomain(JsSdkProcessor.SdkCall call, String type, String id, String position) { unsupported(call); }
    @Override public void setVolume(JsSdkProcessor.SdkCall call, String months, String showAlert) { unsupported(call); }
    @Override public void startTimer(JsSdkProcessor.SdkCall call, String url, String name, String size) { unsupported(call); }
    @Override public void getToken(JsSdkProcessor.SdkCall call, String type, String key) { unsupported(call); }
    @Override
    public void stopTimer(JsSdkProcessor.SdkCall call, String productId, String productName, String productDesc, String amount) {
        // the page's requestPaySuiProduct
        Object pay = function(WebFunctionManager.THIRD_PARTY_PAY);
        if (pay instanceof PayBridge) ((PayBridge) pay).productPay(call, productId, productName, productDesc, amount); else unsupported(call);
    }
}
