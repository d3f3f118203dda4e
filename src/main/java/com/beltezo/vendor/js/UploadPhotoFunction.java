/*
 * Lets a web page take a photo or pick one from the gallery and get it back as Base64 in JSON.
 * There are two entry paths. requestUploadPhoto serves bridge callers and reads "size" and
 * "sourceFrom" from the JSON params; requestUploadPhotoForJSSDK serves SDK callers and takes
 * width, height and byte limit as strings. Each path stores its caller and a temp file path in
 * fields, builds an ImagePicker and shows it. The host must forward onActivityResult, which uses
 * mFromJsCall, set by the latest request, to send the image either to the SDK pipeline or to the
 * bridge pipeline. Decoding and compression run on the IO scheduler, and answers are delivered on
 * the main scheduler.
 */
package com.beltezo.vendor.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.beltezo.jssdk.JsSdkProcessor.SdkCall;
import com.beltezo.vendor.js.bean.PicUpload;
import com.beltezo.vendor.js.result.BaseResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CancelDialogButton;
import io.reactivex.disposables.Disposable;
import unnamed.ImagePicker;
import unnamed.ImageCompressUtil;
import unnamed.ImageUtils;
import io.reactivex.ObservableOnSubscribe;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import unnamed.BridgeHandler;
import io.reactivex.ObservableTransformer;
import unnamed.Schedulers;
import unnamed.SchedulerProvider;
import io.reactivex.ObservableSource;
import unnamed.PhotoFileManager;
import unnamed.ThrowingConsumer;
import unnamed.TypeMarker2;
import unnamed.CameraCaptureHelper;
import unnamed.ImagePickConfig;
import unnamed.PickPhotoUtil;
import unnamed.JsonUtils3;

/**
 * @describe 上传照片功能具体实现
 */
@TypeMarker2
public class UploadPhotoFunction extends WebFunctionImpl implements UploadApi {
    public static final String TAG = UploadPhotoFunction.class.getSimpleName();

    //来源相机拍照
    private static final int SOURCE_FROM_CAMERA = 1;

    //来源相册选择
    private static final int SOURCE_FROM_GALLERY = 2;

    //照片来源，所有方式可选
    private static final int SOURCE_FROM_ALL = 3;

    //当前拍照/相册选取返回的图片路径
    private String mCurPicPath;

    //上传的图片最大值，默认-1
    private int mUploadingPhotoMaxSize = -1;

    //裁剪图片的压缩宽度
    private int mPicWidth;

    //裁剪图片的压缩高度
    private int mPicHeight;

    //裁剪图片的最大限制
    private int mPicMaxSize;

    //照片来源
    private int mPhotoSourceFrom = SOURCE_FROM_ALL;

    //是否是JsSdk调用
    private boolean mFromJsCall;

    //eventCall中的回调
    private ZenlanixProvider.ProcessorV1 mCall;

    /**
     * Rebuilt by each request and shown by show(); it stays null until a request gets as far as
     * build().
     */
    private ImagePicker mImagePicker;

    /**
     * Only handleUploadingPic notifies these listeners, so the SDK path never reports start or
     * stop to them.
     */
    private List<UploadListener> mListeners = new ArrayList<>();

    /**
     * Holds the SDK caller from the latest requestUploadPhotoForJSSDK; onActivityResult answers it
     * on cancel and handleUploadPicForJsSDK answers it with the image.
     */
    private SdkCall mJsCall;

    @Keep
    public UploadPhotoFunction(Context context) {
        // WebFunctionImpl's constructor discards the context, so no field keeps it and each
        // request takes its context from the call instead.
        super(context);
    }

    @Override
    public void addUploadLinenter(UploadListener lintener) {
        // A null listener is ignored. The list does not check for duplicates, so a listener added
        // twice gets each onStart and onStop twice.
        if (null != lintener) {
            mListeners.add(lintener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK counts as a cancel, whatever the request code. SDK
        // callers get code 1. Bridge callers get a failure with an empty JSON object.
        super.onActivityResult(requestCode, resultCode, data);
        //拍照或上传照片回调
        if (Activity.RESULT_OK != resultCode) {
            //如果是JsSDK调用时，取消操作也应该有个回调
            if (mFromJsCall && null != mJsCall) {
                mJsCall.respond(false, 1, "用户取消操作", "");
                return;
            }
            if (null != mCall) {
                JSONObject jsonObject = new JSONObject();
                mCall.respond(false, jsonObject);
            }
            return;
        }

        // Request code 7708 reads the image from the temp file path stored before the picker
        // opened, while 7707 takes the first URI from the returned intent. Any other code, or 7707
        // without data, leaves uri null, so the result is dropped without a reply.
        Uri uri = null;
        if (7708 == requestCode) {
            if (!TextUtils.isEmpty(mCurPicPath)) {
                uri = Uri.fromFile(new File(mCurPicPath));
            }
        } else if (7707 == requestCode && null != data) {
            uri = ImagePicker.getFirstUri(data);
        }

        if (null != uri) {
            if (mFromJsCall) {
                //JsSDK调用
                handleUploadPicForJsSDK(uri);
            } else {
                //本地自定义js调用
                handleUploadPic(uri);
            }
        }
    }

    /**
     * 处理用户选择的图片，无论是相机拍照后或者从相册里选择图片都统一交由这个方法来处理
     *
     * @param uri
     */
    private void handleUploadPic(Uri uri) {
        // This runs on the thread that delivered onActivityResult and returns silently when no
        // bridge caller is stored.
        if (null == mCall) {
            return;
        }

        // 加载图片
        Bitmap bitmap = ImageUtils.decodeUriBitmap(uri);

        // A null bitmap is still passed on, and handleUploadingPic then answers with success
        // false.
        if (null != bitmap && !TextUtils.isEmpty(mCurPicPath)) {
            bitmap = PickPhotoUtil.correctBitmapOrientation(bitmap, mCurPicPath);
        }
        String requestKey = mCall.getRequestKey();
        handleUploadingPic(requestKey, bitmap, mUploadingPhotoMaxSize);
    }

    //JsSDK处理图片数据
    private void handleUploadPicForJsSDK(final Uri uri) {
        // Returns silently when no SDK caller is stored.
        if (null == mJsCall) {
            return;
        }
        mJsCall.getContext();

        // Decodes the image, fixes its orientation, compresses it at the requested width, decodes
        // it again, then compresses it to the byte limit. The result is emitted as {"imageBase64":
        // ...}, and any error is answered with code 1.
        Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> e) throws Exception {
                try {
                    // 加载图片
                    Bitmap bitmap = ImageUtils.decodeUriBitmap(uri);
                    if (null == bitmap) {
                        e.onError(new Exception("UploadPhotoFunction.handleUploadPicForJsSDK 加载图片为空"));
                        return;
                    }

                    if (!TextUtils.isEmpty(mCurPicPath)) {
                        bitmap = PickPhotoUtil.correctBitmapOrientation(bitmap, mCurPicPath);
                    }

                    //裁剪
                    int cropWidth = mPicWidth;
                    // mPicWidth comes from the SDK "height" argument. If parsing failed, it keeps
                    // its previous value, which is 0 before any successful request.
                    byte[] bytes = ImageUtils.compressToBytes(bitmap, cropWidth, Bitmap.Config.ARGB_8888);
                    // Decoding the first result back into a Bitmap makes the byte-limit step below
                    // work on the reduced image rather than the original.
                    Bitmap cropBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    int picSize = mPicMaxSize;
                    // mPicMaxSize is the SDK byte limit; the documented unit is bytes.
                    byte[] compressToBytes = ImageCompressUtil.compressToBytes(cropBitmap, picSize, true);
                    String imageBase64 = ImageUtils.encodeBytesBase64(compressToBytes);
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("imageBase64", imageBase64);
                    e.onNext(resultJson);
                    e.onComplete();
                } catch (Exception e2) {
                    LogHelper.logCaught("", "base", TAG, e2);
                    e.onError(e2);
                }
            }
        }).subscribeOn(Schedulers.getIo()).
                observeOn(SchedulerProvider.getMainScheduler()).
                subscribe(new ThrowingConsumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        // Success uses code 0 and passes the JSON object itself, not a string.
                        mJsCall.respond(true, 0, "成功", jsonObject);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mJsCall.respond(false, 1, "图片获取失败", "");
                        LogHelper.logCaught("", "base", TAG, throwable);
                    }
                });

    }

    /**
     * 将图片上传
     *
     * @param source     bitmap数据
     * @param requestKey
     */
    public void handleUploadingPic(final String requestKey, final Bitmap source, final int maxSize) {
        // Builds a BaseResult. A non-null source gives success true and a PicUpload holding the
        // Base64 of the image compressed to maxSize; a null source gives success false with no
        // result. The JSON is sent through mCall.respondJson. On the bridge path, maxSize is the
        // "size" param, or -1 if it was never parsed.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                BaseResult jsonResult = new BaseResult<>();
                if (null != source) {
                    String imageBase64 = ImageUtils.encodeBytesBase64(ImageCompressUtil.compressToBytes(source, maxSize, true));
                    PicUpload portraitPic = new PicUpload();
                    portraitPic.setImageBase64(imageBase64);
                    jsonResult.setSuccess(true);
                    jsonResult.setResult(portraitPic);
                } else {
                    jsonResult.setSuccess(false);
                }

                try {
                    e.onNext(JsonUtils3.toJson(BaseResult.class, jsonResult));
                    e.onComplete();
                } catch (IOException e2) {
                    LogHelper.logCaught("", "base", TAG, e2);
                }
            }
        }).compose(new ObservableTransformer<String, String>() {
            @Override
            public ObservableSource<String> apply(Observable<String> upstream) {
                // subscribeOn keeps compression off the caller's thread, and observeOn makes
                // listener calls and respondJson run on the main scheduler.
                return upstream.subscribeOn(Schedulers.getIo()).unsubscribeOn(Schedulers.getIo()).observeOn(SchedulerProvider.getMainScheduler());
            }
        }).doOnSubscribe(new ThrowingConsumer<Disposable>() {
            // onStart fires as soon as the chain is subscribed, before any encoding work starts.
            @Override
            public void accept(Disposable disposable) throws Exception {
                for (UploadListener listener : mListeners) {
                    listener.onStart();
                }
            }
        }).subscribe(new ThrowingConsumer<String>() {
            @Override
            public void accept(String destJson) throws Exception {
                // Listeners get onStop before the caller gets the JSON.
                for (UploadListener listener : mListeners) {
                    listener.onStop();
                }
                mCall.respondJson(destJson);
            }
        });
    }

    @Override
    public void removeUploadLintener(UploadListener lintener) {
        // Removes one matching entry. A null argument or an unknown listener changes nothing.
        if (null != lintener) {
            mListeners.remove(lintener);
        }
    }

    public void requestUploadPhoto(BridgeHandler call) {
        // Without permission the call returns with no answer to the page.
        if (!JsHostAuthManager.getInstance().checkPermission3(call)) {
            return;
        }
        // Clearing the flag here means the next activity result goes to the bridge pipeline, even
        // if a later check below returns early.
        mFromJsCall = false;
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
        File dir = PhotoFileManager.getTempFile();
        mCurPicPath = dir.getAbsolutePath();
        // This must run before the option chain, because it sets mPhotoSourceFrom. A sourceFrom
        // outside 1 to 3, for example 5, matches no branch, so the picker is built with no
        // options.
        handleRequestUploadPhoto(eventCall);
        // A fragment is preferred as the picker host; an Activity context is the fallback. If
        // there is neither, no option is added.
        if (null != fragment) {
            if (mPhotoSourceFrom == SOURCE_FROM_CAMERA) {
                pickerBuilder.addOption(new CameraCaptureHelper(fragment, dir));
            } else if (mPhotoSourceFrom == SOURCE_FROM_GALLERY) {
                pickerBuilder.addOption(new ImagePickConfig(fragment));
            } else if (mPhotoSourceFrom == SOURCE_FROM_ALL) {
                pickerBuilder.addOption(new CameraCaptureHelper(fragment, dir)).
                        addOption(new ImagePickConfig(fragment)).
                        addOption(new CancelDialogButton());
            }
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (mPhotoSourceFrom == SOURCE_FROM_CAMERA) {
                    pickerBuilder.addOption(new CameraCaptureHelper(activity, dir));
                } else if (mPhotoSourceFrom == SOURCE_FROM_GALLERY) {
                    pickerBuilder.addOption(new ImagePickConfig(activity));
                } else if (mPhotoSourceFrom == SOURCE_FROM_ALL) {
                    pickerBuilder.addOption(new CameraCaptureHelper(activity, dir)).
                            addOption(new ImagePickConfig(activity)).
                            addOption(new CancelDialogButton());
                }
            }
        }
        mImagePicker = pickerBuilder.build();
        showUploadImageUI();
    }

    /**
     * JS SDK 调用本地图片拍照选取功能
     *
     * @param call       调用回调对象
     * @param height     照片压缩后的宽度,单位为px
     * @param widget     照片压缩后的高度,单位为px
     * @param maxSize    照片压缩后的最大限制，单位为byte
     * @param sourceFrom 照片来源，1.相机拍照；2.相册选取；其他.所有方式（默认）
     */
    @Override
    public void requestUploadPhotoForJSSDK(final SdkCall call, final String height, final String widget, final String maxSize, final int sourceFrom) {
        // A null context returns silently, before any field is changed.
        Context context = call.getContext();
        if (null == context) {
            return;
        }
        mFromJsCall = true;
        mJsCall = call;
        // Integer.valueOf throws at the first bad string, so that field and the ones after it keep
        // their previous values. For example, a height of "abc" leaves all three unchanged.
        try {
            mPicWidth = Integer.valueOf(height);
            mPicHeight = Integer.valueOf(widget);
            mPicMaxSize = Integer.valueOf(maxSize);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", TAG, e);
        }

        File dir = PhotoFileManager.getTempFile();
        mCurPicPath = dir.getAbsolutePath();
        ImagePicker.ImagePickerBuilder pickerBuilder = new ImagePicker.ImagePickerBuilder(context);
        Fragment fragment = call.getFragment();
        // Unlike the bridge path, any sourceFrom other than 1 or 2 gets all three options here.
        if (null != fragment) {
            if (sourceFrom == SOURCE_FROM_CAMERA) {
                pickerBuilder.addOption(new CameraCaptureHelper(fragment, dir));
            } else if (sourceFrom == SOURCE_FROM_GALLERY) {
                pickerBuilder.addOption(new ImagePickConfig(fragment));
            } else {
                pickerBuilder.addOption(new CameraCaptureHelper(fragment, dir)).
                        addOption(new ImagePickConfig(fragment)).
                        addOption(new CancelDialogButton());
            }
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (sourceFrom == SOURCE_FROM_CAMERA) {
                    pickerBuilder.addOption(new CameraCaptureHelper(activity, dir));
                } else if (sourceFrom == SOURCE_FROM_GALLERY) {
                    pickerBuilder.addOption(new ImagePickConfig(activity));
                } else {
                    pickerBuilder.addOption(new CameraCaptureHelper(activity, dir)).
                            addOption(new ImagePickConfig(activity)).
                            addOption(new CancelDialogButton());
                }
            }
        }
        mImagePicker = pickerBuilder.build();
        mImagePicker.show();
    }

    public void requestUploadPhotoV2(BridgeHandler bridgeHandler) {
        // Behaves exactly like requestUploadPhoto.
        requestUploadPhoto(bridgeHandler);
    }

    /**
     * 处理图片上传的入参
     *
     * @param call 用于获取调用时传递的参数
     */
    private void handleRequestUploadPhoto(ZenlanixProvider.ProcessorV1 call) {
        // getInt throws when "size" is missing, so optInt is never reached and mPhotoSourceFrom
        // keeps its previous value. For example, {"sourceFrom":1} changes neither field. Params
        // that are not JSON are only logged, in the same way.
        try {
            JSONObject jsonObject = new JSONObject(call.getParams());
            mUploadingPhotoMaxSize = jsonObject.getInt("size");
            mPhotoSourceFrom = jsonObject.optInt("sourceFrom", SOURCE_FROM_ALL);
        } catch (JSONException e) {
            LogHelper.logException("", "base", TAG, "handleRequestUploadPhoto:" + call.getParams(), e);
        }
    }

    // 显示弹出选择框
    private void showUploadImageUI() {
        show();
    }

    //进行拍照或从相册上传操作
    public void show() {
        // Does nothing before any request has built a picker.
        if (null != mImagePicker) {
            mImagePicker.show();
        }
    }
}
