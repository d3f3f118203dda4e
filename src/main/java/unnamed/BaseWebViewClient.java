/*
 * Native side of a WebView bridge: routeUrl and routeClose dispatch on a URI's path, and replies
 * go back to the page by loading "javascript:window.<name>(<json>)" into the WebView. Subclasses
 * supply identity (user id, names, token, channel, salts) through the abstract getters, which
 * buildLoginJson, buildUserInfoJson and buildProfileJson combine with device data and cipher or
 * digest fields. Location requests only store a ResultCallback in locationCallback; the reply is
 * sent when a caller passes a location to getLocationCallback().onLocation. Photo requests store
 * params, needsEncoding and photoFile in fields that PhotoTask reads on its own thread after
 * compressAndSend.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理JS调用Native
 * 提供授权校验, 返回App Info信息
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class BaseWebViewClient {

    /**
     * Request code launchCamera passes to startActivityForResult; the host activity's
     * onActivityResult sees it with the camera result, while the album picker uses 102.
     */
    private static final int REQUEST_CODE_OPEN_CAMERA = 100;
    /**
     * File the camera app is asked to write, set by launchCamera; PhotoTask does nothing while it
     * is null or the file does not exist.
     */
    public File photoFile;
    /**
     * Current PhotoTask thread; startPhotoTask interrupts it if still alive before starting a
     * replacement.
     */
    public Thread loadThread;
    /**
     * Query values from routeUrl (callbackData, quality, pickphotoAble), replaced by each
     * openCamera or pickPhoto call and read by PhotoTask, which expects it non-null.
     */
    public HashMap<String, String> params;
    /**
     * When true, PhotoTask URL-encodes the base64 image; of the routed paths only /openCamera sets
     * it true.
     */
    public boolean needsEncoding;
    /**
     * Value handed to ImageUtils.bitmapToBase64; each PhotoTask run resets it to 100 and then
     * applies a clamped query value.
     */
    public int quality = 100;

    /**
     * Receiver for one location result; each implementation here turns the result into a JSON
     * reply to the page.
     */
    public interface ResultCallback {
        void onLocation(GeoLocationResult locationInfo);
    }

    /**
     * Pending location reply; each handleUserInfo or handleGetLocation call replaces it, so only
     * the latest request is answered, and handleUserInfo type 0 clears it.
     */
    public ResultCallback locationCallback;
    /**
     * 授权校验信息
     *
     * @param context 上下文
     * @return 授权校验信息
     */
    public final JSONObject buildLoginJson(Context context) {
        JSONObject json = new JSONObject();
        // A JSONException stops filling at the failing key; the partly filled object is still
        // returned.
        try {
            json.put("userId_loan", getEncryptedUserId());
            json.put("client_udid", getClientUdid());
            String deviceId = getDeviceIdentifier(context);
            // Empty without READ_PHONE_STATE, and urlEncode keeps an empty string empty.
            json.put("client_identify", urlEncode(deviceId));
            json.put("client_os", "Android");
            json.put("client_osversion", urlEncode(getOsVersion()));
            json.put("client_model", urlEncode(getDeviceModel()));
            json.put("ip_address", urlEncode(getLocalIp()));
            json.put("puhui_token", "kn_login_limit");
            // Unix time in seconds, not milliseconds.
            long time = System.currentTimeMillis() / 1000;
            json.put("time", time);
            // Folds the channel's hash into a short number; for channel "abc" the hash 96354
            // becomes 354.
            int knChannel = getChannel().hashCode();
            knChannel = Math.abs(knChannel) % 1000;
            json.put("knChannel", knChannel);
            json.put("knOldUserId", getOldUserId());
            json.put("puhui_sign", generatePuhuiSign());
            // Which sign form is produced depends on the subclass's getSignSalt; see generateSign.
            json.put("sign", generateSign(getSignSalt()));
            json.put("name", urlEncode(getRealName()));
            json.put("version", getAppVersion(context));
            json.put("channel", getChannel());
            json.put("MyMoneyVersion", getMyMoneyVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The salt "fenqiX" (exact case) selects a digest of encrypted user id, real name and the
     * literal "fenqix"; any other salt is appended to the same two values (a null salt appends
     * "null") and the whole string goes through CipherUtils.encryptWithKey.
     */
    public String generateSign(String decryptPass) {
        if ("fenqiX".equals(decryptPass)) {
            return DigestUtil.digest(getEncryptedUserId() + getRealName() + "fenqix");
        } else {
            return CipherUtils.encryptWithKey(getEncryptedUserId() + getRealName() + decryptPass, "YOUR_DATA_KEY");
        }
    }

    /**
     * Combines the same user-id cipher as getEncryptedUserId with the client udid and a fixed
     * salt, digests the concatenation and upper-cases it; unlike generateSign it does not depend
     * on getSignSalt.
     */
    public String generatePuhuiSign() {
        String udid = getClientUdid();
        String rawUserId = getUserId();
        String encryptedUserId = CipherUtils.encryptWithKey(rawUserId, "YOUR_USER_ID_KEY");
        String result = DigestUtil.digest(encryptedUserId + udid + "YOUR_SIGN_SALT");
        return result.toUpperCase();
    }

    /**
     * Recomputed on every call from getUserId; buildLoginJson reaches it both directly and through
     * generateSign.
     */
    public String getEncryptedUserId() {
        String rawUserId = getUserId();
        String encryptedUserId = CipherUtils.encryptWithKey(rawUserId, "YOUR_USER_ID_KEY");
        return encryptedUserId;
    }

    public final String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            return null;
        }
        return null;
    }

    /**
     * 返回OS Version
     *
     * @return os version name
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return Device Identifier
     */
    public static String getDeviceIdentifier(Context context) {
        // Without READ_PHONE_STATE the id is never read and "" is returned.
        boolean hasPermission = PermissionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            String deviceId = DeviceInfo3.getDeviceId(context, "");
            return deviceId;
        }
        return "";
    }

    /**
     * @return Device Model
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * @return App Version
     */
    public final String getAppVersion(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // A null PackageInfo yields the literal "最新" instead of a version name.
        return packageInfo != null ? packageInfo.versionName : "最新";
    }

    /**
     * @return PackageInfo
     */
    public final PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package with flags 0; NameNotFoundException is swallowed,
            // leaving null.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    /**
     * 用户基本信息
     *
     * @param context 上下文
     * @return 用户基本信息
     */
    public final JSONObject buildUserInfoJson(Context context) {
        JSONObject json = new JSONObject();
        // Unlike buildLoginJson there is no time or sign; userid, name and token (user id followed
        // by real name) go through CipherUtils.encryptWithKey. handleUserInfo type 1 starts from
        // this object.
        try {
            json.put("client_udid", getClientUdid());
            json.put("client_os", "Android");
            String deviceId = getDeviceIdentifier(context);
            json.put("client_identify", urlEncode(deviceId));
            json.put("client_osversion", urlEncode(getOsVersion()));
            json.put("client_model", urlEncode(getDeviceModel()));
            json.put("userid", CipherUtils.encryptWithKey(getUserId(), "YOUR_DATA_KEY"));
            json.put("name", CipherUtils.encryptWithKey(getRealName(), "YOUR_DATA_KEY"));
            json.put("token", CipherUtils.encryptWithKey(getUserId() + getRealName(), "YOUR_DATA_KEY"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public final boolean isBlank(String str) {
        // Whitespace-only strings such as "  " count as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * @return 用户Id
     */
    public abstract String getUserId();

    /**
     * @return 用户名
     */
    public abstract String getRealName();

    public abstract String getClientUdid();

    public abstract String getChannel();

    public abstract String getSignSalt();

    public abstract String getOldUserId();

    public final String urlEncode(String value) {
        // Null and "" both give "", so callers never store null from here; other values are UTF-8
        // form-encoded, e.g. "Pixel 7" becomes "Pixel+7" and "a,b" becomes "a%2Cb". On
        // UnsupportedEncodingException the raw value is returned.
        if (value == null || value.equals("")) return "";
        String encode = value;
        try {
            encode = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return encode;
    }

    /**
     * 用户登录态
     *
     * @return 是否已经登录
     */
    public abstract boolean isLoggedIn();

    public abstract String getUserName();

    public abstract String getToken();

    public abstract String getPhone();

    public abstract String getEmail();

    public abstract String getDeviceUdid();

    /**
     * Map last passed to handlePreloanCheck; from routeUrl it is the same object as preloanParams,
     * so later routeUrl calls change its contents too.
     */
    public HashMap<String, String> pageParams;

    /**
     * Static accessors through which PhotoTask reads and writes this client's photo state from its
     * worker thread.
     */
    public static File getPhotoFile(BaseWebViewClient client) {
        return client.photoFile;
    }

    public static HashMap<String, String> getParams(BaseWebViewClient client) {
        return client.params;
    }

    public static int getQuality(BaseWebViewClient client) {
        return client.quality;
    }

    public static void setQuality(BaseWebViewClient client, int quality) {
        client.quality = quality;
    }

    public static boolean isEncodingEnabled(BaseWebViewClient client) {
        return client.needsEncoding;
    }


    public final void startPhotoTask(WebView webview, int reqWidth, int reqHeight) {
        // Each call interrupts a still-running worker and starts a fresh PhotoTask, which reads
        // photoFile, params, needsEncoding and quality when it runs, not when it is created.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
        }
        loadThread = new Thread(new PhotoTask(this, reqWidth, reqHeight, webview));
        loadThread.start();
    }

    public void compressAndSend(final WebView view, int reqWidth, int reqHeight) {
        // Needs a prior openCamera: only launchCamera sets photoFile, and PhotoTask reads params
        // without a null check.
        startPhotoTask(view, reqWidth, reqHeight);
    }

    public void openCamera(Activity activity, HashMap<String, String> parameter, boolean needsEncoding) {
        // Stored before the camera launches so the later PhotoTask sees this request's
        // callbackData, quality and encoding choice.
        this.params = parameter;
        this.needsEncoding = needsEncoding;

        launchCamera(activity);
    }

    public final void pickPhoto(Activity activity, HashMap<String, String> parameter) {
        // Asks for any image via ACTION_GET_CONTENT; it replaces params but leaves photoFile and
        // needsEncoding as an earlier camera request left them.
        Intent getAlbum = new Intent();
        getAlbum.setType("image/*");
        this.params = parameter;
        getAlbum.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(getAlbum, REQUEST_CODE_PICK_PHOTO);
    }


    /**
     * Request code for the album picker result.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 102;

    public final void launchCamera(Activity activity) {
        // Creates the directory chain if missing before the camera is told to write into it.
        File photoDir = new File(getPhotoDir());
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        // Named by the current time in milliseconds plus ".jpg", so each launch gets a new file
        // and photoFile points at it.
        photoFile = new File(photoDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file URI rather than return a
        // thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        activity.startActivityForResult(intent, REQUEST_CODE_OPEN_CAMERA);
    }

    public final String getPhotoDir() {
        // Only when storage is both not mounted and removable is the path built by hand from
        // getExternalStorageDirectory plus DCIM; otherwise the public DCIM directory is used.
        // Either way "/Camera/" is appended, e.g. /storage/emulated/0/DCIM/Camera/.
        String dir = !"mounted".equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable() ?
                (Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM)
                :
                (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        return dir + "/Camera/";
    }
    /**
     * needMobilePhone value from the last preloan check; "1" or "2" require a non-empty getPhone
     * before the preloan page opens.
     */
    public Object needMobilePhone;
    /**
     * -1 means not given; handlePreloanCheck sets 0 or 1 only for the exact strings "0" and "1".
     */
    public int canGoBack = -1;

    /**
     * 向页面回传用户信息
     *
     * @param webview 需要处理的webview
     */
    public void handleUserInfo(final WebView webview, final int type, final String method) {
        // Type 0 answers at once with buildProfileJson and clears any pending callback; types 1
        // and 2 only install a callback and reply when a location arrives; any other type changes
        // nothing. method is joined into the format pattern, so it must not contain '%'; routeUrl
        // passes fixed names only.
        switch (type) {
            case 1: {
                locationCallback = new ResultCallback() {
                    @Override
                    public void onLocation(GeoLocationResult locationInfo) {
                        Context context = webview.getContext();
                        JSONObject json = userInfoJsonOf(BaseWebViewClient.this, context);

                        // Longitude then latitude, joined by a comma and URL-encoded: 116.4 and
                        // 39.9 give "116.4%2C39.9".
                        String gps = urlEncodeOf(BaseWebViewClient.this, locationInfo.getLongitude() + "," + locationInfo.getLatitude());

                        try {
                            json.put("gps", gps);
                            json.put("gps_province", locationInfo.getCoorType());
                            json.put("gps_city", locationInfo.getCity());
                            // Added raw, not URL-encoded; org.json's put drops the key when
                            // getLocalIp returns null.
                            json.put("ip_address", getClientIp(BaseWebViewClient.this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (webview != null) {
                            // Produces e.g. javascript:window.onGetUserInfo4Loan({...}); with the
                            // JSON inlined as the argument.
                            final String script = String.format("javascript:window." + method + "(%s);", json.toString());
                            webview.loadUrl(script);
                        }
                    }
                };
                break;
            }
            case 2: {
                locationCallback = new ResultCallback() {
                    @Override
                    public void onLocation(GeoLocationResult locationInfo) {
                        Context context = webview.getContext();
                        JSONObject json = loginJsonOf(BaseWebViewClient.this, context);

                        final String gps = urlEncodeOf(BaseWebViewClient.this, locationInfo.getLongitude() + "," + locationInfo.getLatitude());

                        try {
                            json.put("gps", gps);
                            json.put("gps_province", locationInfo.getCoorType());
                            json.put("gps_city", locationInfo.getCity());
                            // Replaces the URL-encoded ip_address from buildLoginJson with the raw
                            // address, or removes it when getLocalIp returns null.
                            json.put("ip_address", getClientIp(BaseWebViewClient.this));
                            // server_data is only added once serverData has been set on this
                            // client.
                            if (serverData != null) {
                                json.put("server_data", serverData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (webview != null) {
                            final String script = String.format("javascript:window." + method + "(%s);", json.toString());
                            webview.loadUrl(script);
                        }
                    }
                };
                break;
            }
            case 0: {
                // Cleared so a later location result sends no stale type-1 or type-2 reply.
                locationCallback = null;
                Context context = webview.getContext();
                JSONObject json = buildProfileJson(context);
                webview.loadUrl(String.format("javascript:window." + method + "(%s);", json.toString()));
                break;
            }
        }
    }

    /**
     * Extra value sent back as server_data in type-2 (getLoanInfo) replies when non-null.
     */
    public String serverData;


    public final JSONObject buildProfileJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            // Logged-out users get empty userName and userId, but token, phone and email still go
            // through CipherUtils.encryptWithKey; userName comes from getUserName, not
            // getRealName.
            if (isLoggedIn()) {
                String userid = CipherUtils.encryptWithKey(getUserId(), "YOUR_DATA_KEY");
                String realname = CipherUtils.encryptWithKey(getUserName(), "YOUR_DATA_KEY");
                json.put("userName", realname);
                json.put("userId", userid);
            } else {
                json.put("userName", "");
                json.put("userId", "");
            }
            json.put("os", "Android");
            json.put("token", CipherUtils.encryptWithKey(getToken(), "YOUR_DATA_KEY"));
            json.put("phone", CipherUtils.encryptWithKey(getPhone(), "YOUR_DATA_KEY"));
            json.put("email", CipherUtils.encryptWithKey(getEmail(), "YOUR_DATA_KEY"));
            json.put("UDID", getDeviceUdid());
            json.put("version", getAppVersion(context));
            json.put("channel", getChannel());
            json.put("client_osversion", urlEncode(getOsVersion()));
            json.put("netWorkType", NetworkUtils2.getNetworkName(context));
            json.put("ip_address", urlEncode(getLocalIp()));
            json.put("MyMoneyVersion", getMyMoneyVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public abstract String getMyMoneyVersion();

    /**
     * Only installs a callback; window.onReceiveLocation is called when a location arrives, with
     * "{}" if the result is null or its coorType is blank, otherwise the fields below plus result
     * "true". A JSONException is swallowed and the partial object is still sent.
     */
    public void handleGetLocation(final WebView webview) {
        locationCallback = new ResultCallback() {
            @Override
            public void onLocation(GeoLocationResult locationInfo) {
                JSONObject json = new JSONObject();
                if (locationInfo != null) {
                    try {
                        // Every field, not only province, is skipped when getCoorType is blank.
                        if (!isBlankOf(BaseWebViewClient.this, locationInfo.getCoorType())) {
                            json.put("latitude", locationInfo.getLatitude());
                            json.put("longitude", locationInfo.getLongitude());
                            json.put("city", locationInfo.getCity());
                            json.put("district", locationInfo.getAccuracy());
                            json.put("province", locationInfo.getCoorType());
                            json.put("street", locationInfo.getDistrict());
                            json.put("streetNumber", locationInfo.getCityCode());
                            json.put("cityCode", locationInfo.getStreet());
                            json.put("result", "true");
                        }
                    } catch (JSONException e) {
                    }
                }

                if (webview != null) {
                    final String script = "javascript:window.onReceiveLocation(" + json.toString() + ")";
                    webview.loadUrl(script);
                }
            }
        };
    }

    /**
     * Static forwarders that the anonymous callbacks use to reach this client's instance methods.
     */
    public static String getClientIp(BaseWebViewClient client) {
        String clientIp = client.getLocalIp();
        return clientIp;
    }

    public static JSONObject loginJsonOf(BaseWebViewClient client, Context context) {
        return client.buildLoginJson(context);
    }

    public static JSONObject userInfoJsonOf(BaseWebViewClient client, Context context) {
        return client.buildUserInfoJson(context);
    }

    public static boolean isBlankOf(BaseWebViewClient client, String value) {
        return client.isBlank(value);
    }

    public static String urlEncodeOf(BaseWebViewClient client, String value) {
        return client.urlEncode(value);
    }

    /**
     * Whoever obtains a location result calls onLocation on this; it is null before any location
     * request and after a type-0 handleUserInfo.
     */
    public ResultCallback getLocationCallback() {
        return locationCallback;
    }

    /**
     * 跳转相关页面
     *
     * @param webview 需要处理的webview
     * @param uri     uri
     */
    public void routeUrl(final WebView webview, Uri uri) {
        String path = uri.getPath();
        // A new map per call, so photo requests never keep query values from an earlier URL; only
        // non-empty values are stored.
        HashMap<String, String> parameter = new HashMap<>();
        String callbackData = uri.getQueryParameter("callbackData");
        String quality = uri.getQueryParameter("quality");
        String pickPhotoAble = uri.getQueryParameter("pickphotoAble");
        if (!TextUtils.isEmpty(callbackData)) {
            parameter.put("callbackData", callbackData);
        }
        if (!TextUtils.isEmpty(quality)) {
            parameter.put("quality", quality);
        }
        if (!TextUtils.isEmpty(pickPhotoAble)) {
            parameter.put("pickphotoAble", pickPhotoAble);
        }

        // A null or blank path stops here after the parameters are collected; nothing is routed.
        if (isBlank(path)) {
            return;
        }
        // Only /getlocation and /getUserInfo match case-insensitively; every other path must match
        // exactly, and unknown paths are ignored.
        if ("/getlocation".equalsIgnoreCase(path)) {
            handleGetLocation(webview);
        } else if ("/getUserInfo".equalsIgnoreCase(path)) {
            handleUserInfo(webview, 0, "onGetUserInfo");
        } else if ("/getUserInfo/loan".equals(path)) {
            handleUserInfo(webview, 1, "onGetUserInfo4Loan");
        } else if ("/getLoanInfo".equals(path)) {
            handleUserInfo(webview, 2, "onGetLoanInfo");
        } else if ("/openCamera".equals(path)) {
            // Only /openCamera URL-encodes the image; the three other camera paths call the same
            // openCamera with needsEncoding false. Each does nothing when the WebView's context is
            // not an Activity.
            Context context = webview.getContext();
            if (context instanceof Activity) {
                openCamera((Activity) context, parameter, true);
            }
        } else if ("/openCamera/front".equals(path)) {
            Context context = webview.getContext();
            if (context instanceof Activity) {
                openCamera((Activity) context, parameter, false);
            }
        } else if ("/openCameraWithoutEncoding".equals(path)) {
            Context context = webview.getContext();
            if (context instanceof Activity) {
                openCamera((Activity) context, parameter, false);
            }
        } else if ("/openCameraQualityWithoutEncoding".equals(path)) {
            Context context = webview.getContext();
            if (context instanceof Activity) {
                openCamera((Activity) context, parameter, false);
            }
        } else if ("/pickPhotoQuality".equals(path)) {
            pickPhoto((Activity) webview.getContext(), parameter);
        } else if ("/applyloan/loan/isImportCreaditCard".equals(path)) {
            isImportCreditCard(webview);
        }else if("/applyloan/preloan-check".equals(path)) {
            // preloanParams is reused across calls; each listed key is overwritten, and an absent
            // query parameter is stored as null.
            preloanParams.put("productId", uri.getQueryParameter("productId"));
            preloanParams.put("productTitle", uri.getQueryParameter("productTitle"));
            preloanParams.put("needContacts", uri.getQueryParameter("needContacts"));
            preloanParams.put("needSms", uri.getQueryParameter("needSms"));
            preloanParams.put("needLocation", uri.getQueryParameter("needLocation"));
            preloanParams.put("canGoBack", uri.getQueryParameter("canGoBack"));
            preloanParams.put("needMobilePhone", uri.getQueryParameter("needMobilePhone"));
            // Removed when empty so a value from an earlier URL does not carry over.
            String canPullRefresh = uri.getQueryParameter("canPullRefresh");
            if (!TextUtils.isEmpty(canPullRefresh)) {
                preloanParams.put("canPullRefresh", canPullRefresh);
            } else {
                preloanParams.remove("canPullRefresh");
            }
            handlePreloanCheck(webview, preloanParams);
        }

    }

    public abstract boolean isImportCreditCard(WebView webview);

    /**
     * 关闭WebView Activity
     *
     * @param webview 需要关闭的webview
     * @param uri     uri
     */
    public void routeClose(WebView webview, Uri uri) {
        String path = uri.getPath();
        if (path == null || "".equals(path)) {
            return;
        }

        // Only "/webview/close" (any case) acts, finishing the hosting Activity; any other path,
        // or a context that is not an Activity, is ignored.
        if ("/webview/close".equalsIgnoreCase(path)) {
            Context context = webview.getContext();
            if (context instanceof Activity) {
                finishActivity((Activity) context);
            }
        }
    }

    public final void finishActivity(Activity activity) {
        activity.finish();
    }
    /**
     * Filled by routeUrl for /applyloan/preloan-check and then passed to handlePreloanCheck.
     */
    public HashMap<String, String> preloanParams = new HashMap<>();
    /**
     * Records the page parameters, then opens the login page when logged out; otherwise, when
     * needMobilePhone is "1" or "2", it returns silently on an empty phone, and in the remaining
     * cases opens the preloan page if the context is an Activity.
     */
    public void handlePreloanCheck(final WebView webview, HashMap<String, String> pageParams) {
        final Context ctx = webview.getContext();

        this.pageParams = pageParams;
        String productTitle = null;
        if (pageParams != null) {
            if(pageParams.get("productTitle") != null) {
                productTitle = pageParams.get("productTitle");
            }
            // needMobilePhone is only updated when pageParams is non-null, so a null map keeps the
            // previous value.
            needMobilePhone = pageParams.get("needMobilePhone");
        }
        // Reset first so an absent or other value, e.g. "2", leaves -1.
        canGoBack = -1;
        if ((pageParams != null) && pageParams.get("canGoBack") != null) {
            String canGoBackStr  = pageParams.get("canGoBack");
            if(canGoBackStr!= null && canGoBackStr.equals("0")) {
                canGoBack = 0;
            }else if(canGoBackStr!= null && canGoBackStr.equals("1")) {
                canGoBack = 1;
            }
        }
        if (!isLoggedIn()) {
            openLoginPage(webview);
        } else if ("1".equals(this.needMobilePhone) || "2".equals(this.needMobilePhone)) {
            if (TextUtils.isEmpty(getPhone())) {
                return;
            } else {
                if (ctx instanceof Activity) {
                    openPreloanPage(ctx, webview, productTitle);
                }
            }
        } else if (ctx instanceof Activity) {
            openPreloanPage(ctx, webview, productTitle);
        }
    }

    /**
     * -1 unless the last preloan check saw canGoBack "0" or "1".
     */
    public int getCanGoBack() {
        return canGoBack;
    }

    public abstract void openPreloanPage(Context context, WebView webview, String productTitle);

    public abstract void openLoginPage(WebView webview);
}
