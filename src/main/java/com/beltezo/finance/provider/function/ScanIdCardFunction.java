/*
 * Bridges a web page's ID-card scan request to a camera scanning screen and answers it through the
 * JS SDK call. startScanIdCard stores the request's settings, logs a risk-control start event and
 * builds a result agent, then asks for the camera permission. Once permission is granted, it
 * either launches the scanner at once or first takes a network licence in netWorkWarranty, which
 * runs on an IO thread and continues on the main thread. The scanner's result returns through
 * onActivityResult and is passed to the agent, while failures are answered on the stored call and
 * logged under the same request id. The call, scan mode and licence flag are fields, so each
 * startScanIdCard call replaces the previous request's state.
 */
package com.beltezo.finance.provider.function;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenlanix.lib.base.R;
import com.megvii.idcardlib.util.Util;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.js.WebFunctionImpl;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsLogger;
import unnamed.BaseApplication;
import unnamed.BaseWebViewClient2;
import unnamed.BridgeHandler;
import unnamed.IdCardScanLauncher;
import unnamed.IdCardScanResultAgent;
import unnamed.LogHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.IdCardScanner;
import unnamed.ScannerErrorMessages;
import unnamed.StringArrayCallback;
import unnamed.TextContentDialog;
import unnamed.TypeMarker2;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

@TypeMarker2
public class ScanIdCardFunction extends WebFunctionImpl implements IdCardScanner {
    private static final String TAG = "ScanIdCardFunction";
    /**
     * Mode values kept in mScanMode and passed unchanged to IdCardScanLauncher; IDCARD_SCAN_BOTH
     * is only the field's initial value, since no scan type selects it.
     */
    public static final int IDCARD_SCAN_FONT = 0x000;
    public static final int IDCARD_SCAN_BACK = 0x001;
    public static final int IDCARD_SCAN_BOTH = 0x002;
    /**
     * 网络授权错误
     */
    private static final int NETWORK_WARRANTY_ERROR = 3;
    private Context mContext;
    private JsSdkProcessor.SdkCall mJsCall;
    /**
     * Risk-control context of the current request: the action name, the JSON of its parameters and
     * a generated request id, reused by every failure log of that request.
     */
    private String mActionForRisk;
    private String mParamsForRisk;
    private String mRequestIdForRisk;

    /**
     * Set true by scanType "series" and false by "front" or "back"; any other type leaves the
     * value from the previous call, and it decides which extras the result handler reads.
     */
    private boolean isBothScan;
    private IdCardScanResultAgent mScannerResultAgent;
    /**
     * If parsing width fails, width keeps its earlier value (-1 at first) and size becomes 0; if
     * only size fails, width is already updated.
     */
    private int mIdCardWidth = -1;
    private int mIdCardSize = 0;
    /**
     * Kept across calls, so once a licence check succeeds later scans skip the network licence
     * step; a failed fetch resets it to false.
     */
    private boolean hasAuthorized;
    private int mScanMode = IDCARD_SCAN_BOTH;
    private boolean isVertical = false;

    @Keep
    public ScanIdCardFunction(Context host) {
        super(host);
        mContext = host;
    }

    /**
     * Builds the parameter JSON used for risk logging and as the agent's token; JSONObject.put
     * drops keys whose value is null, and the empty catch means a string is always returned.
     */
    private String buildJsSDKJSONParams(String scanType,
                                        String organization,
                                        String secret,
                                        String width,
                                        String size,
                                        String orientation) {
        JSONObject o = new JSONObject();
        try {
            o.put("scanType", scanType);
            o.put("organization", organization);
            o.put("secret", secret);
            o.put("width", width);
            o.put("size", size);
            o.put("orientation", orientation);
        } catch (JSONException e) {
            // Nothing
        }
        return o.toString();
    }

    /**
     * Failure here is a non-OK result code or a missing intent, and the result code serves as both
     * the response code and the key for the message. On success no response is sent from this
     * method; the images only go to the agent built with the same call.
     */
    private void dealIdCardResultForJsSdk(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode || data == null) {
            // sdk异常时
            String errorMessage = ScannerErrorMessages.getMessage(resultCode);
            mJsCall.respond(false, resultCode, errorMessage, "");
            // Risk control
            AnalyticsLogger.Companion.logFailure(mRequestIdForRisk,
                    mActionForRisk,
                    mParamsForRisk,
                    errorMessage,
                    String.valueOf(resultCode),
                    ""
            );
            return;
        }

        if (isBothScan) {
            try {
                // Series mode reads two images from the frontImg and backImg extras instead of the
                // single idcardImg extra.
                byte[] frontImg = data.getByteArrayExtra("frontImg");
                byte[] backImg = data.getByteArrayExtra("backImg");
                if (mScannerResultAgent != null) {
                    mScannerResultAgent.handleBothSidesIdCard(frontImg, backImg, mIdCardWidth, mIdCardSize);
                }
            } catch (Exception e) {
                // TODO please handle this exception
                LogHelper.logCaught("", "finance", TAG, e);
            }
            return;
        }

        try {
            byte[] imageBytes = data.getByteArrayExtra("idcardImg");
            // A missing side extra reads as 0, and the agent receives the boolean side == 0, so 0
            // or absent gives true and any other value false.
            int side = data.getIntExtra("side", 0);
            // A missing image is answered with code 1 and a fixed message, and unlike the
            // result-code branch it is not sent to the risk logger.
            if (imageBytes == null) { // sdk异常时
                mJsCall.respond(false, 1, "身份证扫描SDK异常", "");
                return;
            }
            if (mScannerResultAgent != null) {
                mScannerResultAgent.handleFrontIdCard(imageBytes, mIdCardWidth, mIdCardSize, side == 0);
            }
        } catch (Exception e) {
            // TODO please handle this exception
            LogHelper.logCaught("", "finance", TAG, e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7705 is routed to the scan handler; the superclass call above still
        // sees every result.
        if (requestCode == 7705) {
            dealIdCardResultForJsSdk(resultCode, data);
        }
    }


    /**
     * 旧协议不再支持，回调失败并提示使用JSSDK协议
     */
    private void failedCallback(BridgeHandler call) {
        // Only ProcessorV1 handlers get a reply; others are ignored. The page URL is logged, then
        // a ResultJson(false) is sent whose result field holds the message object as a nested JSON
        // string.
        if (call instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) call;
            JSONObject outResult;
            try {
                String callBackUrlPath = v1.getWebView().getUrl();
                LogHelper.logInternalFull("", "finance",
                        TAG, "身份证扫描旧协议：" + callBackUrlPath, null, null, true);
                outResult = new BaseWebViewClient2.ResultJson(false);
                JSONObject msgResult = new JSONObject();
                msgResult.put("message", "请使用JSSDK身份证扫描协议");
                outResult.put("result", msgResult.toString());
                v1.sendCallback(outResult.toString());
            } catch (Exception e) {
                // TODO please handle this exception
                LogHelper.logCaught("", "finance", TAG, e);
            }
        }
    }

    //region Js Method

    public void startScanFrontIdCard(BridgeHandler call) {
        // Each of the four legacy entry points only replies with the failure that points to the JS
        // SDK protocol.
        failedCallback(call);
    }

    public void startScanBackIdCard(BridgeHandler call) {
        failedCallback(call);
    }

    public void startScanFrontIdCardV2(BridgeHandler call) {
        failedCallback(call);
    }

    public void startScanBackIdCardV2(BridgeHandler call) {
        failedCallback(call);
    }

    @Override
    public void startScanIdCard(JsSdkProcessor.SdkCall call,
                                final String organization,
                                final String secret,
                                String width,
                                String size,
                                String scanType,
                                String orientation) {
        // Without a context the request ends with no response, before any field is changed.
        if (call.getContext() == null) {
            return;
        }

        // Stored so that the permission, licence and activity-result callbacks, which run later,
        // can answer this request.
        mJsCall = call;

        try {
            mIdCardWidth = Integer.parseInt(width);
            mIdCardSize = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            mIdCardSize = 0;
        }
        //默认横屏
        isVertical = "portrait".equals(orientation);

        // A null scanType throws NullPointerException in a switch on strings. Example: "series"
        // sets isBothScan but keeps mScanMode from before, while "x" selects front mode and leaves
        // isBothScan unchanged.
        switch (scanType) {
            case "back":
                mScanMode = IDCARD_SCAN_BACK;
                isBothScan = false;
                break;
            case "series":
                isBothScan = true;
                break;
            case "front":
                mScanMode = IDCARD_SCAN_FONT;
                isBothScan = false;
                break;
            default:
                mScanMode = IDCARD_SCAN_FONT;
                break;
        }

        // Risk control start
        mActionForRisk = "startScanIdCard";
        // A fresh request id per call links the start event, any later failure log and the agent's
        // callback id.
        mRequestIdForRisk = AnalyticsLogger.Companion.generateRequestId();
        mParamsForRisk = buildJsSDKJSONParams(scanType, organization, secret, width, size, orientation);
        AnalyticsLogger.Companion.logEvent(mRequestIdForRisk, mActionForRisk, mParamsForRisk);
        // Risk control end

        // 授权，获得权限做结果回调
        mScannerResultAgent = new IdCardScanResultAgent(mJsCall, organization, secret);
        mScannerResultAgent.setCallbackId(mRequestIdForRisk);
        mScannerResultAgent.setToken(mParamsForRisk);

        // Denial answers with code 1 and message 13, logs it, and shows an explanatory dialog
        // whose two buttons have empty handlers.
        PermissionRequest2 request = new PermissionRequest2.Builder2()
                .setContext(mContext)
                .addPermission("android.permission.CAMERA")
                .setCallback(new StringArrayCallback() {
                    @Override
                    public void onSucceed(@NonNull String[] permissions) {
                        // After a grant the camera permission is checked again through
                        // IdCardScanLauncher, and a failed check is answered the same way as a
                        // denial.
                        if (IdCardScanLauncher.checkCameraPermission(mContext)) {
                            // With an earlier successful licence the scan starts now; otherwise it
                            // starts from the licence callback.
                            if (hasAuthorized) {
                                requestStart();
                            } else {
                                //联网授权
                                netWorkWarranty(true);
                            }
                        } else {
                            mJsCall.respond(false, 1, ScannerErrorMessages.getMessage(13), "");
                            // Risk control
                            AnalyticsLogger.Companion.logFailure(mRequestIdForRisk,
                                    mActionForRisk,
                                    mParamsForRisk,
                                    ScannerErrorMessages.getMessage(13),
                                    String.valueOf(13),
                                    ""
                            );
                        }
                    }

                    @Override
                    public void onFailed(@NonNull String[] deniedPermissions) {
                        mJsCall.respond(false, 1, ScannerErrorMessages.getMessage(13), "");
                        // Risk control
                        AnalyticsLogger.Companion.logFailure(mRequestIdForRisk,
                                mActionForRisk,
                                mParamsForRisk,
                                ScannerErrorMessages.getMessage(13),
                                String.valueOf(13),
                                ""
                        );
                        TextContentDialog dialog = new TextContentDialog.TextContentDialogBuilder(mContext)
                                .setContent(BaseApplication.getString(com.beltezo.finance.R.string.finance_scanner_permission_request_desc))
                                .setPositiveButton(BaseApplication.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                    }
                                })
                                .setNegativeButton(BaseApplication.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                    }
                                })
                                .createDialog();
                        dialog.show();
                    }
                })
                .build();
        PermissionHelper.requestPermissions(request);

    }

    /**
     * Registers the ID-card quality licence manager, takes a licence keyed by the device UUID and
     * emits whether the cached licence check returns a positive value. The work runs on the IO
     * scheduler and the result is handled on the main thread, where requestStart opens the
     * scanning screen. With startScan false only hasAuthorized is updated, and the error consumer
     * only sets it to false.
     */
    private void netWorkWarranty(boolean startScan) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                Manager manager = new Manager(BaseApplication.application);
                IDCardQualityLicenseManager idcardLicenseManager =
                        new IDCardQualityLicenseManager(BaseApplication.application);
                manager.registerLicenseManager(idcardLicenseManager);
                manager.takeLicenseFromNetwork(Util.getUUIDString(BaseApplication.application));
                if (idcardLicenseManager.checkCachedLicense() > 0) {
                    e.onNext(true);
                } else {
                    e.onNext(false);
                }
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//切换主线程去更新UI
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean boo) throws Exception {
                        hasAuthorized = boo;
                        // Example: check passes with startScan true, so the scanner opens; check
                        // fails with startScan true, so the page gets code 3 and the licence
                        // message.
                        if (hasAuthorized && startScan) {
                            requestStart();
                        } else {
                            if (startScan) {
                                mJsCall.respond(false, NETWORK_WARRANTY_ERROR, "扫描身份证联网授权失败", "");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hasAuthorized = false;
                    }
                });
    }

    /**
     * A fragment from the call takes precedence over the host context; with no fragment and a
     * non-Activity context nothing is launched and no response is sent.
     */
    private void requestStart() {
        Fragment fragment = mJsCall.getFragment();
        if (fragment != null) {
            IdCardScanLauncher.startScanFromFragment(fragment, mScanMode, isVertical);
        } else if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            IdCardScanLauncher.startScan(activity, mScanMode, isVertical);
        }
    }
}
