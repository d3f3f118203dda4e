/*
 * Opens the camera for a web page and returns the photo as Base64, but only when Android's
 * FaceDetector finds at least one face in it. Bridge callers enter through
 * requestUploadPhotoByFace, which reads "size"; SDK callers enter through
 * requestUploadPhotoByFaceForJSSDK, which reads a compression size. Both store their caller and a
 * temp file path, then show a camera-only picker that uses request code 7710. The host must
 * forward onActivityResult, which matches 7710 and uses mFromJSSDK to pick the pipeline. Detection
 * and compression run on the IO scheduler, and replies come on the main scheduler.
 */
package com.beltezo.vendor.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.beltezo.jssdk.JsSdkProcessor.SdkCall;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.ObservableOnSubscribe;
import unnamed.ImagePicker;
import unnamed.LogHelper;
import io.reactivex.Observable;
import unnamed.SchedulerProvider;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import unnamed.Schedulers;
import unnamed.BridgeHandler;
import unnamed.TypeMarker2;
import unnamed.CameraCaptureHelper;
import unnamed.ThrowingConsumer;
import unnamed.ImageCompressUtil;
import unnamed.PickPhotoUtil;
import unnamed.PhotoFileManager;
import unnamed.PhotoUploadCallback;
import unnamed.ImageUtils;

/**
 * @describe 上传含有效人脸检测功能实现
 */
@TypeMarker2
public class UploadPhotosByFaceFunction extends WebFunctionImpl implements PhotoUploadCallback {
    public static final String TAG = UploadPhotosByFaceFunction.class.getSimpleName();

    //当前拍照/相册选取返回的图片路径
    private String mCurPicPath;
    /**
     * The latest camera-only picker, built by either entry method.
     */
    private ImagePicker mImagePicker;
    /**
     * The bridge caller from the latest requestUploadPhotoByFace; it receives the imageBase64
     * reply, code 2 on cancel, or code 3 when no face is found.
     */
    private ZenlanixProvider.ProcessorV1 mCall;
    /**
     * The compression limit for the SDK path, parsed from compressppx; it stays 0 until a parse
     * succeeds.
     */
    private int mPhotoSize;
    private SdkCall mJsCall;
    /**
     * Set by the latest request to choose the reply path in onActivityResult.
     */
    private boolean mFromJSSDK;
    /**
     * The compression limit for the bridge path, read from the "size" param; -1 until that parse
     * succeeds.
     */
    private int mUploadingPhotoMaxSize = -1;

    @Keep
    public UploadPhotosByFaceFunction(Context context) {
        super(context);
    }

    /**
     * 人脸检测上传图片
     *
     * @param call
     */
    public void requestUploadPhotoByFace(BridgeHandler call) {
        // Without permission the call returns with no answer to the page.
        if (!JsHostAuthManager.getInstance().checkPermission3(call)) {
            return;
        }
        mFromJSSDK = false;
        if (!(call instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }
        ZenlanixProvider.ProcessorV1 eventCall = (ZenlanixProvider.ProcessorV1) call;
        Context context = eventCall.getContext();
        if (null == context) {
            return;
        }

        mCall = eventCall;
        Fragment fragment = eventCall.getFragment();
        ImagePicker.ImagePickerBuilder pickerBuilder = new ImagePicker.ImagePickerBuilder(context);
        //拍照图片路径
        File dir = PhotoFileManager.getTempFile();
        mCurPicPath = dir.getAbsolutePath();
        // Request code 7710 on the camera helper is what onActivityResult matches. If there is no
        // fragment and no Activity, the picker has no option at all.
        if (null != fragment) {
            CameraCaptureHelper captureHelper = new CameraCaptureHelper(fragment, dir);
            captureHelper.setRequestCode(7710);
            pickerBuilder.addOption(captureHelper);
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                CameraCaptureHelper captureHelper = new CameraCaptureHelper(activity, dir);
                captureHelper.setRequestCode(7710);
                pickerBuilder.addOption(captureHelper);
            }
        }
        mImagePicker = pickerBuilder.build();
        // This parses the params and then shows the picker, so it must come after build(). A parse
        // failure still opens the camera.
        handleRequestUploadPhoto(eventCall);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancel for 7710 is answered: SDK callers get code 1, bridge callers get
        // {"code":2}. Any other request code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //拍照或上传照片回调
        if (Activity.RESULT_OK != resultCode) {
            if (7710 == requestCode) {
                if (mFromJSSDK) {
                    mJsCall.respond(false, 1, "取消操作", "");
                } else {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("code", 2).put("message", "取消操作");
                        mCall.respond(false, json);
                    } catch (JSONException e) {
                        LogHelper.logCaught("", "base", TAG, e);
                    }
                }
            }
            return;
        }
        // The photo is read from the temp file path, not from the intent data. An empty path means
        // no reply.
        if (Activity.RESULT_OK == resultCode && 7710 == requestCode) {
            if (!TextUtils.isEmpty(mCurPicPath)) {
                Uri uri = Uri.fromFile(new File(mCurPicPath));
                if (mFromJSSDK) {
                    handleUploadPicForJSSDK(uri);
                } else {
                    handleUploadPic(uri);
                }
            }
        }
    }

    // 显示弹出选择框
    private void showUploadImageUI() {
        show();
    }

    //进行拍照或从相册上传操作
    public void show() {
        if (null != mImagePicker) {
            mImagePicker.show();
        }
    }


    /**
     * 处理用户选择的图片，无论是相机拍照后或者从相册里选择图片都统一交由这个方法来处理
     *
     * @param uri
     */
    private void handleUploadPic(Uri uri) {
        // Returns silently when no bridge caller is stored; a null bitmap is passed on and later
        // answered with code 3.
        if (null == mCall) {
            return;
        }

        // 加载图片
        Bitmap bitmap = ImageUtils.decodeUriBitmap(uri);
        if (null != bitmap && !TextUtils.isEmpty(mCurPicPath)) {
            bitmap = PickPhotoUtil.correctBitmapOrientation(bitmap, mCurPicPath);
        }
        String requestKey = mCall.getRequestKey();
        handleUploadingPic(requestKey, bitmap, mUploadingPhotoMaxSize);
    }

    //JS SDK处理图片数据
    private void handleUploadPicForJSSDK(final Uri uri) {
        if (null == mJsCall) {
            return;
        }
        mJsCall.getContext();
        // Any failure, whether a missing image, no face or an exception, reaches the error
        // consumer and is answered with code 1. The message is not forwarded.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    // 加载图片
                    Bitmap bitmap = ImageUtils.decodeUriBitmap(uri);
                    if (null == bitmap) {
                        e.onError(new Exception("there is no face !!!"));
                        return;
                    }

                    if (!TextUtils.isEmpty(mCurPicPath)) {
                        bitmap = PickPhotoUtil.correctBitmapOrientation(bitmap, mCurPicPath);
                    }

                    // Android's FaceDetector works only on RGB_565 bitmaps, so detection runs on a
                    // mutable copy. That copy is also the one compressed below.
                    Bitmap copyBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                    // Allows up to 2 faces, but a single face is enough to accept the photo.
                    FaceDetector faceDetector = new FaceDetector(copyBitmap.getWidth(), copyBitmap.getHeight(), 2);
                    FaceDetector.Face[] faces = new FaceDetector.Face[2];
                    int faceNum = faceDetector.findFaces(copyBitmap, faces);
                    if (faceNum<=0) {
                        e.onError(new Exception("there is no face !!!"));
                    } else {
                        // The compression limit is mPhotoSize from the SDK call, not the bridge
                        // "size" value.
                        byte[] compressToBytes = ImageCompressUtil.compressToBytes(copyBitmap, mPhotoSize, true);
                        String imageBase64 = ImageUtils.encodeBytesBase64(compressToBytes);
                        e.onNext(imageBase64);
                    }
                    e.onComplete();
                } catch (Exception e1) {
                    LogHelper.logCaught("", "base", TAG, e1);
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.getIo()).
                observeOn(SchedulerProvider.getMainScheduler()).
                subscribe(new ThrowingConsumer<String>() {
                    @Override
                    public void accept(String value) throws Exception {
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("imageBase64", value);
                        // Wraps the Base64 string as {"imageBase64": ...} with code 0.
                        mJsCall.respond(true, 0, "成功", resultJson);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mJsCall.respond(false, 1, "失败", "");
                    }
                });

    }

    /**
     * Runs face detection like the SDK path. A null source or no face gives an error, which the
     * error consumer answers as {"code":3}; success sends {"imageBase64": ...}. requestKey is not
     * read here.
     */
    private void handleUploadingPic(final String requestKey, final Bitmap source, final  int maxSize) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (null != source) {
                    Bitmap copyBitmap = source.copy(Bitmap.Config.RGB_565, true);
                    FaceDetector faceDetector = new FaceDetector(copyBitmap.getWidth(), copyBitmap.getHeight(), 2);
                    FaceDetector.Face[] faces = new FaceDetector.Face[2];
                    int faceNum = faceDetector.findFaces(copyBitmap, faces);
                    if (faceNum<=0) {
                        e.onError(new Exception("there is no face !!!"));
                    } else {
                    String imageBase64 = ImageUtils.encodeBytesBase64(ImageCompressUtil.compressToBytes(copyBitmap, maxSize, true));
                        e.onNext(imageBase64);
                    }
                    e.onComplete();
                } else {
                    e.onError(new Exception("there is no face !!!"));
                }

            }
        }).compose(new ObservableTransformer<String, String>() {
            @Override
            public ObservableSource<String> apply(Observable<String> upstream) {
                // Detection and compression run on IO, and mCall is answered on the main
                // scheduler.
                return upstream.subscribeOn(Schedulers.getIo()).unsubscribeOn(Schedulers.getIo()).observeOn(SchedulerProvider.getMainScheduler());
            }
        }).subscribe(new ThrowingConsumer<String>() {
            @Override
            public void accept(String destJson) throws Exception {
                mCall.respond(true, new JSONObject().put("imageBase64", destJson));
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mCall.respond(false, new JSONObject().put("code", 3).put("message", "检测不出人脸"));
            }
        });
    }


    /**
     * JS SDK 调用本地图片拍照选取功能
     *
     * @param call        调用回调对象
     * @param compressppx 照片压缩大小
     */
    @Override
    public void requestUploadPhotoByFaceForJSSDK(SdkCall call, String compressppx) {
        // A null context returns silently, and the earlier mode and caller stay in place.
        Context context = call.getContext();
        if (null == context) {
            return;
        }
        mFromJSSDK = true;
        mJsCall = call;
        try {
            // If compressppx does not parse, mPhotoSize keeps its previous value, which is 0 on
            // first use.
            mPhotoSize = Integer.valueOf(compressppx);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", TAG, e);
        }
        ImagePicker.ImagePickerBuilder pickerBuilder = new ImagePicker.ImagePickerBuilder(context);
        //拍照图片路径
        File dir = PhotoFileManager.getTempFile();
        mCurPicPath = dir.getAbsolutePath();
        Fragment fragment = call.getFragment();
        if (null != fragment) {
            CameraCaptureHelper captureHelper = new CameraCaptureHelper(fragment, dir);
            captureHelper.setRequestCode(7710);
            pickerBuilder.addOption(captureHelper);
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                CameraCaptureHelper captureHelper = new CameraCaptureHelper(activity, dir);
                captureHelper.setRequestCode(7710);
                pickerBuilder.addOption(captureHelper);
            }
        }
        mImagePicker = pickerBuilder.build();
        // Unlike the bridge path, no params are read here; the picker is shown at once.
        mImagePicker.show();
    }

    public void requestUploadPhotoByFaceV2(BridgeHandler bridgeHandler) {
        // Behaves exactly like requestUploadPhotoByFace.
        requestUploadPhotoByFace(bridgeHandler);
    }

    /**
     * 处理图片上传的入参
     *
     * @param call 用于获取调用时传递的参数
     */
    private void handleRequestUploadPhoto(ZenlanixProvider.ProcessorV1 call) {
        // A missing "size" or params that are not JSON are only logged, and mUploadingPhotoMaxSize
        // keeps its previous value.
        try {
            JSONObject jsonObject = new JSONObject(call.getParams());
            mUploadingPhotoMaxSize = jsonObject.getInt("size");
        } catch (JSONException e) {
            LogHelper.logException("", "base", TAG, "handleRequestUploadPhoto:" + call.getParams(), e);
        }
        showUploadImageUI();
    }
}
