/*
 * Sends ID card photos to a remote recognition service and reports the parsed fields back to a
 * JavaScript bridge. Each request is a multipart form with the image bytes and a Base64 data part,
 * sent with the timestamp, username and AES-based authorization headers from buildAuthHeaders.
 * handleBothSidesIdCard sends the front and back together and merges them, while handleFrontIdCard
 * sends one side chosen by isFront. Both fill an IDCardInfoResultV2, attach a resized Base64 copy
 * of each image from encodeImageRegion and turn it into JSON. Network work is subscribed on the io
 * scheduler and bridge replies are observed on the main scheduler. token and callbackId are read
 * only by the analytics calls, so they must be set before a scan for those logs to carry them.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beltezo.finance.biz.face.model.IDCardInfoResult;
import com.beltezo.finance.biz.face.model.IDCardInfoResultV2;
import com.beltezo.finance.biz.face.model.RiskResult;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.vendor.http.Networker;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class IdCardScanResultAgent {
    /**
     * When this is null, replies are skipped and so is the success analytics event, but failures
     * are still logged.
     */
    public JsSdkProcessor.SdkCall jsBridge;
    public String username;
    /**
     * Key for both AES rounds in buildAuthHeaders.
     */
    public String secretKey;
    public String token;
    public String callbackId;

    public IdCardScanResultAgent(JsSdkProcessor.SdkCall callback,String username,String secretKey){
        this.jsBridge = callback;
        this.username = username;
        this.secretKey = secretKey;
    }

    public void setToken(String token){
        this.token = token;
    }

    public void setCallbackId(String callbackId){
        this.callbackId = callbackId;
    }



    public static RequestBody buildMultipartBody(byte[] bytes) {
        // The data part always carries the Base64 of an empty JSON object; only the file part
        // changes between calls.
        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "file", RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).addFormDataPart("data", encodeUtf8Base64("{}")).build();
    }

    public static String encodeUtf8Base64(String str) {
        try {
            return Base64Utils.encode(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            LogHelper.logCaught("投资", "finance", "FinanceScannerResultAgent", e);
            return "";
        }
    }

    /**
     * 构造header
     */
    public Map<String, String> buildAuthHeaders() {
        HashMap<String, String> headers = new HashMap<>(3);
        // One timestamp serves both the header and the signature so they match, and each call
        // makes a new one.
        String timestamp = Long.toString(System.currentTimeMillis());
        headers.put("timestamp", timestamp);
        headers.put("username", username);
        String authorization = "";
        try {
            // The username is encrypted first, then placed between two copies of the timestamp and
            // encrypted again with the same key; e.g. timestamp T and inner result U give
            // encrypt(T + U + T).
            authorization = AesUtils.encrypt(timestamp + AesUtils.encrypt(username, this.secretKey) + timestamp, this.secretKey);
        } catch (Exception e) {
            LogHelper.logCaught("", "finance", "FinanceScannerResultAgent", e);
        }
        // If encryption threw, the header is still sent as an empty string.
        headers.put("authorization", authorization);
        return headers;
    }

    @SuppressLint("CheckResult")
    public void handleBothSidesIdCard(final byte[] frontBytes, final byte[] backBytes, final int thumbnailSize, final int compressSize) {
        // A null frontBytes ends in a log line alone, and the bridge is never answered.
        if (frontBytes != null) {
            RiskPhotoRecognizeApi riskPhotoRecognizeApi = Networker.createService(FinanceServerUrls.getRiskUrl(), RiskPhotoRecognizeApi.class);
            // zip subscribes to both requests and calls the combiner once both have answered. Each
            // request builds its own headers, so their timestamps can differ, and if either
            // request fails the error handler runs instead of the combiner.
            Observable.zip(riskPhotoRecognizeApi.getNewFinanceIdCardInfo(buildAuthHeaders(), AppPreferences.getZenlanixUserId(), buildMultipartBody(frontBytes)), riskPhotoRecognizeApi.getNewFinanceIdCardInfo(buildAuthHeaders(), AppPreferences.getZenlanixUserId(), buildMultipartBody(backBytes)), new BiFunction<RiskResult<IDCardInfoResult>, RiskResult<IDCardInfoResult>, JSONObject>() {

                @Override
                public JSONObject apply(RiskResult<IDCardInfoResult> riskPhotoResult, RiskResult<IDCardInfoResult> backRiskPhotoResult) throws Exception {
                    IDCardInfoResultV2 cardInfo = new IDCardInfoResultV2();
                    // Both sides must report 200. Otherwise an error is raised, and the error
                    // handler answers the bridge with -3.
                    if (riskPhotoResult.getErrorCode() == 200 && backRiskPhotoResult.getErrorCode() == 200) {
                        IDCardInfoResultV2.FrontInfo frontInfo = new IDCardInfoResultV2.FrontInfo();
                        cardInfo.mFrontInfo = frontInfo;
                        frontInfo.mRace = riskPhotoResult.getInfo().mInfo.mNation.mText;
                        cardInfo.mFrontInfo.mAddress = riskPhotoResult.getInfo().mInfo.mAddress.mText;
                        cardInfo.mFrontInfo.mBirthday = new IDCardInfoResultV2.FrontInfo.Birthday();
                        cardInfo.mFrontInfo.mBirthday.mYear = riskPhotoResult.getInfo().mInfo.mYear.mText;
                        cardInfo.mFrontInfo.mBirthday.mMonth = riskPhotoResult.getInfo().mInfo.mMonth.mText;
                        cardInfo.mFrontInfo.mBirthday.mDay = riskPhotoResult.getInfo().mInfo.mDay.mText;
                        cardInfo.mFrontInfo.mGender = riskPhotoResult.getInfo().mInfo.mSex.mText;
                        cardInfo.mFrontInfo.mName = riskPhotoResult.getInfo().mInfo.mName.mText;
                        cardInfo.mFrontInfo.mIdCardNumber = riskPhotoResult.getInfo().mInfo.mIdNum.mText;
                        // The images are encoded only after both results were accepted.
                        cardInfo.mFrontImage = encodeImageRegion(frontBytes, thumbnailSize, compressSize);
                        IDCardInfoResultV2.BackInfo backInfo = new IDCardInfoResultV2.BackInfo();
                        cardInfo.mBackInfo = backInfo;
                        backInfo.mIssuedBy = backRiskPhotoResult.getInfo().mInfo.mAuthority.mText;
                        cardInfo.mBackInfo.mValidDate = backRiskPhotoResult.getInfo().mInfo.mValidity.mText;
                        cardInfo.mBackImage = encodeImageRegion(backBytes, thumbnailSize, compressSize);
                    } else {
                        throw new Exception(ScannerErrorMessages.getMessage(-3));
                    }
                    return JsonUtils3.toJsonObject(cardInfo);
                }
            }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<JSONObject>(){

                @Override
                public void accept(JSONObject result) throws Exception {
                    // Runs on the main scheduler because of observeOn, and success is reported
                    // with code 1.
                    if (jsBridge != null) {
                        jsBridge.respond(true, 1, "success", result);
                        AnalyticsLogger.Companion.logEventSampled(callbackId, "startScanIdCard", token);
                    }
                }
            }, new ThrowingConsumer<Throwable>(){

                @Override
                public void accept(Throwable error) throws Exception {
                    if (jsBridge != null) {
                        // The bridge receives an empty payload; the error's own message goes only
                        // to the log and the failure analytics.
                        jsBridge.respond(false, -3, ScannerErrorMessages.getMessage(-3), "");
                    }
                    LogHelper.logCaught("投资", "finance", "FinanceScannerResultAgent", error);
                    AnalyticsLogger.Companion.logFailure(callbackId, "startScanIdCard", token, "", "", error.getMessage());
                }
            });
            return;
        }
        LogHelper.logInfoDetailed("投资", "finance", "FinanceScannerResultAgent", "handleNewIdCardBothSideInfoForJsSdk - 身份证扫描SDK异常");
    }

    @SuppressLint("CheckResult")
    public void handleFrontIdCard(final byte[] imageBytes, final int thumbnailSize, final int compressSize, final boolean isFront) {
        // Without image bytes nothing is sent and the bridge is not answered.
        if (imageBytes == null) {
            LogHelper.logInfoDetailed("投资", "finance", "FinanceScannerResultAgent", "handleNewIdCardInfoForJsSdk - 身份证扫描SDK异常");
            return;
        }
        Observable<JSONObject> idCardObservable = Networker.createService(FinanceServerUrls.getRiskUrl(), RiskPhotoRecognizeApi.class).getNewFinanceIdCardInfo(buildAuthHeaders(), AppPreferences.getZenlanixUserId(), buildMultipartBody(imageBytes)).map(new Function<RiskResult<IDCardInfoResult>, JSONObject>() {

            @Override
            public JSONObject apply(RiskResult<IDCardInfoResult> riskPhotoResult) throws Exception {
                // A null or non-200 result raises an error. The error handler then answers "failed"
                // with code 1, and no success is reported.
                if (riskPhotoResult == null || riskPhotoResult.getErrorCode() != 200) {
                    LogHelper.logInfoDetailed("投资", "finance", "FinanceScannerResultAgent", "handleNewIdCardInfoForJsSdk - 身份证扫描，请求风控api返回失败");
                    throw new Exception("handleNewIdCardInfoForJsSdk - 身份证扫描，请求风控api返回失败");
                }
                IDCardInfoResultV2 cardInfo = new IDCardInfoResultV2();
                // The image is encoded before the side is chosen, so it is done once and stored as
                // either the front or the back image.
                String encodedImage = encodeImageRegion(imageBytes, thumbnailSize, compressSize);
                // The side not scanned still gets an empty info object, so the JSON always has
                // both sections, while only the scanned side's image field is set.
                if (isFront) {
                    IDCardInfoResultV2.FrontInfo frontInfo = new IDCardInfoResultV2.FrontInfo();
                    cardInfo.mFrontInfo = frontInfo;
                    frontInfo.mRace = riskPhotoResult.getInfo().mInfo.mNation.mText;
                    cardInfo.mFrontInfo.mAddress = riskPhotoResult.getInfo().mInfo.mAddress.mText;
                    cardInfo.mFrontInfo.mBirthday = new IDCardInfoResultV2.FrontInfo.Birthday();
                    cardInfo.mFrontInfo.mBirthday.mYear = riskPhotoResult.getInfo().mInfo.mYear.mText;
                    cardInfo.mFrontInfo.mBirthday.mMonth = riskPhotoResult.getInfo().mInfo.mMonth.mText;
                    cardInfo.mFrontInfo.mBirthday.mDay = riskPhotoResult.getInfo().mInfo.mDay.mText;
                    cardInfo.mFrontInfo.mGender = riskPhotoResult.getInfo().mInfo.mSex.mText;
                    cardInfo.mFrontInfo.mName = riskPhotoResult.getInfo().mInfo.mName.mText;
                    cardInfo.mFrontInfo.mIdCardNumber = riskPhotoResult.getInfo().mInfo.mIdNum.mText;
                    cardInfo.mFrontImage = encodedImage;
                    cardInfo.mBackInfo = new IDCardInfoResultV2.BackInfo();
                } else {
                    cardInfo.mFrontInfo = new IDCardInfoResultV2.FrontInfo();
                    IDCardInfoResultV2.BackInfo backInfo = new IDCardInfoResultV2.BackInfo();
                    cardInfo.mBackInfo = backInfo;
                    cardInfo.mBackImage = encodedImage;
                    backInfo.mIssuedBy = riskPhotoResult.getInfo().mInfo.mAuthority.mText;
                    cardInfo.mBackInfo.mValidDate = riskPhotoResult.getInfo().mInfo.mValidity.mText;
                }
                return JsonUtils3.toJsonObject(cardInfo);
            }
        });
        idCardObservable.subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<JSONObject>(){

            @Override
            public void accept(JSONObject result) throws Exception {
                if (jsBridge != null) {
                    if (result == null) {
                        jsBridge.respond(false, 0, "failed", result);
                    } else {
                        jsBridge.respond(true, 1, "success", result);
                        AnalyticsLogger.Companion.logEventSampled(callbackId, "startScanIdCard", token);
                    }
                }
            }
        }, new ThrowingConsumer<Throwable>(){

            @Override
            public void accept(Throwable error) throws Exception {
                if (jsBridge != null) {
                    jsBridge.respond(false, 1, "failed", "");
                }
                LogHelper.logCaught("投资", "finance", "FinanceScannerResultAgent", error);
                AnalyticsLogger.Companion.logFailure(callbackId, "startScanIdCard", token, "", "", error.getMessage());
            }
        });
    }

    public final String encodeImageRegion(byte[] imageBytes, int thumbnailSize, int compressSize) {
        // Undecodable bytes yield an empty string rather than an error.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if (bitmap == null) {
            return "";
        }
        // The original bitmap is recycled right after the thumbnail is encoded, so it must not be
        // used past this point.
        String encoded = ImageUtils.encodeBase64Thumbnail(thumbnailSize, bitmap, Bitmap.Config.ARGB_8888);
        bitmap.recycle();
        // A compressSize of 0 returns the thumbnail encoding as is; otherwise the thumbnail is
        // decoded back, compressed to compressSize, encoded to Base64 again, and the temporary
        // bitmap recycled.
        if (compressSize != 0) {
            Bitmap thumbnail = ImageUtils.decodeBase64Bitmap(encoded);
            byte[] compressed = ImageCompressUtil.compressToBytes(thumbnail, compressSize, false);
            thumbnail.recycle();
            encoded = ImageUtils.encodeBytesBase64(compressed);
        }
        return encoded;
    }
}
