/*
 * Declares the requests a web page can make of the native side through the bridge. Every method
 * takes a JsSdkProcessor.SdkCall first. That object carries the calling URL, gives the page's
 * query parameters through getParam, and holds the success and error callback names. Every method
 * returns void, so any result goes back to the page through the call's respond or sendResult,
 * which run the named JavaScript function in the WebView. None of the methods has a default body,
 * so an implementing class must define all of them.
 */
package com.beltezo.jssdk;

import java.util.List;

/**
 * 页面Js SDK接口定义
 */

public interface JsSdkApi {
    /**
     * 申请权限
     *
     * @param name    权限名称
     */
    void requestPermission(JsSdkProcessor.SdkCall call, String name, int version, String mediaAccessMode);

    /**
     * 请求网络
     */
    void fetchData(JsSdkProcessor.SdkCall call, String url);

    /**
     * 显示Loading
     */
    void showLoading(JsSdkProcessor.SdkCall call);

    /**
     * 隐藏Loading
     */
    void hideLoading(JsSdkProcessor.SdkCall call);

    /**
     * dismiss Loading
     */
    void dismissLoading(JsSdkProcessor.SdkCall call);

    /**
     * 显示Toast
     *
     * @param msg  文案
     */
    void showToast(JsSdkProcessor.SdkCall call, String msg);

    /**
     * 显示Dialog
     *
     * @param title           标题
     * @param message         消息
     * @param cancelable      是否可以取消
     */
    void showDialog(JsSdkProcessor.SdkCall call, String title, String message, int cancelable, int centerHorizontal);

    /**
     * 获取用户信息
     */
    void getUserInfo(JsSdkProcessor.SdkCall call, String profile);

    /**
     * 获取指定key的缓存
     */
    void getCache(JsSdkProcessor.SdkCall call, String key);

    /**
     * 设置缓存
     */
    void setCookie(JsSdkProcessor.SdkCall call, String key, String value);

    /**
     * 移除指定key的缓存
     */
    void removeCache(JsSdkProcessor.SdkCall call, String key);

    /**
     * 获取页面返回值
     */
    @Deprecated
    void getLoginInfo(JsSdkProcessor.SdkCall call);

    /**
     * 获取页面信息
     */
    void getAppInfo(JsSdkProcessor.SdkCall call);

    /**
     * 获取web端expose过来的所有文件
     */
    void getFileList(JsSdkProcessor.SdkCall call);

    /**
     * 获取网络类型
     */
    void getNetworkType(JsSdkProcessor.SdkCall call, String mediaAccessMode, String key, String successCallback);

    /**
     * 选取并上传图片
     */
    void uploadImages(JsSdkProcessor.SdkCall call, String maxImages, String fileInputName,
                      String compress, String mediaAccessMode,
                      List<String> url, List<String> header,
                      List<String> body, String successCallback);


    /**
     * 打开一个H5页面
     */
    void openPage(JsSdkProcessor.SdkCall call, String url);

    /**
     * 打开一个H5页面, 带标题
     */
    void openPageWithTitle(JsSdkProcessor.SdkCall call, String url, String title);

    /**
     * 获取地址信息
     */
    void getLocation(JsSdkProcessor.SdkCall call);

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    void setNavTitle(JsSdkProcessor.SdkCall call, String title, String successCallback);

    /**
     * 关闭页面
     */
    void closePage(JsSdkProcessor.SdkCall call);

    /**
     * 复制文本
     *
     * @param text 要复制文本的内容
     */
    void copyText(JsSdkProcessor.SdkCall call, String text);

    /**
     * 分享
     *
     * @param content  分享内容
     * @param url      分享的 url
     * @param imageUrl 分享的图片 url
     * @param title    分享的标题
     */
    void shareContent(JsSdkProcessor.SdkCall call, String content, String url, String imageUrl, String title);

    /**
     * 刷新当前页面
     */
    void refreshPage(JsSdkProcessor.SdkCall call);

    /**
     * 调用打电话功能
     */
    void callPhone(JsSdkProcessor.SdkCall call, String phoneNumber);

    /**
     * 播放音频
     */
    void playAudio(JsSdkProcessor.SdkCall call, String type);

    /**
     * Takes nothing but the call. Anything more it needs can be read from the call's query
     * parameters through getParam, and any reply goes out through the call.
     */
    void goBack(JsSdkProcessor.SdkCall call);

    /**
     * 选取图片
     */
    void pickImage(JsSdkProcessor.SdkCall call, String params);

    /**
     * 打开摄像头拍摄照片
     */
    void openCamera(JsSdkProcessor.SdkCall call, String params);

    /**
     * 启动扫描二维码界面
     */
    void scanQrCode(JsSdkProcessor.SdkCall call, String type);

     /**
     * 是否保持屏幕常亮
     */
    void keepScreenOn(JsSdkProcessor.SdkCall call);

    /**
     * 保存网络记录
     *
     * @param type     记录类型
     * @param siteUrl  网页url
     * @param identity 身份id
     * @param account  身份账号
     */
    void saveRecord(JsSdkProcessor.SdkCall call, String checkType, String type, String siteUrl , String identity, String account, boolean isSilent);

    /**
     * 调用系统的应用商店应用评分界面
     */
    void openAppStore(JsSdkProcessor.SdkCall call, String url);

    /**
     *  获取网络状态
     */
    void getNetworkState(JsSdkProcessor.SdkCall call);

    /**
     * 设置状态栏样式
     */
    void setStatusBarStyle(JsSdkProcessor.SdkCall call, int type);

    /**
     * 保存图片
     */
    void saveImage(JsSdkProcessor.SdkCall call, String imageUrl, String successCallback,
                   String errorCallback, String timeout, String retry,
                   String showErrorDialog, String header);

    /**
     * 选取/拍摄 视频播放
     */
    void playVideo(JsSdkProcessor.SdkCall call, String params);

    /**
     * 获取电池状态
     */
    void getBatteryLevel(JsSdkProcessor.SdkCall call);

    /**
     * 设置屏幕亮度
     */
    void setScreenBrightness(JsSdkProcessor.SdkCall call, int level);

    /**
     * 开启震动
     */
    void vibrate(JsSdkProcessor.SdkCall call, String level);

    /**
     * 获取剪切板内容
     */
    void getClipboard(JsSdkProcessor.SdkCall call, String types);

    /**
     * The whole payload arrives as the single string dataObj, with no typed fields, so its layout
     * is for the implementation and the page to agree on. setCookie, by contrast, takes a separate
     * key and value.
     */
    void setStorage(JsSdkProcessor.SdkCall call, String dataObj);

    /**
     * 获取设备唯一标识符
     */
    void getDeviceId(JsSdkProcessor.SdkCall call, String key, String isOpenPush, String mediaAccessMode);


    /**
     * 获取sim卡号
     */
    void getPhoneNumber(JsSdkProcessor.SdkCall call, String simOrder);


    /**
     * 选择图片
     */
    void pickImages(JsSdkProcessor.SdkCall call, String albumTypeStr);

    /**
     * 保存图片到缓存
     */
    void saveTempImage(JsSdkProcessor.SdkCall call, String name);

    /**
     * 选取通讯录联系人
     */
    void selectAndUploadContact(JsSdkProcessor.SdkCall call);

    /**
     * 获取通讯录联系人
     */
    void getContacts(JsSdkProcessor.SdkCall call);

    /**
     * isOnline is a boxed Boolean, unlike the primitive isSilent in saveRecord, so it can be null.
     * Unboxing a null in a plain if would throw a NullPointerException. The other five order
     * fields are strings.
     */
    void payOrder(JsSdkProcessor.SdkCall call,
                  String orderId, String orderNumber, String tradeNum, String payType, String productName, Boolean isOnline);

    /**
     * Overloaded by the two-string getToken further down, and Java chooses between them by
     * argument count. A call with one string after the call binds here and gets a deprecation
     * warning. A call with two strings binds to the other form.
     */
    @Deprecated
    void getToken(JsSdkProcessor.SdkCall call, String apiHost);

    /**
     * 获取当前位置缓存的城市信息
     */
    void getLocationCity(JsSdkProcessor.SdkCall call);


    /**
     * 上报Meta信息
     */
    void reportError(JsSdkProcessor.SdkCall call, String accessMode, String source,
                     String costId, String sku, String msg);

    /**
     * 设置页面Orientation
     */
    void setOrientation(JsSdkProcessor.SdkCall call, int orientationIndex);

    /**
     * 发起微信分享
     */
    void shareWechat(JsSdkProcessor.SdkCall call, String type, String url, String mediaUrl,
                     String title, String description, String image, String mediaTagName, String messageExt);

    /**
     * Four strings follow the call, two of them the separate slots uploadPicture1 and
     * uploadPicture2. Any outcome goes back through the call, since the method returns nothing.
     */
    void requestLogin(
            JsSdkProcessor.SdkCall call,
            String appId,
            String params,
            String uploadPicture1,
            String uploadPicture2
    );

    /**
     * h5 form submit/get
     */
    void submitForm(JsSdkProcessor.SdkCall call,
                    String url,
                    String formId,
                    String formData,
                    String v,
                    String logTags,
                    String logAttach,
                    String needLocal,
                    String uploadPicturePath,
                    String errorCallback,
                    String successCallback);

    /**
     * 控制标题栏显示隐藏
     */
    void setTitleBarVisible(JsSdkProcessor.SdkCall call, String visible, String errorCallback, String successCallback);

    /**
     * type and id are primitive ints, so they can never be null and must already be numbers at the
     * point of the call. params stays a raw string.
     */
    void getSignature(JsSdkProcessor.SdkCall call, int type, int id, String params);

    /**
     * Sits beside setNavTitle, which also takes a title but adds a successCallback argument. This
     * form takes only the title, so a reply can only use the callback names parsed from the call
     * URL.
     */
    void setWebTitle(JsSdkProcessor.SdkCall call, String title);

    /**
     * 获取版本号
     */
    void getVersionCode(JsSdkProcessor.SdkCall call, String errorCallback, String successCallback, String params);

    /**
     * 获取APP版本号
     */
    void getAppVersion(JsSdkProcessor.SdkCall call);

    /**
     * 获取设备详细信息
     */
    void getDeviceInfo(JsSdkProcessor.SdkCall call);

    /**
     * 结束页面
     */
    void finishActivity(JsSdkProcessor.SdkCall call);

    /**
     * 开始下载
     */
    void startDownload(JsSdkProcessor.SdkCall call, String url, String fileName, String successCallback , int recommend );

    /**
     * 跳转地图
     */
    void openMap(JsSdkProcessor.SdkCall call, String longitude, String latitude, String label, String treasureId);

    /**
     * visible is declared as a string, not a boolean, so how values such as empty or null are read
     * is left to the implementation.
     */
    void showKeyboard(JsSdkProcessor.SdkCall call, String visible);

    /**
     * Unlike showKeyboard, this takes no argument besides the call.
     */
    void hideKeyboard(JsSdkProcessor.SdkCall call);

    /**
     * 发送短信
     */
    void sendSms(JsSdkProcessor.SdkCall call, String number, String content, String errorCallback, String successCallback);

    /**
     * 对比上传人脸
     *
     * @param errorCallback  错误回调
     * @param successCallback 成功回调
     */
    void checkFaceExist(JsSdkProcessor.SdkCall call, String sceneId, String errorCallback, String successCallback);

    /**
     * 设置props的参数
     */
    void setProps(JsSdkProcessor.SdkCall call, String objStr);

    /**
     * 获取录音权限并且开始录音, 记得有结束录音
     * */
    void startRecord(JsSdkProcessor.SdkCall call, String type, String errorCallback, String orderId, String maxDuration,String successCallback, String maxSuc, String beforeFinishErrorCb, String cancelError, String beforeFinishSucCb, String params);

    /**
     * 停止录音
     * */
    void stopRecord(JsSdkProcessor.SdkCall call, String errorCallback, String successCallback);

    /**
     * 播放音频文件
     * */
    void playAudioUrl(JsSdkProcessor.SdkCall call, String url, String callback);

    /**
     * 从保存的缓存中创建一个图片，并保存到相册
     * */
    void createImage(JsSdkProcessor.SdkCall call, String mediaAccessMode, String url, String back, String format);

    /**
     * 方法名：打开相册选取图片或拍照
     * */
    void selectAndUploadImages(JsSdkProcessor.SdkCall call, int maxImages, int width, int height,
                               String fileInputName, String mediaAccessMode, String url,
                               int quality, String successCallback);

    /**
     * 只拍摄照片
     */
    void takePhoto(JsSdkProcessor.SdkCall call, int maxImages, String fileInputName,
                   String compress, String mediaAccessMode, String url,
                   int width, int height, String successCallback);

    /**
     * 重命名文件
     *
     * */
    void renameFile(JsSdkProcessor.SdkCall call, String file, String newFile,  String mediaAccessMode);


    /**
     * 删除文件
     * */
    void deleteFile(JsSdkProcessor.SdkCall call, String mediaAccessMode, String file);


    /**
     * 写文件 support string/binary
     */
    void writeFile(JsSdkProcessor.SdkCall call, String file, String data);

    /**
     * 读文件
     */
    void readFile(JsSdkProcessor.SdkCall call);

    /**
     * Its one setting arrives as the string onlyFromCamera, with no conversion declared here.
     */
    void setSwipeBack(JsSdkProcessor.SdkCall call, String onlyFromCamera);

    /**
     * flags is declared as a string, and any conversion of it is left to the implementation.
     */
    void setWindowFlags(JsSdkProcessor.SdkCall call, String flags);


    /**
     * 扫描身份证页面
     */
    void startScanIdCard(JsSdkProcessor.SdkCall call, String visible,String mediaAccessMode,String orderId,String type,String successCallback,String errorCallback);

    // Called by JsSdkProvider under these names.
    void applyPermission(JsSdkProcessor.SdkCall call, String functionCode, String permissionCode, String applyId, String bookId, String dFrom, Boolean isPersonal);

    /**
     * Everything besides the call comes in the one string params, as it does for getStorage,
     * openLink and pickImage.
     */
    void callWithParamsNative(JsSdkProcessor.SdkCall call, String params);

    /**
     * size is a string, and the interface declares no default for a null or empty value.
     */
    void clearStorage(JsSdkProcessor.SdkCall call, String size);

    /**
     * Forms a set with setStorage and clearStorage. All three take exactly one string after the
     * call.
     */
    void getStorage(JsSdkProcessor.SdkCall call, String params);

    /**
     * Mixes three primitive ints (width, isFaceDetect, actionNumber), which can never be null,
     * with five strings. Keep arguments in exactly this order: several share a type, so a swapped
     * pair still compiles.
     */
    void loadAd(JsSdkProcessor.SdkCall call, int width, String idCard, String custName, String organization, String secret, int isFaceDetect, int actionNumber, String token);

    /**
     * Unlike openPage, which takes a url string, this takes a single params string.
     */
    void openLink(JsSdkProcessor.SdkCall call, String params);

    /**
     * Takes one string, adViewTag, after the call.
     */
    void openSettings(JsSdkProcessor.SdkCall call, String adViewTag);

    /**
     * All three arguments are strings, so a swap of type, id and position compiles without error.
     * Callers must keep this order.
     */
    void setCookieDomain(JsSdkProcessor.SdkCall call, String type, String id, String position);

    /**
     * Both months and showAlert are plain strings.
     */
    void setVolume(JsSdkProcessor.SdkCall call, String months, String showAlert);

    /**
     * url, name and size are all strings, so only their position tells them apart.
     */
    void startTimer(JsSdkProcessor.SdkCall call, String url, String name, String size);

    /**
     * amount is a string like the three product fields, so no floating-point rounding happens at
     * this boundary.
     */
    void stopTimer(JsSdkProcessor.SdkCall call, String productId, String productName, String productDesc, String amount);

    /**
     * Two-string overload of the deprecated getToken(call, apiHost) above. This form is not
     * deprecated.
     */
    void getToken(JsSdkProcessor.SdkCall call, String type, String key);

    /**
     * Of the eight arguments after the call, postType, fid, typeId and topicId are ints and the
     * rest are strings. Argument order matters because several neighbours share a type.
     */
    void pickDate(JsSdkProcessor.SdkCall call, int postType, int fid, int typeId, String typeName, String title, String content, int topicId, String topicName);
}
