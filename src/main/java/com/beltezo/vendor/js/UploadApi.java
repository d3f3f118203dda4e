/*
 * Declares the photo-upload capability: a request made for a JS call with size, parameters and
 * callback, and listeners told when the upload screen starts and stops.
 */
package com.beltezo.vendor.js;

import com.beltezo.jssdk.JsSdkProcessor.SdkCall;

public interface UploadApi {
    /**
     * 上传图片回调监听
     */
    interface UploadListener {
        /**
         * 启动
         */
        public void onStart();

        /**
         * 关闭退出
         */
        public void onStop();
    }

    void requestUploadPhotoForJSSDK(SdkCall call, String maxSize, String jsonParam, String resultCall, int actionType);

    void addUploadLinenter(UploadListener listener);

    void removeUploadLintener(UploadListener listener);
}
